package com.baijiayun.liveuibase.widgets.dialog

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import com.baijiayun.livebase.models.imodels.IUserModel
import com.baijiayun.liveuibase.R
import com.baijiayun.liveuibase.viewmodel.RouterViewModel

/**
 * The award popup of a video tile: how many awards the user has got in this class, from the
 * room's tally in the activity's [RouterViewModel].
 */
class AwardPopupWindow(private val context: Context, private val user: IUserModel, onDismissListener: OnDismissListener?) : PopupWindow(context) {
    private val textView = TextView(context)

    init {
        contentView = textView
        width = ViewGroup.LayoutParams.WRAP_CONTENT
        height = ViewGroup.LayoutParams.WRAP_CONTENT
        // A tap outside the popup closes it.
        isOutsideTouchable = true
        setOnDismissListener(onDismissListener)
    }

    fun show(anchor: View) {
        // The context must be a FragmentActivity. The view model is the activity's, so every tile
        // reads the same tally.
        val routerViewModel = ViewModelProvider(context as FragmentActivity)[RouterViewModel::class.java]
        // The tally is keyed by user number; a user with no record shows 0.
        val count = routerViewModel.awardRecord[user.number]?.count ?: 0
        // The count is read when the popup is shown and does not change while it is open.
        textView.text = context.getString(R.string.bjy_base_award_popup_count, user.name, count)
        showAsDropDown(anchor)
    }
}
