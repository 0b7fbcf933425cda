/*
 * Callback that does nothing for null text. For other text it puts PPT drawing into text-shape
 * mode through actionNavigateToPPTDrawing, checks the word-brush toolbar item and opens the text
 * edit frame filled with the text.
 */
package com.baijiayun.liveuibase.ppt

import com.baijiayun.livebase.context.LPConstants
import com.baijiayun.liveuibase.base.BaseUIConstant
import com.baijiayun.liveuibase.viewmodel.RouterViewModel
import com.baijiayun.liveuibase.widgets.toolbar.ShapeChangeData

internal class PaintTextObserver(private val model: RouterViewModel, private val fragment: BasePPTFragment) :
        Function1<String?, Unit> {
    override fun invoke(text: String?) {
        text?.let {
            model.actionNavigateToPPTDrawing.value = ShapeChangeData(
                BaseUIConstant.SelectSrc.Text,
                LPConstants.PPTEditMode.ShapeMode,
                LPConstants.ShapeType.Text
            ).apply {
                needInvalidate = false
            }

            fragment.updateToolbarItemCheck(fragment.wordBrushCheckImageView, true)
            // Emptying the group first leaves only the edit frame in it and stops addView from
            // rejecting a frame that already has this parent.
            fragment.textEditViewGroup.removeAllViews()
            fragment.textEditViewGroup.addView(fragment.textEditFrameLayout.view)
            fragment.textEditFrameLayout.setEditText(it)
        }
    }
}
