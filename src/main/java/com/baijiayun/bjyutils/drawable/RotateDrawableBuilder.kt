/*
 * Builds a RotateDrawable around the drawable held by the parent wrapper builder. The pivot
 * defaults to the centre (0.5, 0.5) and the sweep defaults to a full turn from 0 to 360 degrees.
 * Each setter only records one value and returns the builder for chaining, and build applies them.
 */
package com.baijiayun.bjyutils.drawable

import android.graphics.drawable.Drawable
import android.graphics.drawable.RotateDrawable

class RotateDrawableBuilder : DrawableWrapperBuilder<RotateDrawableBuilder>() {

    private var pivotX = 0.5f
    private var pivotY = 0.5f
    private var fromDegrees = 0f
    private var toDegrees = 360f

    fun pivotX(x: Float): RotateDrawableBuilder {
        pivotX = x
        return this
    }

    fun pivotY(y: Float): RotateDrawableBuilder {
        pivotY = y
        return this
    }

    fun fromDegrees(degree: Float): RotateDrawableBuilder {
        fromDegrees = degree
        return this
    }

    fun toDegrees(degree: Float): RotateDrawableBuilder {
        toDegrees = degree
        return this
    }

    override fun build(): Drawable {
        val drawable = RotateDrawable()
        // If getDrawable() returns null, an empty RotateDrawable is returned and none of the pivot
        // or degree settings are applied.
        getDrawable()?.run {
            drawable.setDrawable(this)
            drawable.pivotX = pivotX
            drawable.pivotY = pivotY
            drawable.fromDegrees = fromDegrees
            drawable.toDegrees = toDegrees
        }
        return drawable
    }
}
