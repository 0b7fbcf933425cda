/*
 * Shows a spinning turntable in a floating window with a themed round close button, and can spin
 * it either to a result chosen here or to one passed in. onCreateView inflates the layout, keeps
 * the turntable and close button and colours them from the theme, so the setters further down have
 * an effect only after it has run and do nothing while those views are still null. Clicks on the
 * close button go to the callback given to setCloseListener. onDestroy releases the turntable.
 */
package com.baijiayun.groupclassui.window.toolbox.turntable

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.view.View
import android.widget.LinearLayout

import androidx.core.content.ContextCompat

import com.baijiayun.bjyutils.drawable.DrawableBuilder
import com.baijiayun.groupclassui.R
import com.baijiayun.livebase.utils.ThemeDataUtil
import com.baijiayun.liveuibase.base.BaseWindow
import com.baijiayun.liveuibase.widgets.TurntableView

class TurntableWindow(context: Context) : BaseWindow(context) {

    private var turntable: TurntableView? = null
    private var closeBtn: LinearLayout? = null

    override fun onCreateView(context: Context?): View {
        val contentView = View.inflate(context, R.layout.bjy_group_layout_turntable_window, null)
        turntable = contentView.findViewById(R.id.bjy_group_turntable_view)
        closeBtn = contentView.findViewById(R.id.bjy_group_turntable_close)
        turntable?.let {
            it.setBackgroundColor(ThemeDataUtil.getColorFromThemeConfigByAttrId(context,
                R.attr.base_theme_window_bg_color))
            it.setSectorColor(ThemeDataUtil.getColorFromThemeConfigByAttrIdWithAlpha(context,
                R.attr.base_theme_bottom_menu_text_color, 0.2f))
            it.setCenterBottomColor(ThemeDataUtil.getColorFromThemeConfigByAttrIdWithAlpha(context,
                R.attr.base_theme_bottom_menu_text_color, 0.2f))
        }

        closeBtn?.let {
            val closeShape = DrawableBuilder()
                .shape(GradientDrawable.OVAL)
                .size(40, 40)
                .solidColor(
                    ThemeDataUtil.getColorFromThemeConfigByAttrId(
                        context,
                        R.attr.base_theme_window_bg_color
                    )
                )
                .strokeWidth(1)
                .strokeColor(ContextCompat.getColor(context!!, R.color.base_main_color_layer_10))
                .build()
            it.background = closeShape
        }
        // onClose is nullable, so a click before setCloseListener has been called does nothing.
        closeBtn?.setOnClickListener {
            onClose?.invoke()
        }
        allowTouch = true
        return contentView
    }

    private var onClose: (() -> Unit)? = null

    override fun onDestroy() {
        super.onDestroy()
        turntable?.release()
    }

    fun setClickable(isClickable: Boolean) {
        turntable?.isClickable = isClickable
    }

    fun setCloseEnable(isEnable: Boolean) {
        closeBtn?.visibility = if (isEnable) View.VISIBLE else View.GONE
    }

    fun setCloseListener(close: () -> Unit) {
        onClose = close
    }

    fun setOnClickListener(listener: View.OnClickListener) {
        turntable?.setOnClickListener(listener)
    }

    fun studentTurn(select: String) {
        val isTurning = turntable?.isTurning() ?: false
        if (!isTurning) {
            // A spin request that arrives while the wheel is still turning is dropped, so the
            // running spin is not restarted.
            turntable?.startTurn(select, 5)
        }
    }

    /**
     * Stays 0 until teacherTurn starts its first spin.
     */
    private var turnResult = 0

    fun teacherTurn(): Int {
        // The random value scaled to 0..99 becomes 0..5 through the modulo, for example 0.73 gives
        // 73, and 73 % 6 is 1.
        val index = ((Math.random() * 100).toInt() % 6)
        val isTurning = turntable?.isTurning() ?: false
        // A spin already in progress is left alone, and the number it stops at is returned again.
        if (!isTurning) {
            // Shifting to 1..6 makes the example above a result of 2, which is passed to the
            // turntable as the string "2".
            turnResult = index + 1
            turntable?.startTurn(turnResult.toString(), 5)
        }
        return turnResult
    }
}
