/*
 * Preview settings dialog whose panel is the beauty settings fragment.
 */
package com.baijiayun.live.ui.preview

import android.os.Bundle

import com.baijiayun.liveuibase.utils.routerViewModel
import com.baijiayun.liveuibase.widgets.setting.BaseSettingFragment
import com.baijiayun.liveuibase.widgets.setting.fragment.SettingBeautyFragment

class SettingBeautyDialogFragment : PreviewSettingDialogFragment() {
    companion object {
        fun newInstance(): SettingBeautyDialogFragment {
            val args = Bundle()
            val fragment = SettingBeautyDialogFragment()
            fragment.arguments = args
            return fragment
        }
    }

    override fun getSettingFragment(): BaseSettingFragment {
        return SettingBeautyFragment.newInstance(true).apply {
            // The child gets this dialog's router view model so that both act on the same live
            // room state.
            routerViewModel = this@SettingBeautyDialogFragment.routerViewModel
        }
    }
}
