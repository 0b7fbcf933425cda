package com.baijiayun.liveuibase.utils

/** Colours derived from text. */
object ColorUtil {
    /** A steady colour (HSV) for the text: the hue follows its hash, saturation and value fixed. */
    @JvmStatic
    fun getColor(key: String): FloatArray {
        val hue = ((key.hashCode() % 360) + 360) % 360
        return floatArrayOf(hue.toFloat(), 0.45f, 0.85f)
    }
}
