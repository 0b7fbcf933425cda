/*
 * A dialog that lists album items so the user can pick which video to play. init sets the title,
 * colours and close cross, then attaches an AlbumAdapter to the recycler, while setWindowParams
 * sizes and places the window by orientation. The adapter binds each AlbumItemData with its cover,
 * its name, a darkening filter for expired items and a highlight for the row at currentIndex. The
 * host moves the highlight through updateList and hears the user's choice through
 * OnAlbumItemClickListener; a click updates currentIndex itself before it calls that listener.
 */
package com.baijiayun.videoplayer.ui.widget

import android.content.Context
import android.content.res.Configuration
import android.graphics.ColorMatrix
import android.graphics.ColorMatrixColorFilter
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.baijiayun.bjyutils.drawable.DrawableBuilder
import com.baijiayun.bjyutils.kt.getDp
import com.baijiayun.bjyutils.screen.DisplayUtils
import com.bumptech.glide.Glide
import com.baijiayun.livebase.base.BaseDialogFragment
import com.baijiayun.videoplayer.ui.R
import com.baijiayun.videoplayer.ui.bean.AlbumItemData
import kotlin.math.max

/**
 * The adapter reads list by index at bind time, and its size is getItemCount.
 */
class VideoAlbumDialogFragment(private val list: List<AlbumItemData>, private val isVideoPlay: Boolean) : BaseDialogFragment() {

    /** For the fragment manager, which makes the dialog again when the screen is recreated. */
    constructor() : this(emptyList(), true)

    /**
     * Created on first use, so contextReference is read no earlier than the first call of init or
     * updateList.
     */
    private val adapter: AlbumAdapter by lazy {
        AlbumAdapter(contextReference)
    }

    override fun getLayoutId(): Int {
        return R.layout.bjy_layout_video_album_dialog
    }

    override fun init(savedInstanceState: Bundle?, arguments: Bundle?) {
        // isVideoPlay only chooses between the two title strings.
        title(getString(if (isVideoPlay) R.string.bjy_pb_menu else R.string.bjy_pb_video_list))
        setTitleTextColor(ContextCompat.getColor(contextReference, R.color.base_theme_window_main_text_color_dark))
        showCross()
        contentBackgroundColor(ContextCompat.getColor(contextReference, R.color.pb_window_color))

        val recyclerView: RecyclerView = contentView.findViewById(R.id.album_recycler)
        recyclerView.layoutManager = LinearLayoutManager(contextReference, LinearLayoutManager.VERTICAL, false)
        recyclerView.adapter = adapter
    }

    /**
     * Receives the adapter position of the newly chosen row, after the highlight has already moved
     * to it.
     */
    interface OnAlbumItemClickListener {
        fun onAlbumItemClick(position: Int)
    }

    private var onAlbumItemClickListener: OnAlbumItemClickListener? = null

    fun setOnAlbumItemClickListener(onAlbumItemClickListener: OnAlbumItemClickListener) {
        this.onAlbumItemClickListener = onAlbumItemClickListener
    }

    override fun setWindowParams(windowParams: WindowManager.LayoutParams) {
        super.setWindowParams(windowParams)
        windowParams.dimAmount = 0.5f //设置对话框背景为半透明
        // dimAmount takes effect only with FLAG_DIM_BEHIND set, so both are needed.
        windowParams.flags = windowParams.flags or WindowManager.LayoutParams.FLAG_DIM_BEHIND
        if (hasWindowAnim()) {
            windowParams.windowAnimations = com.baijiayun.livebase.R.style.LiveBaseDialogAnim
        }
        val screenWidth = DisplayUtils.getScreenWidthPixels(contextReference)
        val screenHeight = DisplayUtils.getScreenHeightPixels(contextReference)
        // Uses the longer screen side in both orientations; for 1080x2340 that is 2340, giving a
        // 1170px-tall full-width sheet in portrait and a 936px-wide full-height panel in
        // landscape.
        val realWidth = max(screenWidth, screenHeight)
        if (resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT) { //竖屏模式下属性
            windowParams.width = ViewGroup.LayoutParams.MATCH_PARENT
            windowParams.height = realWidth / 2
        } else { //横屏模式下属性
            windowParams.width = (realWidth * 0.4f).toInt()
            windowParams.height = ViewGroup.LayoutParams.MATCH_PARENT
        }
        // Anchors the window at the bottom right, so it is a bottom sheet in portrait and a
        // right-hand panel in landscape.
        windowParams.gravity = Gravity.END or Gravity.BOTTOM
    }

    /**
     * -1 matches no row, so nothing is highlighted until updateList or a click sets it.
     */
    private var currentIndex = -1

    /**
     * Rebinds every row so the highlight follows a choice the host made, e.g. when playback moves
     * to another item.
     */
    fun updateList(currentIndex: Int) {
        this.currentIndex = currentIndex
        adapter.notifyDataSetChanged()
    }

    inner class AlbumAdapter(private val context: Context) : RecyclerView.Adapter<AlbumAdapter.AlbumHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AlbumHolder {
            val view = LayoutInflater.from(context)
                .inflate(R.layout.bjy_item_video_album_recycler, parent, false)
            return AlbumHolder(view)
        }

        override fun onBindViewHolder(holder: AlbumHolder, position: Int) {
            val data = list[position]
            holder.albumTv.text = data.name
            // Clears the view when there is no cover, so a recycled holder does not keep showing
            // the previous row's image.
            data.prefaceUrl?.let {
                Glide.with(context).load(it).into(holder.albumIv)
            } ?: Glide.with(context).clear(holder.albumIv)
            // The filter is set on every bind because holders are recycled; expired items get red,
            // green and blue scaled to 0.4 with alpha unchanged, and others get the identity
            // matrix.
            val matrix = ColorMatrix()
            if (data.isExpired == 1) {
                matrix.set(floatArrayOf(0.4f, 0f, 0f, 0f, 0f,
                    0f, 0.4f, 0f, 0f, 0f,
                    0f, 0f, 0.4f, 0f, 0f,
                    0f, 0f, 0f, 1f, 0f))
            } else {
                matrix.reset()
            }
            holder.albumIv.colorFilter = ColorMatrixColorFilter(matrix)
            if (position == currentIndex) {
                holder.albumTv.setTextColor(ContextCompat.getColor(context, R.color.live_blue))
                holder.albumIconIv.visibility = View.VISIBLE
            } else {
                holder.albumTv.setTextColor(ContextCompat.getColor(context, R.color.base_theme_window_main_text_color_dark))
                holder.albumIconIv.visibility = View.GONE
            }

            // The listener captures this bind's position and data, and it is replaced each time
            // the holder is rebound.
            holder.itemView.setOnClickListener {
                // Tapping the current row does nothing, and tapping an expired row only shows a
                // toast, so currentIndex is left unchanged in both cases.
                if (position == currentIndex) return@setOnClickListener
                if (data.isExpired == 1) {
                    Toast.makeText(it.context, it.context.getString(R.string.bjy_pb_is_expired), Toast.LENGTH_SHORT).show()
                    return@setOnClickListener
                }
                val preIndex = currentIndex
                // With current row 2 and a tap on row 5, rows 2 and 5 are rebound and the listener
                // receives 5.
                currentIndex = holder.absoluteAdapterPosition
                notifyItemChanged(preIndex)
                notifyItemChanged(currentIndex)
                onAlbumItemClickListener?.onAlbumItemClick(currentIndex)
            }
        }

        override fun getItemCount() = list.size

        inner class AlbumHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            val albumIv: ImageView = itemView.findViewById(R.id.album_item_iv)
            val albumIconIv: ImageView = itemView.findViewById(R.id.album_selected_icon_iv)
            val albumTv: TextView = itemView.findViewById(R.id.album_item_tv)

            init {
                // Rounded 4dp background behind the cover image.
                albumIv.background = DrawableBuilder().cornerRadius(getDp(4)).build()
            }


        }
    }
}
