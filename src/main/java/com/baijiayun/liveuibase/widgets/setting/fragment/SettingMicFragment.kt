package com.baijiayun.liveuibase.widgets.setting.fragment

import android.os.Bundle
import com.baijiayun.bjyutils.reactivex.RxUtils
import com.baijiayun.livebase.context.LPConstants
import com.baijiayun.livecore.LiveSDK
import com.baijiayun.liveuibase.R
import com.baijiayun.liveuibase.R.id
import com.baijiayun.liveuibase.widgets.SettingSwitch
import com.baijiayun.liveuibase.widgets.setting.BaseSettingFragment
import com.baijiayun.liveuibase.widgets.switchCompat.MultiSwitchCompat
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

/**
 * 麦克风布局
 */
class SettingMicFragment : BaseSettingFragment() {
    private var subscriptionOfMic: Disposable? = null

    private fun attachLocalAudio() {
        routerViewModel.actionAttachLocalAudio.value = true
    }

    private fun changeMic() {
        val liveRoom = routerViewModel.liveRoom
        val recorder = liveRoom.recorder
        val type = liveRoom.currentUser.type
        when (type) {
            LPConstants.LPUserType.Assistant, LPConstants.LPUserType.Teacher -> {
                recorder.publish()
                if (recorder.isAudioAttached) {
                    recorder.detachAudio()
                } else {
                    attachLocalAudio()
                }
            }
            LPConstants.LPUserType.Student -> {
                if (isStudentSpeakApply && liveRoom.roomInfo.roomType == LPConstants.LPRoomType.Multi) return
                if (recorder.isAudioAttached) {
                    recorder.detachAudio()
                } else {
                    attachLocalAudio()
                }
            }
            LPConstants.LPUserType.Visitor -> showVisitorFail()
            else -> {
            }
        }
    }

    private fun initMicContainer() {
        `$`.clearRefCache()
        if (isClassStart && !routerViewModel.liveRoom.isBroadcasting) {
            setMicEnable(true)
            setAudioEnable(true)
        } else {
            setMicEnable(false)
            setAudioEnable(false)
        }
        showMic(isAudioAttached)
        showAudio(LiveSDK.isAudioBackOpen)
        if (!isTeacherOrAssistant) {
            showStudentsHandsUp(isStudentSpeakApply && !routerViewModel.liveRoom.isBroadcasting)
        }
        `$`.id(R.id.bjy_base_setting_mic_open_switch).view<SettingSwitch>().setOnCheckedChangeListener(MultiSwitchCompat.OnCheckedChangeListener { view, selectIndex -> changeMic() })

        `$`.id(R.id.bjy_base_setting_background_audio_switch).view<SettingSwitch>().setOnCheckedChangeListener(MultiSwitchCompat.OnCheckedChangeListener { view, selectIndex ->
            LiveSDK.isAudioBackOpen = !LiveSDK.isAudioBackOpen
            showAudio(LiveSDK.isAudioBackOpen)
        })
        subscriptionOfMic = routerViewModel.liveRoom.recorder.observableOfMicOn.observeOn(AndroidSchedulers.mainThread()).subscribe { on -> showMic(on) }
    }

    private fun setAudioEnable(isEnable: Boolean) {
        `$`.id(R.id.bjy_base_setting_background_audio_switch).enable(isEnable)
    }

    private fun setMicEnable(isEnable: Boolean) {
        `$`.id(R.id.bjy_base_setting_mic_open_switch).enable(isEnable)
    }

    private fun showAudio(isAudioBackOpen: Boolean) {
        `$`.id(R.id.bjy_base_setting_background_audio_switch).view<SettingSwitch>().setCheckedStatus(isAudioBackOpen)
    }

    private fun showMic(audioAttached: Boolean) {
        `$`.id(R.id.bjy_base_setting_mic_open_switch).view<SettingSwitch>().setCheckedStatus(audioAttached)
    }

    private fun showStudentsHandsUp(isEnable: Boolean) {
        setMicEnable(isEnable)
    }

    private fun showVisitorFail() {
        showToastMessage(getString(R.string.bjy_base_media_visitor_fail))
    }

    override fun dispose() {
        RxUtils.dispose(subscriptionOfMic)
    }

    override fun getLayoutId(): Int {
        return R.layout.bjy_base_layout_setting_mic
    }

    override fun init(savedInstanceState: Bundle?) {
        initMicContainer()
    }

}
