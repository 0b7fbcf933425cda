package com.baijiayun.liveuibase.widgets.chat

/** Sizes of chat images. */
object ChatImageUtil {
    /**
     * Fits the size (width, height) within maxWidth by maxHeight, keeping its proportions; a size
     * already within them is kept.
     */
    @JvmStatic
    fun calculateImageSize(size: IntArray, maxWidth: Int, maxHeight: Int) {
        // An unknown size (zero or negative) takes the whole box.
        if (size[0] <= 0 || size[1] <= 0) {
            size[0] = maxWidth
            size[1] = maxHeight
            return
        }
        // The scale is capped at 1, so small images are never enlarged. For example, 800x400 in
        // 400x400 gives 0.5, that is 400x200.
        val scale = minOf(1f, maxWidth.toFloat() / size[0], maxHeight.toFloat() / size[1])
        size[0] = (size[0] * scale).toInt()
        size[1] = (size[1] * scale).toInt()
    }
}
