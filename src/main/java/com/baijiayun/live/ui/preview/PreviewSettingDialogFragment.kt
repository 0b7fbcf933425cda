/*
 * Shows a settings panel as a dialog pinned to the end edge of the screen at full height. Its
 * width is realWindowWidth in dp. Subclasses provide the panel's content through
 * getSettingFragment, which is placed into the container when the view is created. The binding is
 * set in onViewCreated and cleared in onDestroyView, so it may only be used in between.
 */
package com.baijiayun.live.ui.preview

import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.WindowManager

import com.baijiayun.bjyutils.drawable.DrawableBuilder
import com.baijiayun.bjyutils.kt.dp
import com.baijiayun.live.ui.R
import com.baijiayun.live.ui.databinding.BjyFragmentSettingPreviewDialogBinding
import com.baijiayun.livebase.base.BaseDialogFragment
import com.baijiayun.livebase.utils.ThemeDataUtil
import com.baijiayun.liveuibase.widgets.setting.BaseSettingFragment

abstract class PreviewSettingDialogFragment : BaseDialogFragment() {
    /**
     * This property is only valid between [onViewCreated] and
     * [onDestroyView].
     */
    private var _binding: BjyFragmentSettingPreviewDialogBinding? = null
    private val binding get() = _binding!!

    override fun getLayoutId(): Int {
        return R.layout.bjy_fragment_setting_preview_dialog
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onStart() {
        super.onStart()
        // Only the left corners are rounded, because the dialog sits against the end edge.
        dialog?.window?.setBackgroundDrawable(
            DrawableBuilder()
                .rectangle()
                .solidColor(ThemeDataUtil.getColorFromThemeConfigByAttrId(context, com.baijiayun.liveuibase.R.attr.base_theme_window_bg_color))
                .topLeftRadius(4.dp)
                .bottomLeftRadius(4.dp)
                .build()
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Binds to the base class's contentView, which is inflated from getLayoutId.
        _binding = BjyFragmentSettingPreviewDialogBinding.bind(contentView)

        hideTitleBar()

        // commitAllowingStateLoss avoids the exception a plain commit throws if state has already
        // been saved.
        childFragmentManager.beginTransaction()
            .replace(binding.settingContainer.id, getSettingFragment())
            .commitAllowingStateLoss()

        binding.closeIv.setOnClickListener {
            dismissAllowingStateLoss()
        }
    }

    override fun init(savedInstanceState: Bundle?, arguments: Bundle?) {

    }

    override fun setWindowParams(windowParams: WindowManager.LayoutParams) {
        super.setWindowParams(windowParams)
        // realWindowWidth returns dp, so the default of 300 becomes 300.dp pixels.
        windowParams.width = realWindowWidth().dp
        windowParams.height = WindowManager.LayoutParams.MATCH_PARENT
        windowParams.gravity = Gravity.END
    }

    abstract fun getSettingFragment(): BaseSettingFragment

    open fun realWindowWidth(): Int{
        return 300
    }
}
