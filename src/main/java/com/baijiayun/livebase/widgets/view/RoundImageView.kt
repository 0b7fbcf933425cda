/*
 * Paints a filled circle behind the image: onDraw fits a circle to the view's height, centres it
 * horizontally against the top edge and fills it with mPaint. The constructors run init to set
 * mPaint's colour from circle_background, and setCircleBackgroundColor may replace that colour
 * later.
 */
package com.baijiayun.livebase.widgets.view

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import androidx.annotation.ColorInt
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import com.baijiayun.livebase.R

class RoundImageView : AppCompatImageView {
    private var width = 0f
    private var height = 0f
    /**
     * Set only to 1.0, so the arc in onDraw always sweeps 360 degrees and forms a whole circle.
     */
    private val ratio: Float
    private lateinit var mPaint: Paint
    private lateinit var oval: RectF

    /**
     * The one- and two-argument constructors go through the three-argument one, which calls init,
     * and then call it once more.
     */
    constructor(context: Context) : this(context, null) {
        init(context, null)
    }

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0) {
        init(context, attrs)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        ratio = 1.0f
        init(context, attrs)
    }

    @SuppressLint("CustomViewStyleable")
    private fun init(context: Context, attrs: AttributeSet?) {
        // A missing circle_background attribute yields resource id 0, which the colour choice
        // below turns into white.
        val typeArray = context.obtainStyledAttributes(attrs, R.styleable.RoundImageView)
        val roundColor = typeArray.getResourceId(R.styleable.RoundImageView_circle_background, 0)
        typeArray.recycle()
        mPaint = Paint().apply {
            style = Paint.Style.FILL
            isAntiAlias = true // 设置画笔为抗锯齿
            strokeWidth = 4f // 线宽
            color = if (roundColor == 0) {
                Color.WHITE // 设置画笔颜色
            } else {
                ContextCompat.getColor(context, roundColor)
            }
        }
        oval = RectF()
    }

    @SuppressLint("DrawAllocation")
    override fun onDraw(canvas: Canvas) {
        val viewWidth = getWidth().toFloat() // view的宽度
        val viewHeight = getHeight().toFloat() // view的高度
        // The radius comes from the height alone: a 200x100 view gets the oval (50, 0, 150, 100),
        // and a view narrower than it is tall gets a circle cut off at the sides.
        val radius = viewHeight / 2
        val centerX = viewWidth / 2 // 圆心横坐标
        oval.set(centerX - radius, radius - radius, centerX + radius, radius + radius)
        val sweepAngle = 360 * ratio
        // With FILL style and a full sweep the whole disc is filled; it is drawn before
        // super.onDraw, so the image lies over it.
        canvas.drawArc(oval, -90f, sweepAngle, false, mPaint) // 绘制圆弧
        super.onDraw(canvas)
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        width = measuredWidth.toFloat()
        height = measuredWidth.toFloat()
    }

    /**
     * Only the paint changes; nothing invalidates the view, so the new colour shows on the next
     * redraw.
     */
    fun setCircleBackgroundColor(@ColorInt color: Int) {
        mPaint.color = color
    }

}
