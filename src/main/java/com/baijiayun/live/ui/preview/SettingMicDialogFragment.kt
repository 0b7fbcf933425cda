/*
 * Fills the preview settings dialog with the microphone settings fragment, handing it the dialog's
 * router view model as the fragment is created.
 */
package com.baijiayun.live.ui.preview

import com.baijiayun.liveuibase.utils.routerViewModel
import com.baijiayun.liveuibase.widgets.setting.BaseSettingFragment
import com.baijiayun.liveuibase.widgets.setting.fragment.SettingMicFragment

/** The microphone settings panel, as the camera's is shown. */
class SettingMicDialogFragment : PreviewSettingDialogFragment() {
    override fun getSettingFragment(): BaseSettingFragment {
        return SettingMicFragment().apply {
            routerViewModel = this@SettingMicDialogFragment.routerViewModel
        }
    }
}
