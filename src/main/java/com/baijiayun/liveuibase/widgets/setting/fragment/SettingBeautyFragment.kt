package com.baijiayun.liveuibase.widgets.setting.fragment

import android.os.Bundle
import com.baijiayun.liveuibase.R
import com.baijiayun.liveuibase.widgets.SettingSwitch
import com.baijiayun.liveuibase.widgets.setting.BaseSettingFragment
import com.baijiayun.liveuibase.widgets.switchCompat.MultiSwitchCompat

/**
 * The beauty panel: the level of the camera's beauty filter. Before class (the preview) it can
 * always be changed; in class only while the camera is on.
 */
class SettingBeautyFragment : BaseSettingFragment() {
    companion object {
        private const val KEY_PREVIEW = "preview"

        @JvmStatic
        fun newInstance(preview: Boolean): SettingBeautyFragment {
            return SettingBeautyFragment().apply {
                arguments = Bundle().apply { putBoolean(KEY_PREVIEW, preview) }
            }
        }
    }

    override fun getLayoutId(): Int = R.layout.bjy_base_layout_setting_beauty

    override fun init(savedInstanceState: Bundle?) {
        val recorder = routerViewModel.liveRoom.recorder
        val levelSwitch = `$`.id(R.id.bjy_base_setting_beauty_level_switch).view<SettingSwitch>()
        levelSwitch.checkedPosition = recorder.beautyLevel
        levelSwitch.isEnabled = requireArguments().getBoolean(KEY_PREVIEW) || recorder.isVideoAttached
        levelSwitch.setOnCheckedChangeListener(MultiSwitchCompat.OnCheckedChangeListener { _, selectIndex ->
            recorder.beautyLevel = selectIndex
        })
    }

    override fun dispose() {}
}
