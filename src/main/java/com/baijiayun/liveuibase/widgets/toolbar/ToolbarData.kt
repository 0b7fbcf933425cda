package com.baijiayun.liveuibase.widgets.toolbar

import com.baijiayun.livebase.context.LPConstants
import com.baijiayun.liveuibase.base.BaseUIConstant

/** A drawing colour chosen in a toolbar window. */
data class ColorSelectData(val color: Int)

/** A brush width chosen in a toolbar window, in px. */
data class WidthSelectData(val width: Int)

/** Asks the courseware to draw with a shape, from the tool that chose it. */
data class ShapeChangeData(
    val selectSrc: BaseUIConstant.SelectSrc,
    val editMode: LPConstants.PPTEditMode,
    val shapeType: LPConstants.ShapeType
) {
    /**
     * This is declared in the body, not the constructor, so equals, hashCode, toString and copy
     * ignore it. A copy starts at true.
     */
    var needInvalidate = true
}
