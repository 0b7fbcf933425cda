/*
 * A pop-up gift badge that shows a gift image with a rotating light behind it and draws the
 * sender's name below the gift. The image comes from a URL through Glide or from a resource.
 * startAnim first cancels whatever is running, then makes the view visible, spins the light back
 * and forth without end, and scales the whole view in. Two seconds later a posted runnable scales
 * the view out and hides it. The three animators and that runnable are shared state: cancelAnim
 * stops them so a show can restart, while destroyAnim, run on detach, also drops their listeners
 * and references.
 */
package com.baijiayun.videoplayer.ui.widget

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.DecelerateInterpolator
import android.widget.FrameLayout

import com.bumptech.glide.Glide
import com.baijiayun.videoplayer.ui.R
import com.baijiayun.videoplayer.ui.databinding.BjyPbLayoutAwardBinding

class CustomerGiftView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Rotates ivLight without end, so it stops only through cancelAnim or destroyAnim.
     */
    private var rotationAnimator: ObjectAnimator? = null
    private var scaleInAnimatorSet: AnimatorSet? = null
    /**
     * Rebuilt each time animatorRunnable runs; its end listener is what hides the view.
     */
    private var scaleOutAnimatorSet: AnimatorSet? = null

    private lateinit var binding: BjyPbLayoutAwardBinding
    /**
     * Read only in onDrawForeground, so a new name shows after the invalidate in setUserName.
     */
    private var userName = ""

    init {
        LayoutInflater.from(context).inflate(R.layout.bjy_pb_layout_award, this)
        binding = BjyPbLayoutAwardBinding.bind(this)
        // A ViewGroup skips its own drawing by default; clearing that flag is what lets
        // onDrawForeground paint the name.
        setWillNotDraw(false)
    }

    /**
     * Cancelling the scale-out set still fires its onAnimationEnd, which sets GONE, so startAnim
     * must set VISIBLE after this call, as it does.
     */
    private fun cancelAnim() {
        scaleOutAnimatorSet?.cancel()
        scaleInAnimatorSet?.cancel()
        rotationAnimator?.cancel()
        // Drops a pending shrink from an earlier show, so a restarted show gets its full two
        // seconds.
        removeCallbacks(animatorRunnable)
    }

    /**
     * Unlike cancelAnim, this also removes listeners and nulls the fields, and it ends with the
     * view hidden whether or not the shrink ran.
     */
    private fun destroyAnim() {
        scaleOutAnimatorSet?.cancel()
        scaleOutAnimatorSet?.removeAllListeners()
        scaleOutAnimatorSet = null
        scaleInAnimatorSet?.cancel()
        scaleInAnimatorSet?.removeAllListeners()
        scaleInAnimatorSet = null
        rotationAnimator?.cancel()
        rotationAnimator?.removeAllListeners()
        rotationAnimator = null
        removeCallbacks(animatorRunnable)

        visibility = View.GONE
    }

    fun loadImage(url: String) {
        Glide.with(context).load(url)
                .into(binding.ivGift)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        destroyAnim()
    }

    fun setImageResource(resId: Int) {
        binding.ivGift.setImageResource(resId)
    }

    fun setUserName(userName: String) {
        this.userName = userName
        invalidate()
    }

    // White with a dark edge, so the name reads over the dark video and over the pale light alike.
    private val namePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.WHITE
        // Blur radius of 3dp in pixels with zero offset, so the dark edge surrounds the glyphs
        // evenly.
        setShadowLayer(3 * resources.displayMetrics.density, 0f, 0f, Color.BLACK)
        textAlign = Paint.Align.CENTER
        // Given in sp, so it follows the user's font scale.
        textSize = 14 * resources.displayMetrics.scaledDensity
    }

    // The sender's name, over the gift and its light, below the gift.
    override fun onDrawForeground(canvas: Canvas) {
        super.onDrawForeground(canvas)
        // Baseline sits one text size below the gift's bottom edge, e.g. bottom 200px, text 42px
        // (14sp at scale 3) gives baseline 242; x is the centre, because textAlign is CENTER.
        canvas.drawText(userName, width / 2f, binding.ivGift.bottom + namePaint.textSize, namePaint)
    }

    // Shrinks the gift view away once it has been shown for a while
    private val animatorRunnable = Runnable {
        scaleOutAnimatorSet = AnimatorSet()
        // Shrinks the whole view to nothing about its pivot, not just the image.
        val objectAnimatorX = ObjectAnimator.ofFloat(this, "scaleX", 1f, 0f)
        val objectAnimatorY = ObjectAnimator.ofFloat(this, "scaleY", 1f, 0f)
        scaleOutAnimatorSet!!.duration = 300
        scaleOutAnimatorSet!!.interpolator = DecelerateInterpolator()
        scaleOutAnimatorSet!!.play(objectAnimatorX).with(objectAnimatorY)
        scaleOutAnimatorSet!!.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                // Also runs on cancel, which is why cancelAnim leaves the view GONE.
                visibility = View.GONE
            }
        })
        scaleOutAnimatorSet!!.start()
    }

    fun startAnim() {
        cancelAnim()
        visibility = View.VISIBLE
        // With REVERSE and INFINITE the light turns 0 to 360 degrees over 2.6 s, then back to 0,
        // over and over.
        rotationAnimator = ObjectAnimator.ofFloat(binding.ivLight, "rotation", 0f, 360f)
        rotationAnimator?.duration = 2600
        rotationAnimator?.repeatCount = ValueAnimator.INFINITE
        rotationAnimator?.repeatMode = ValueAnimator.REVERSE
        rotationAnimator?.start()

        scaleInAnimatorSet = AnimatorSet()
        // Grows from nothing through 0.8 to full size over 300 ms, slowing towards the end.
        val objectAnimatorX = ObjectAnimator.ofFloat(this, "scaleX", 0f, 0.8f, 1f)
        val objectAnimatorY = ObjectAnimator.ofFloat(this, "scaleY", 0f, 0.8f, 1f)
        scaleInAnimatorSet?.duration = 300
        scaleInAnimatorSet?.interpolator = DecelerateInterpolator()
        scaleInAnimatorSet?.playTogether(objectAnimatorX, objectAnimatorY)
        scaleInAnimatorSet?.start()

        // The shrink starts 2000 ms after the grow begins, so the gift holds at full size for
        // about 1.7 s and is gone after about 2.3 s.
        postDelayed(animatorRunnable, 2000)
    }

}
