/*
 * Runs the main video area and decides what fills it when a video item leaves. init gets the
 * activity-scoped RouterViewModel. removeSwitchable detaches a real item and then acts on either
 * the item's status or the PPT's status. It either puts placeholderItem in the slot, records it as
 * mainVideoItem and shows the presenter-leave view, or tells a PadPPTView to go max-screen
 * locally.
 */
package com.baijiayun.liveuibase.panel

import android.view.View
import androidx.lifecycle.ViewModelProvider
import com.baijiayun.bjyutils.log.LPLogger
import com.baijiayun.livebase.base.BaseViewModelFactory
import com.baijiayun.livecore.ppt.PPTView
import com.baijiayun.liveuibase.ppt.PadPPTView
import com.baijiayun.liveuibase.speaklist.Switchable
import com.baijiayun.liveuibase.speaklist.SwitchableStatus
import com.baijiayun.liveuibase.utils.removeSwitchableFromParent
import com.baijiayun.liveuibase.viewmodel.RouterViewModel

class MainVideoFragment : BaseMainVideoFragment() {
    private val TAG = "MainVideoFragment"
    /**
     * Scoping the model to the activity shares one RouterViewModel with the activity's other
     * fragments. With no activity attached, this override assigns nothing.
     */
    override fun init(view: View) {
        super.init(view)
        activity?.let {
            routerViewModel = ViewModelProvider(it, BaseViewModelFactory {
                RouterViewModel()
            }).get(RouterViewModel::class.java)
        }
    }

    override fun removeSwitchable(switchable: Switchable) {
        LPLogger.e("pwj", "main remove:${switchable.identity}")
        // Placeholder items are skipped entirely, so removing the placeholder never swaps it with
        // itself or changes its status.
        switchable.let { item ->
            if (!item.isPlaceholderItem) {
                removeSwitchableFromParent(item)
                // This check runs after the detach, so zero means the removed item was the
                // container's last view.
                if (videoContainer.childCount == 0) {
                    if (item.switchableStatus == SwitchableStatus.MainVideo) {
                        placeholderItem.replaceVideoSync(item)
                        routerViewModel.mainVideoItem = placeholderItem
                        showPresenterLeave()
                    } else if (item.switchableStatus == SwitchableStatus.MaxScreen) {
                        (routerViewModel.pptViewData.value as? PPTView)?.let { ppt ->
                            if (ppt is PadPPTView) {
                                ppt.switch2MaxScreenLocal()
                            }
                        }
                    }
                } else {
                    (routerViewModel.pptViewData.value as? PPTView)?.let { ppt ->
                        if (ppt is PadPPTView) {
                            // When other views remain, the PPT's status decides. For example, a
                            // PPT in SpeakList plus a MaxScreen item gives a local max-screen
                            // switch, and a PPT in MainVideo hands the slot to the placeholder.
                            when (ppt.pptStatus) {
                                SwitchableStatus.MainVideo -> {
                                    placeholderItem.replaceVideoSync(item)
                                    routerViewModel.mainVideoItem = placeholderItem
                                    showPresenterLeave()
                                }
                                SwitchableStatus.SpeakList -> {
                                    if (item.switchableStatus == SwitchableStatus.MaxScreen) {
                                        ppt.switch2MaxScreenLocal()
                                    }
                                }
                                else -> {
                                    LPLogger.e(TAG, "removeSwitch error")
                                }
                            }
                        }
                    }
                }
                // The reset comes last because every branch above reads the old status.
                item.switchableStatus = SwitchableStatus.None
            }
        }
    }

    companion object {
        fun newInstance() = MainVideoFragment()
    }
}
