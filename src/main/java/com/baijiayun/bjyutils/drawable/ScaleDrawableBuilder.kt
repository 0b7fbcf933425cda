/*
 * Wraps the parent builder's drawable in a ScaleDrawable with the chosen gravity and scale
 * fractions, then sets its level. The chained setters only record values until build is called.
 */
package com.baijiayun.bjyutils.drawable

import android.graphics.drawable.Drawable
import android.graphics.drawable.ScaleDrawable
import android.view.Gravity

class ScaleDrawableBuilder : DrawableWrapperBuilder<ScaleDrawableBuilder>() {

    /**
     * 10000 is the maximum drawable level. A ScaleDrawable at level 0 draws nothing, so this
     * default keeps it visible.
     */
    private var level = 10000
    private var scaleGravity = Gravity.CENTER
    private var scaleWidth = 0f
    private var scaleHeight = 0f

    fun level(level: Int): ScaleDrawableBuilder {
        this.level = level
        return this
    }

    /**
     * @see android.view.Gravity
     */
    fun scaleGravity(gravity: Int): ScaleDrawableBuilder {
        scaleGravity = gravity
        return this
    }

    fun scaleWidth(scale: Float): ScaleDrawableBuilder {
        scaleWidth = scale
        return this
    }

    fun scaleHeight(scale: Float): ScaleDrawableBuilder {
        scaleHeight = scale
        return this
    }

    override fun build(): Drawable {
        return ScaleDrawable(drawable, scaleGravity, scaleWidth, scaleHeight).apply {
            // The qualified this is needed because inside apply a plain level would resolve to the
            // ScaleDrawable's own level, not this builder's field.
            setLevel(this@ScaleDrawableBuilder.level)
        }
    }
}
