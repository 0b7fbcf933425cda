/*
 * A fluent builder that collects shape, size, colors, stroke and corner settings in fields and
 * turns them into a new GradientDrawable in build(). Each setter returns the builder, so calls
 * chain and a later call overwrites an earlier one. build() can run more than once, each time
 * making a fresh drawable from the current fields.
 */
package com.baijiayun.bjyutils.drawable

import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable

/**
 * Builds a GradientDrawable: shape, size, fill, stroke and corner radii (px). Per-corner radii win
 * over cornerRadius once any of them is set.
 */
class DrawableBuilder {
    private var shape = GradientDrawable.RECTANGLE
    /**
     * -1 means no size: build() calls setSize only when both width and height are zero or more.
     */
    private var width = -1
    private var height = -1
    /**
     * The default fill of 0 is a fully transparent color.
     */
    private var solidColor = 0
    private var strokeColor = 0
    /**
     * A stroke is drawn only when this is above zero, so a strokeColor alone has no effect.
     */
    private var strokeWidth = 0
    private var cornerRadius = 0
    /**
     * Per-corner radii in the order top-left, top-right, bottom-right, bottom-left; null until a
     * corner method is called.
     */
    private var radii: IntArray? = null

    fun shape(shape: Int): DrawableBuilder {
        this.shape = shape
        return this
    }

    fun rectangle(): DrawableBuilder = shape(GradientDrawable.RECTANGLE)

    fun size(width: Int, height: Int): DrawableBuilder {
        this.width = width
        this.height = height
        return this
    }

    fun solidColor(color: Int): DrawableBuilder {
        solidColor = color
        return this
    }

    fun strokeColor(color: Int): DrawableBuilder {
        strokeColor = color
        return this
    }

    fun strokeWidth(width: Int): DrawableBuilder {
        strokeWidth = width
        return this
    }

    fun cornerRadius(radius: Int): DrawableBuilder {
        cornerRadius = radius
        return this
    }

    fun cornerRadii(topLeft: Int, topRight: Int, bottomRight: Int, bottomLeft: Int): DrawableBuilder {
        radii = intArrayOf(topLeft, topRight, bottomRight, bottomLeft)
        return this
    }

    fun topLeftRadius(radius: Int): DrawableBuilder = corner(0, radius)

    fun bottomLeftRadius(radius: Int): DrawableBuilder = corner(3, radius)

    /**
     * The first single-corner call creates a zeroed array, so the other corners become 0 rather
     * than cornerRadius. For example, cornerRadius(8).topLeftRadius(4) gives 4,0,0,0.
     */
    private fun corner(index: Int, radius: Int): DrawableBuilder {
        val corners = radii ?: IntArray(4).also { radii = it }
        corners[index] = radius
        return this
    }

    fun build(): Drawable {
        return GradientDrawable().apply {
            shape = this@DrawableBuilder.shape
            setColor(solidColor)
            if (strokeWidth > 0) setStroke(strokeWidth, strokeColor)
            if (width >= 0 && height >= 0) setSize(width, height)
            val corners = radii
            if (corners != null) {
                // GradientDrawable takes an x and a y radius per corner, so each value is doubled
                // into a pair: 4,0,0,2 becomes 4,4,0,0,0,0,2,2.
                cornerRadii = corners.flatMap { listOf(it.toFloat(), it.toFloat()) }.toFloatArray()
            } else {
                cornerRadius = this@DrawableBuilder.cornerRadius.toFloat()
            }
        }
    }
}
