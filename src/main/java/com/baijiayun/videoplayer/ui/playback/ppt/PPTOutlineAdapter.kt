/*
 * Lists the text outline entries of a TripartiteScreen and keeps one entry marked as checked,
 * following either playback or user taps. setData replaces the list and checks the first entry.
 * setChecked maps a play time to an entry through findIndexWithTimes. A row tap moves the check
 * and reports that entry's time through listener. All three paths share index, the position of the
 * checked entry. They flip isChecked on the content beans themselves and then redraw only the old
 * and new rows.
 */
package com.baijiayun.videoplayer.ui.playback.ppt

import android.annotation.SuppressLint
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.baijiayun.bjyutils.kt.getDp
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.baijiayun.videoplayer.bean.TripartiteScreen
import com.baijiayun.videoplayer.ui.R
import com.baijiayun.videoplayer.ui.utils.findIndexWithTimes

class PPTOutlineAdapter(private val hasImg: Boolean = false) :
    RecyclerView.Adapter<PPTOutlineAdapter.PPTOutlineViewHolder>() {

    private var tripartiteScreen: TripartiteScreen? = null

    /**
     * Zero rows when no screen has been set or its text content is null.
     */
    override fun getItemCount(): Int = tripartiteScreen?.txt?.content?.size ?: 0

    /**
     * Position of the checked entry. setChecked and the click handler clear content[index], so it
     * must stay inside the current list.
     */
    private var index = 0

    /**
     * Called on each play-time update. Rows are redrawn only when the time maps to a different
     * entry, so ticks within one entry change nothing.
     */
    fun setChecked(currentTime: Int) {
        val contentBeans = tripartiteScreen?.txt?.content
        if (contentBeans.isNullOrEmpty()) return
        val newIndex = contentBeans.findIndexWithTimes(currentTime)
        if (newIndex != index) {
            contentBeans[index].isChecked = false
            contentBeans[newIndex].isChecked = true
            notifyItemChanged(index)
            notifyItemChanged(newIndex)
            index = newIndex
        }
    }

    fun setData(tripartiteScreen: TripartiteScreen) {
        this.tripartiteScreen = tripartiteScreen
        val contents = tripartiteScreen.txt.content
        // The checked index goes back to the first entry with the new list.
        index = 0
        // The guard keeps an empty list from failing on content[0].
        if (contents.isNotEmpty()) {
            tripartiteScreen.txt.content[0]?.isChecked = true
        }
        notifyDataSetChanged()
    }


    /**
     * Receives the time of a tapped entry. Tapping the already checked entry does not fire it.
     */
    var listener: ((time: Int) -> Unit)? = null

    @SuppressLint("RecyclerView")
    override fun onBindViewHolder(holder: PPTOutlineViewHolder, position: Int) {
        // Rows bound before setData show nothing.
        val data = tripartiteScreen ?: return
        val itemData = data.txt.content[position]
        // Falls back to a page-number title when the entry has no outline text. TextUtils.isEmpty
        // treats null and an empty string alike.
        holder.contentTv.text =
            if (TextUtils.isEmpty(itemData.outline)) holder.itemView.context.getString(
                R.string.bjy_player_video_ppt_page_title,
                itemData.page
            ) else itemData.outline
        // Visibility is only set when hasImg is true; otherwise the thumbnail keeps the layout's
        // own visibility.
        if (hasImg) {
            holder.playContentIv.visibility = View.VISIBLE
            // For page 3 this gives baseUrl/fid_sn_3.png.
            val url =
                "${data.ppt.url.baseUrl}/${data.ppt.fid}_${data.ppt.sn}_${itemData.page}.png"
            Glide.with(holder.itemView.context).load(url)
                .apply(RequestOptions.bitmapTransform(RoundedCorners(4.getDp)))
                .into(holder.playContentIv)
        }
        // isSelected on the row, text and icon reflects the bean's isChecked, so the rebinds after
        // a check change show the new state.
        holder.itemView.isSelected = itemData.isChecked
        holder.contentTv.isSelected = itemData.isChecked
        holder.playStatusIv.isSelected = itemData.isChecked
        // The click handler captures the bind-time position. The notifyItemChanged calls rebind
        // both rows, which refreshes their handlers.
        holder.itemView.setOnClickListener {
            if (index != position) {
                data.txt.content[index].isChecked = false
                itemData.isChecked = true
                notifyItemChanged(index)
                notifyItemChanged(position)
                index = position
                listener?.invoke(itemData.time)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PPTOutlineViewHolder =
        PPTOutlineViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.bjy_pb_item_outline_triple, parent, false)
        )


    inner class PPTOutlineViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView) {
        val contentTv: TextView = itemView.findViewById(R.id.content_tv)
        val playStatusIv: ImageView = itemView.findViewById(R.id.play_status_iv)
        val playContentIv: ImageView = itemView.findViewById(R.id.play_content_iv)
    }
}
