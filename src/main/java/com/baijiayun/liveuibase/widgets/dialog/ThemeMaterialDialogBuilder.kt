package com.baijiayun.liveuibase.widgets.dialog

import android.content.Context
import com.baijia.bjydialog.MaterialDialog
import com.baijiayun.livebase.utils.ThemeDataUtil
import com.baijiayun.liveuibase.R

/** A dialog builder in the live-class theme: buttons in the product colour. */
class ThemeMaterialDialogBuilder(context: Context) : MaterialDialog.Builder(context) {
    init {
        // The colour comes from the theme config. Being set in init, it can be overridden by later
        // builder calls.
        val color = ThemeDataUtil.getColorFromThemeConfigByAttrId(context, R.attr.base_theme_live_product_color)
        positiveColor(color)
        widgetColor(color)
    }
}
