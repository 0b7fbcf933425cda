/*
 * Text-style popup that writes color picks to drawColorChange and text-size picks to
 * drawTextSizeChange on the shared RouterViewModel, with setDirectionMode(1) on tablets.
 */
package com.baijiayun.liveuibase.ppt.popupwindow

import android.content.Context
import com.baijiayun.bjyutils.screen.DisplayUtils
import com.baijiayun.liveuibase.viewmodel.RouterViewModel
import com.baijiayun.liveuibase.widgets.toolbar.BaseDrawTextSettingWindow
import com.baijiayun.liveuibase.widgets.toolbar.ColorSelectData

class DrawWordPopupWindow(context: Context, private val routerViewModel: RouterViewModel): BaseDrawTextSettingWindow(context) {
    init {
        if(DisplayUtils.isPad(context)) {
            setDirectionMode(1)
        }
    }

    override fun onChangeColor(colorSelectData: ColorSelectData?) {
        routerViewModel.drawColorChange.value = colorSelectData
    }

    /**
     * The size reaches the model unchanged, with no range check here.
     */
    override fun onChangeTextSize(textSize: Int) {
        routerViewModel.drawTextSizeChange.value = textSize
    }
}
