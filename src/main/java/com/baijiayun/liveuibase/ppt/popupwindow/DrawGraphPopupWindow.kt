/*
 * Graph menu popup that writes each color, shape and width pick to the matching LiveData on the
 * shared RouterViewModel. On tablets it calls setDirectionMode(1).
 */
package com.baijiayun.liveuibase.ppt.popupwindow

import android.content.Context
import com.baijiayun.bjyutils.screen.DisplayUtils
import com.baijiayun.liveuibase.viewmodel.RouterViewModel
import com.baijiayun.liveuibase.widgets.toolbar.BaseGraphMenuWindow
import com.baijiayun.liveuibase.widgets.toolbar.ColorSelectData
import com.baijiayun.liveuibase.widgets.toolbar.WidthSelectData

class DrawGraphPopupWindow(context: Context,private val routerViewModel: RouterViewModel): BaseGraphMenuWindow(context) {
    private var defaultDrawable:OnShapeChangeModel?=null
    init {
        // Pushes the stored default shape through onChangeShape during construction, so
        // drawGraphChange is assigned before any user pick.
        onChangeShape(defaultDrawable)
        if(DisplayUtils.isPad(context)) {
            setDirectionMode(1)
        }
    }

    /**
     * Stores the initial shape model for the construction-time onChangeShape call.
     */
    override fun initDefaultDrawable(initShapeModel: OnShapeChangeModel?) {
        defaultDrawable=initShapeModel
    }

    override fun onChangeColor(colorSelectData: ColorSelectData?) {
        routerViewModel.drawColorChange.value = colorSelectData
    }

    override fun onChangeShape(onShapeChangeModel: OnShapeChangeModel?) {
        routerViewModel.drawGraphChange.value = onShapeChangeModel
    }

    override fun onChangeWidth(widthSelectData: WidthSelectData) {
        routerViewModel.drawWidthChange.value = widthSelectData
    }

}
