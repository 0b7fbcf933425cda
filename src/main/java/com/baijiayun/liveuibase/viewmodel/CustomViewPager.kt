/*
 * A ViewPager whose paging can be switched off. While canScroll is false, both touch hooks return
 * false without reaching ViewPager, so swipes neither intercept child touches nor change pages.
 */
package com.baijiayun.liveuibase.viewmodel

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent

import androidx.viewpager.widget.ViewPager

class CustomViewPager : ViewPager {
    var canScroll = true

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    /**
     * Exceptions from ViewPager's touch handling are printed and swallowed, and the event is
     * reported as not handled.
     */
    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        return try {
            canScroll && super.onInterceptTouchEvent(ev)
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
    }

    override fun onTouchEvent(ev: MotionEvent?): Boolean {
        return try {
            canScroll && super.onTouchEvent(ev)
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
    }
}
