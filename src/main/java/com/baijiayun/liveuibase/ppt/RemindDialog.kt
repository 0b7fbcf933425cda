package com.baijiayun.liveuibase.ppt

import android.os.Bundle
import android.view.Gravity
import android.view.WindowManager
import android.widget.CheckBox
import android.widget.TextView
import com.baijiayun.bjyutils.kt.getDp
import com.baijiayun.bjyutils.screen.DisplayUtils
import com.baijiayun.livebase.base.BaseDialogFragment
import com.baijiayun.livebase.utils.ThemeDataUtil
import com.baijiayun.liveuibase.R

/**
 * 清除全部确认对话框
 */
class RemindDialog(private val remindClickListener: RemindClickListener) : BaseDialogFragment() {

    interface RemindClickListener {

        fun check(isChecked: Boolean)

        fun eraseAll()
    }

    override fun getLayoutId() = R.layout.bjy_base_ppt_clear_all_dialog

    override fun init(savedInstanceState: Bundle?, arguments: Bundle?) {
        hideTitleBar()
        (`$`.id(R.id.dialog_confirm_tv).view() as TextView).apply {
            background = ThemeDataUtil.getDrawableProductButtonBg(requireContext())
            setOnClickListener {
                this@RemindDialog.remindClickListener.eraseAll()
                dismissAllowingStateLoss()
            }
        }

        (`$`.id(R.id.dialog_not_remind_cb).view() as CheckBox)
            .apply {
                setOnCheckedChangeListener { _, isChecked ->
                    this@RemindDialog.remindClickListener.check(isChecked)
                }
            }

        `$`.id(R.id.dialog_not_remind_tv).clicked {
            val isChecked = (`$`.id(R.id.dialog_not_remind_cb).view() as CheckBox).isChecked
            (`$`.id(R.id.dialog_not_remind_cb).view() as CheckBox).isChecked = !isChecked
        }
    }

    override fun setWindowParams(windowParams: WindowManager.LayoutParams?) {
        super.setWindowParams(windowParams)
        windowParams?.apply {
            width = if (DisplayUtils.isPortrait(requireContext())) 280.getDp() else 420.getDp()
            height = 200.getDp()
            gravity = Gravity.CENTER
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
