package com.baijiayun.liveuibase.speaklist.item

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.baijiayun.livebase.context.LPConstants
import com.baijiayun.livecore.models.imodels.IMediaModel
import com.baijiayun.livecore.wrapper.impl.LPVideoView
import com.baijiayun.liveuibase.R
import com.baijiayun.liveuibase.databinding.BjyBaseLayoutItemVideoBinding
import com.baijiayun.liveuibase.speaklist.BaseSwitchItem
import com.baijiayun.liveuibase.speaklist.SwitchableStatus
import com.baijiayun.liveuibase.speaklist.SwitchableType
import com.baijiayun.liveuibase.viewmodel.RouterViewModel
import com.baijiayun.liveuibase.widgets.dialog.ThemeMaterialDialogBuilder

/**
 * A remote speaker's tile: the room's player plays the speaker's video into it. A click offers
 * full screen, and max screen where the courseware and the main video can change places.
 */
class RemoteItem(private val context: Activity, rootView: ViewGroup, routerViewModel: RouterViewModel, private val media: IMediaModel) :
        BaseSwitchItem(routerViewModel) {
    private val container = LayoutInflater.from(context).inflate(R.layout.bjy_base_layout_item_video, rootView, false) as ViewGroup
    private val videoView = LPVideoView(context)

    init {
        status = SwitchableStatus.SpeakList
        val binding = BjyBaseLayoutItemVideoBinding.bind(container)
        binding.itemLocalSpeakerAvatarContainer.addView(videoView)
        binding.itemLocalSpeakerName.text = media.user.name
        videoView.setAspectRatio(LPConstants.LPAspectRatio.Fit)
        routerViewModel.liveRoom.player.playVideo(identity, videoView)
        registerClickEvent(container)
    }

    override fun getIdentity(): String = media.user.userId

    override fun getView(): View = container

    override fun getSwitchableType(): SwitchableType =
            if (routerListener.liveRoom.speakQueueVM.isPresenterUser(media.user)) SwitchableType.MainItem else SwitchableType.SpeakItem

    /** Stops playing the speaker's video. */
    fun stop() {
        routerListener.liveRoom.player.playAVClose(identity)
    }

    override fun showOptionDialog() {
        val fullScreen = context.getString(if (isInFullScreen) R.string.live_full_screen_exit else R.string.bjy_base_full_screen)
        val items = arrayListOf(fullScreen)
        if (!isInFullScreen && (canSwitchPPTAndMainVideo() || status == SwitchableStatus.MaxScreen)) items.add(context.getString(R.string.live_max_screen))
        ThemeMaterialDialogBuilder(context)
                .items(items)
                .itemsCallback { dialog, _, _, text ->
                    if (text.toString() == fullScreen) switchToFullScreen(!isInFullScreen) else switchPPTVideoSync()
                    dialog.dismiss()
                }
                .show()
    }
}
