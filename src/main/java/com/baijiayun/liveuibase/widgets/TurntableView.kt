package com.baijiayun.liveuibase.widgets

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import android.view.animation.DecelerateInterpolator
import kotlin.math.cos
import kotlin.math.min
import kotlin.math.sin

/**
 * The lucky wheel: six sectors numbered 1 to 6, every other one in the sector colour and the rest
 * twice as strong, that turn a number of rounds and stop with the chosen number under the pointer
 * at the top.
 */
class TurntableView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {
    private val sectorPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val textPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.DKGRAY; textAlign = Paint.Align.CENTER }
    private val pointerPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = POINTER_COLOR }
    private var sectorColor = Color.LTGRAY
    private var centerBottomColor = Color.GRAY
    private var angle = 0f
    private var animator: ValueAnimator? = null

    fun setSectorColor(color: Int) {
        sectorColor = color
        invalidate()
    }

    fun setCenterBottomColor(color: Int) {
        centerBottomColor = color
        invalidate()
    }

    /**
     * This is false before the first turn and after release().
     */
    fun isTurning(): Boolean = animator?.isRunning == true

    /** Turns [rounds] full rounds and stops at the sector numbered [select]. */
    fun startTurn(select: String, rounds: Int) {
        // A non-numeric select falls back to sector 1. A number n picks sector n - 1 from the top.
        val index = (select.toIntOrNull() ?: 1) - 1
        // Sector i spans [i * 60, i * 60 + 60) from the top; its middle comes under the pointer.
        val target = 360f * rounds + (360f - (index * SWEEP + SWEEP / 2)) % 360f
        // Starting from angle % 360 keeps each turn within one round of its start, so the wheel
        // always spins about rounds full turns. For example, select "2" with 5 rounds gives index
        // 1 and a target of 1800 + 270 = 2070. At 2070 (270 mod 360), sector 2's middle lies at
        // -90, the top.
        animator = ValueAnimator.ofFloat(angle % 360f, target).apply {
            duration = TURN_DURATION
            interpolator = DecelerateInterpolator()
            addUpdateListener {
                // The angle grows past 360 and is kept that way; drawArc and the sine and cosine
                // take any angle.
                angle = it.animatedValue as Float
                invalidate()
            }
            start()
        }
    }

    /**
     * The wheel stays where it stopped; the next turn starts from that angle.
     */
    fun release() {
        animator?.cancel()
        animator = null
    }

    override fun onDraw(canvas: Canvas) {
        // The wheel takes the smaller side, so it fits a non-square view; the numbers are a
        // quarter of the radius high.
        val radius = min(width, height) / 2f
        val cx = width / 2f
        val cy = height / 2f
        val oval = RectF(cx - radius, cy - radius, cx + radius, cy + radius)
        textPaint.textSize = radius / 4
        for (i in 0 until SECTORS) {
            // The -90 puts sector 0 (number 1) starting at the top, going clockwise.
            val start = angle - 90f + i * SWEEP
            // Every other sector takes the colour at twice its alpha.
            sectorPaint.color = if (i % 2 == 0) sectorColor else (min(Color.alpha(sectorColor) * 2, 255) shl 24) or (sectorColor and 0xFFFFFF)
            // With an alpha of 0x60 the odd sectors get 0xC0. An opaque colour leaves both alike,
            // since the doubled alpha is capped at 255.
            canvas.drawArc(oval, start, SWEEP, true, sectorPaint)
            val middle = Math.toRadians((start + SWEEP / 2).toDouble())
            // Each number sits at 0.65 of the radius along its sector's middle. drawText takes y
            // as the baseline, so the digit stands just above that point.
            canvas.drawText((i + 1).toString(), cx + (radius * 0.65f * cos(middle)).toFloat(), cy + (radius * 0.65f * sin(middle)).toFloat(), textPaint)
        }
        sectorPaint.color = centerBottomColor
        // The hub is drawn after the sectors, so it covers their tips.
        canvas.drawCircle(cx, cy, radius / 5, sectorPaint)
        // The stop point: a triangle over the top of the wheel, pointing down at the chosen sector.
        val pointer = Path().apply {
            moveTo(cx - radius / 8, cy - radius)
            lineTo(cx + radius / 8, cy - radius)
            lineTo(cx, cy - radius * 0.8f)
            close()
        }
        canvas.drawPath(pointer, pointerPaint)
    }

    private companion object {
        const val SECTORS = 6
        const val SWEEP = 360f / SECTORS
        /**
         * The turn lasts 3 seconds and slows to its stop under the DecelerateInterpolator.
         */
        const val TURN_DURATION = 3000L
        const val POINTER_COLOR = 0xFFF44336.toInt()
    }
}
