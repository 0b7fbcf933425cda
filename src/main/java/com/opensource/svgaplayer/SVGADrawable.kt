/*
 * Draws one frame of an SVGA animation through SVGACanvasDrawer and controls the sounds of its
 * video entity. Setting stopped or frame to a new value invalidates the drawable, and draw paints
 * the frame only while stopped is false. Each audio method sends every audio's sound ID to
 * SVGASoundManager when it is initialised, and otherwise to the entity's own sound pool.
 */
package com.opensource.svgaplayer

import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.PixelFormat
import android.graphics.drawable.Drawable
import android.widget.ImageView
import com.opensource.svgaplayer.drawer.SVGACanvasDrawer

class SVGADrawable @JvmOverloads constructor(
    private val videoItem: SVGAVideoEntity,
    private val dynamicItem: SVGADynamicEntity = SVGADynamicEntity()
) : Drawable() {

    private val drawer: SVGACanvasDrawer = SVGACanvasDrawer(videoItem, dynamicItem)

    /**
     * Starts true, so nothing is drawn until a caller sets it to false.
     */
    var stopped: Boolean = true
        set(value) {
            if (field == value) {
                return
            }
            field = value
            invalidateSelf()
        }

    /**
     * Frame index handed to drawFrame; assigning the current value triggers no redraw.
     */
    var frame: Int = 0
        set(value) {
            if (field == value) {
                return
            }
            field = value
            invalidateSelf()
        }

    /**
     * Read on each draw; changing it does not invalidate, so the change shows at the next redraw.
     */
    var scaleType: ImageView.ScaleType = ImageView.ScaleType.MATRIX

    override fun draw(canvas: Canvas?) {
        if (stopped) {
            return
        }
        canvas?.let {
            drawer.drawFrame(it, frame, scaleType)
        }
    }

    override fun setAlpha(alpha: Int) {

    }

    override fun setColorFilter(colorFilter: ColorFilter?) {

    }

    override fun getOpacity(): Int {
        return PixelFormat.TRANSPARENT
    }

    /**
     * Stops the sounds but keeps their IDs, unlike clear.
     */
    fun stopAudio() {
        videoItem.getAudioList().forEach { audio ->
            audio.getSoundID()?.toInt()?.let { soundID ->
                if (SVGASoundManager.isInit()) {
                    SVGASoundManager.stop(soundID)
                } else {
                    videoItem.getSoundPool()?.stop(soundID)
                }
            }
        }
    }

    fun pauseAudio() {
        videoItem.getAudioList().forEach { audio ->
            audio.getSoundID()?.toInt()?.let { soundID ->
                if (SVGASoundManager.isInit()) {
                    SVGASoundManager.pause(soundID)
                } else {
                    videoItem.getSoundPool()?.pause(soundID)
                }
            }
        }
    }

    fun resumeAudio() {
        videoItem.getAudioList().forEach { audio ->
            audio.getSoundID()?.toInt()?.let { soundID ->
                if (SVGASoundManager.isInit()) {
                    SVGASoundManager.resume(soundID)
                } else {
                    videoItem.getSoundPool()?.resume(soundID)
                }
            }
        }
    }

    /**
     * Stops every sound, then nulls its ID so later stop, pause or resume calls skip it, and
     * finally clears the video entity.
     */
    fun clear() {
        videoItem.getAudioList().forEach { audio ->
            audio.getSoundID()?.toInt()?.let { soundID ->
                if (SVGASoundManager.isInit()) {
                    SVGASoundManager.stop(soundID)
                } else {
                    videoItem.getSoundPool()?.stop(soundID)
                }
            }
            audio.setSoundID(null)
        }
        videoItem.clear()
    }

    fun getVideoItem(): SVGAVideoEntity {
        return this.videoItem
    }

    fun getDynamicItem(): SVGADynamicEntity {
        return this.dynamicItem
    }

}
