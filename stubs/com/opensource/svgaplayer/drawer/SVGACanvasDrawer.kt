/* Stand-in for SVGAPlayer's SVGACanvasDrawer (outside code): instead of an animation's shapes it
 * draws the frame's index plainly. */
package com.opensource.svgaplayer.drawer

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.widget.ImageView
import com.opensource.svgaplayer.SVGADynamicEntity
import com.opensource.svgaplayer.SVGAVideoEntity

class SVGACanvasDrawer(private val videoItem: SVGAVideoEntity, private val dynamicItem: SVGADynamicEntity) {
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.BLACK
        textSize = 32f
    }

    fun drawFrame(canvas: Canvas, frameIndex: Int, scaleType: ImageView.ScaleType) {
        // The scale type is ignored here, where SVGAPlayer's drawer scales the frame by it.
        canvas.drawText(frameIndex.toString(), 8f, 40f, paint)
    }
}
