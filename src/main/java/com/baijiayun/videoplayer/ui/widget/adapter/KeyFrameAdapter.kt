/*
 * Shows a list of key frames (time, thumbnail and description) and highlights the row for the
 * current playback offset. setData turns each item's "h:m:s" time into seconds and stores them in
 * map as seconds-to-row entries. update looks the new offset up in map, then repaints and scrolls
 * only when the row changes. Long descriptions collapse behind a tap toggle, and tapping a row
 * passes its item to action.
 */
package com.baijiayun.videoplayer.ui.widget.adapter

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.baijiayun.bjyutils.drawable.DrawableBuilder
import com.baijiayun.bjyutils.drawable.StateListDrawableBuilder
import com.baijiayun.bjyutils.kt.getDp
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.baijiayun.videoplayer.bean.keyframe.KeyFrameBean
import com.baijiayun.videoplayer.bean.keyframe.KeyFrameModel
import com.baijiayun.videoplayer.ui.R
import com.baijiayun.videoplayer.ui.databinding.BjyPbPlayerItemKeyFrameBinding
import java.util.LinkedHashMap

class KeyFrameAdapter(
    private val context: Context,
    private var currentOffset: Int,
    private val action: ((KeyFrameModel.KeyFrameInfo) -> Unit)? = null
) : BaseAdapter<KeyFrameAdapter.KeyFrameViewHolder>() {

    private var recycler: RecyclerView? = null

    /**
     * The background shows the highlight: onBindViewHolder sets root.isSelected, which switches
     * between the normal and selected drawables.
     */
    class KeyFrameViewHolder(val binding: BjyPbPlayerItemKeyFrameBinding) : RecyclerView.ViewHolder(binding.root) {
        init {
            binding.root.background = StateListDrawableBuilder()
                .normal(DrawableBuilder().solidColor(Color.parseColor("#1AC7D0E6")).cornerRadius(4.getDp()).build())
                .selected(DrawableBuilder().solidColor(Color.parseColor("#FF1E5EFF")).cornerRadius(4.getDp()).build())
                .build()
        }
    }

    /**
     * 存放offset为index的position
     * {
     *  0 : 0,
     *  10 : 1,
     *  20 : 2,
     *  30 : 3,
     *  40 : 4,
     *  ...
     * }
     */
    private val map = LinkedHashMap<Int, Int>()

    private var lastPosition = -1

    private var firstLineCount = 6

    /**
     * Rebuilding map also resets lastPosition, so the highlight matches the new list before the
     * full redraw.
     */
    override fun setData(data: List<KeyFrameBean>?) {
        list = data
        convertOffset2PositionMap()
        notifyDataSetChanged()
    }

    /**
     * Example: with map {0:0, 10:1, 20:2}, moving from 12 to 25 changes the row from 1 to 2, so
     * both rows are rebound and the list scrolls to row 2; moving from 12 to 15 changes nothing.
     */
    override fun update(offset: Int) {
        currentOffset = offset
        val nextRange = findRangePosition()
        if (nextRange != lastPosition) {
            notifyItemChanged(lastPosition)
            lastPosition = nextRange
            notifyItemChanged(nextRange)
            recycler?.layoutManager?.scrollToPosition(lastPosition)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): KeyFrameAdapter.KeyFrameViewHolder {
        val binding = BjyPbPlayerItemKeyFrameBinding.bind(LayoutInflater.from(context).inflate(R.layout.bjy_pb_player_item_key_frame, parent, false))
        return KeyFrameViewHolder(binding)
    }

    override fun onBindViewHolder(holder: KeyFrameAdapter.KeyFrameViewHolder, position: Int) {
        // Every list entry must be a KeyFrameModel.KeyFrameInfo, otherwise this cast throws.
        val item = list[position] as KeyFrameModel.KeyFrameInfo
        holder.binding.apply {
            root.isSelected = (lastPosition == position)
            keyframeTimeTv.text = item.timeOffset
            keyFrameNameTv.text = item.description
            // Posted so the text has been laid out and lineCount is known; if layout is still
            // null, nothing below runs.
            keyFrameNameTv.post {
                keyFrameNameTv.layout?.apply {
                    if (lineCount > 2) {
                        val firstLineStart = getLineStart(0)
                        val firstLineEnd = getLineEnd(0)
                        // firstLineCount is one field shared by all rows, so each row keeps its
                        // own collapsed text below.
                        firstLineCount = firstLineEnd - firstLineStart
                        if (firstLineCount > item.description.length) {
                            firstLineCount = item.description.length
                        }
                        // The collapsed text keeps about two lines, twice the first line's length
                        // minus one, within the text. For example, a 12-character first line gives
                        // 23 characters.
                        val collapsed = item.description.substring(0, (firstLineCount * 2 - 1).coerceIn(0, item.description.length))
                        keyFrameNameTv.text = collapsed
                        openName.visibility = View.VISIBLE
                        openName.rotation = -90f
                        openName.isSelected = false
                        // Each tap flips openName.isSelected, swapping between the collapsed and
                        // full text and turning the arrow between -90 and 90 degrees.
                        keyFrameNameTv.setOnClickListener {
                            if (openName.isSelected) {
                                keyFrameNameTv.text = collapsed
                                openName.rotation = -90f
                                openName.isSelected = false
                            } else {
                                keyFrameNameTv.text = item.description.substring(0, item.description.length)
                                openName.rotation = 90f
                                openName.isSelected = true
                            }
                        }
                    } else {
                        openName.visibility = View.GONE
                        // A recycled row drops the earlier row's expand toggle.
                        keyFrameNameTv.setOnClickListener(null)
                        keyFrameNameTv.isClickable = false
                    }
                }
            }
            Glide
                .with(context)
                .load(item.imageUrl)
                .apply(RequestOptions.bitmapTransform(RoundedCorners(4.getDp())))
                .into(keyFrameImageIv)
            root.setOnClickListener {
                action?.invoke(item)
            }
        }
    }

    override fun getItemCount(): Int {
        return list.size
    }

    /**
     * A repeated time overwrites its row index but keeps the key's first place in map's order.
     * lastPosition ends as the last list index whose time is not past currentOffset; for example,
     * times 0, 10, 20 at offset 15 give 1.
     */
    private fun convertOffset2PositionMap() {
        map.clear()
        lastPosition = -1
        list.forEachIndexed { index, it ->
            val secondOffset = timeToSecond((it as KeyFrameModel.KeyFrameInfo).timeOffset)
            map[secondOffset] = index
            if (secondOffset <= currentOffset) {
                lastPosition = index
            }
        }
    }

    /**
     * Walks map in insertion order and stops at the first time past currentOffset, so it relies on
     * items arriving in ascending time order. For example, offset 25 over {0:0, 10:1, 20:2}
     * returns 2, and an offset before the first time returns -1.
     */
    private fun findRangePosition(): Int {
        var position = -1
        for (offset in map.keys) {
            if (offset > currentOffset) {
                break
            }
            position = map[offset]!!
        }
        return position
    }

    /**
     * Needs at least three colon-separated integers, hours first: "01:02:03" gives 3600 + 120 + 3
     * = 3723. Fewer parts or non-numeric text makes this throw.
     */
    private fun timeToSecond(time: String): Int {
        val result = time.split(":")
        return result[0].toInt() * 3600 + result[1].toInt() * 60 + result[2].toInt()
    }

    /**
     * Without a bound RecyclerView, update still repaints rows but does not scroll.
     */
    fun bindRecycler(recyclerView: RecyclerView) {
        recycler = recyclerView
    }
}
