/*
 * Width and color popup that writes picks straight to drawWidthChange and drawColorChange on the
 * shared RouterViewModel. showMarker is only passed on to the base window, and tablets get
 * setDirectionMode(1).
 */
package com.baijiayun.liveuibase.ppt.popupwindow

import android.content.Context
import com.baijiayun.bjyutils.screen.DisplayUtils
import com.baijiayun.liveuibase.viewmodel.RouterViewModel
import com.baijiayun.liveuibase.widgets.toolbar.BaseDrawWidthSettingWindow
import com.baijiayun.liveuibase.widgets.toolbar.ColorSelectData
import com.baijiayun.liveuibase.widgets.toolbar.WidthSelectData

class DrawWidthPopupWindow(showMarker: Boolean, context: Context, private val routerViewModel: RouterViewModel): BaseDrawWidthSettingWindow(showMarker,context) {
    init {
        if(DisplayUtils.isPad(context)) {
            setDirectionMode(1)
        }
    }
    /**
     * Setting a LiveData value requires the main thread, so these callbacks must run on it.
     */
    override fun onChangeColor(colorSelectData: ColorSelectData) {
        routerViewModel.drawColorChange.value = colorSelectData
    }

    override fun onChangeWidth(widthSelectData: WidthSelectData) {
        routerViewModel.drawWidthChange.value = widthSelectData
    }

}
