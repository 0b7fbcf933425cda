package com.baijiayun.liveuibase.liveshow.like

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.RelativeLayout
import com.baijiayun.liveuibase.R

/**
 * The like hearts: each favour sends one heart up from the bottom end corner, fading out as it
 * rises, and takes it away when it is gone.
 */
class TCHeartLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : RelativeLayout(context, attrs) {

    fun addFavor(marginEnd: Int) {
        val heart = ImageView(context)
        heart.setImageResource(R.drawable.base_ic_award_like)
        val params = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
        params.addRule(ALIGN_PARENT_BOTTOM)
        params.addRule(ALIGN_PARENT_END)
        params.marginEnd = marginEnd
        addView(heart, params)
        heart.animate()
                .translationY(-height.toFloat() * 0.8f)
                .alpha(0f)
                .setDuration(HEART_DURATION)
                .setListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator) {
                        removeView(heart)
                    }
                })
                .start()
    }

    private companion object {
        const val HEART_DURATION = 1500L
    }
}
