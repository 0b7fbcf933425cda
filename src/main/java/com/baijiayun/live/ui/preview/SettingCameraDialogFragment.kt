/*
 * Preview settings dialog whose panel holds the camera settings, and whose width grows with the
 * number of resolutions the room offers.
 */
package com.baijiayun.live.ui.preview

import android.os.Bundle

import com.baijiayun.liveuibase.utils.getResolutionList
import com.baijiayun.liveuibase.utils.routerViewModel
import com.baijiayun.liveuibase.widgets.setting.BaseSettingFragment
import com.baijiayun.liveuibase.widgets.setting.fragment.SettingCameraFragment

class SettingCameraDialogFragment : PreviewSettingDialogFragment() {
    companion object {
        fun newInstance(): SettingCameraDialogFragment {
            val args = Bundle()
            val fragment = SettingCameraDialogFragment()
            fragment.arguments = args
            return fragment
        }
    }

    override fun getSettingFragment(): BaseSettingFragment {
        return SettingCameraFragment().apply {
            routerViewModel = this@SettingCameraDialogFragment.routerViewModel
        }
    }

    override fun realWindowWidth(): Int {
        // routerViewModel must be set before the window parameters are applied, or the !! throws.
        val resolutionList = routerViewModel!!.liveRoom.getResolutionList()
        // For example, 5 resolutions give 300 + (5 - 2) * 15 = 345 dp, while 2 or fewer keep 300.
        return if (resolutionList.size > 2) {
            //Resolution length is greater than 2, increase window width
            super.realWindowWidth() + (resolutionList.size - 2) * 15
        } else {
            super.realWindowWidth()
        }
    }
}
