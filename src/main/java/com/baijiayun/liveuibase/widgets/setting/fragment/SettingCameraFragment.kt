package com.baijiayun.liveuibase.widgets.setting.fragment

import android.os.Bundle
import com.baijiayun.bjyutils.reactivex.RxUtils
import com.baijiayun.livebase.context.LPConstants
import com.baijiayun.liveuibase.R
import com.baijiayun.liveuibase.R.id
import com.baijiayun.liveuibase.utils.enableVideoPreviewBeforeClass
import com.baijiayun.liveuibase.utils.getResolutionList
import com.baijiayun.liveuibase.utils.resolutionList
import com.baijiayun.liveuibase.widgets.SettingSwitch
import com.baijiayun.liveuibase.widgets.setting.BaseSettingFragment
import com.baijiayun.liveuibase.widgets.switchCompat.MultiSwitchCompat
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

/**
 * 摄像头布局
 */
class SettingCameraFragment : BaseSettingFragment() {
    private var subscriptionOfCamera: Disposable? = null

    private fun attachLocalVideo() {
        routerViewModel.actionAttachLocalVideo.value = true
    }

    private fun changeCamera() {
        val liveRoom = routerViewModel.liveRoom
        val recorder = liveRoom.recorder
        if (liveRoom.roomMediaType == LPConstants.LPMediaType.Audio) return //纯音频不做操作
        val type = liveRoom.currentUser.type
        when (type) {
            LPConstants.LPUserType.Student -> {
                if (recorder.isVideoAttached) {
                    detachLocalVideo()
                } else {
                    attachLocalVideo()
                }
                showCameraSwitchStatus(recorder.isVideoAttached)
            }
            LPConstants.LPUserType.Assistant, LPConstants.LPUserType.Teacher -> {
                recorder.publish()
                if (recorder.isVideoAttached) {
                    showCameraSwitchStatus(!recorder.isVideoAttached)
                    detachLocalVideo()
                } else {
                    showCameraSwitchStatus(!recorder.isVideoAttached)
                    attachLocalVideo()
                }
            }
            else -> return
        }
    }

    private fun detachLocalVideo() {
        routerViewModel.actionAttachLocalVideo.value = false
    }

    /**
     * 相机翻转
     */
    private fun getCameraOrientation(): Boolean {
        return routerViewModel.liveRoom.recorder.cameraOrientation
    }

    private fun initCameraContainer() {
        `$`.clearRefCache()
        routerViewModel?.let { routerViewModel ->
            if (routerViewModel.enableVideoPreviewBeforeClass()) {
                setCameraEnable(true)
                showCamera(routerViewModel.shouldAttachVideoValue)
                showWhichCamera(getCameraOrientation())
                showCameraSwitchStatus(routerViewModel.shouldAttachVideoValue)
                setDefinitionEnable(routerViewModel.shouldAttachVideoValue)
                routerViewModel.shouldAttachVideo.observe(this) { it: Boolean ->
                    setDefinitionEnable(it)
                    setWhichCameraEnable(it)
                }
            } else {
                if (isClassStart && !routerViewModel.liveRoom.isBroadcasting) {
                    setCameraEnable(true)
                    setDefinitionEnable(true)
                    setWhichCameraEnable(true)
                } else {
                    setCameraEnable(false)
                    setDefinitionEnable(false)
                    setWhichCameraEnable(false)
                }
                if (!isTeacherOrAssistant) {
                    showStudentsHandsUp(isStudentSpeakApply && !routerViewModel.liveRoom.isBroadcasting)
                    `$`.id(R.id.bjy_base_setting_camera_quality_switch).enable(isVideoAttached && isStudentSpeakApply && !routerViewModel.liveRoom.isBroadcasting)
                    `$`.id(R.id.bjy_base_setting_camera_orientation_switch).enable(isVideoAttached && isStudentSpeakApply && !routerViewModel.liveRoom.isBroadcasting)
                }
                showCamera(isVideoAttached)
                showWhichCamera(getCameraOrientation())
                showCameraSwitchStatus(isVideoAttached)
                setDefinitionEnable(isVideoAttached && !routerViewModel.liveRoom.speakQueueVM.isReplacedUser)
                subscriptionOfCamera = routerViewModel.liveRoom.recorder.observableOfCameraOn.observeOn(AndroidSchedulers.mainThread()).subscribe { cameraOn ->
                    setDefinitionEnable(cameraOn && !routerViewModel.liveRoom.speakQueueVM.isReplacedUser)
                    setWhichCameraEnable(cameraOn && !routerViewModel.liveRoom.speakQueueVM.isReplacedUser)
                    showCamera(cameraOn)
                }
            }
            `$`.id(R.id.bjy_base_setting_camera_open_switch).view<SettingSwitch>().setOnCheckedChangeListener(MultiSwitchCompat.OnCheckedChangeListener { view, selectIndex ->
                if (routerViewModel.enableVideoPreviewBeforeClass()) {
                    routerViewModel.shouldAttachVideo.value = selectIndex == 0
                } else {
                    changeCamera()
                }
                view?.apply {
                    view!!.isEnabled = false
                    view.postDelayed({ view.isEnabled = true }, 2000);
                }
            })
            routerViewModel.let {
                val resolutionSelector = `$`.id(R.id.bjy_base_setting_camera_quality_switch).view<SettingSwitch>()
                val resolutionList = routerViewModel.liveRoom.resolutionList
                resolutionSelector.subOptionList = getResolutionList(context!!, routerViewModel.liveRoom)
                resolutionSelector.checkedPosition = resolutionList.indexOf(getVideoDefinition())
                resolutionSelector.setOnCheckedChangeListener(MultiSwitchCompat.OnCheckedChangeListener { view, selectIndex ->
                    setCaptureVideoDefinition(resolutionList[selectIndex])?.let {
                        showToastMessage(it.message)
                    }
                })
            }
            `$`.id(R.id.bjy_base_setting_camera_orientation_switch).view<SettingSwitch>().setOnCheckedChangeListener(MultiSwitchCompat.OnCheckedChangeListener { view, selectIndex -> switchCamera(selectIndex == 0) })
        }
    }

    private fun setCameraAboutEnable(isEnable: Boolean) {
        setWhichCameraEnable(isEnable && !isReplaceCamera)
    }

    private fun setCameraEnable(isEnable: Boolean) {
        `$`.id(R.id.bjy_base_setting_camera_open_switch).enable(isEnable)
    }

    //分辨率
    private fun setDefinitionEnable(isEnable: Boolean) {
        `$`.id(R.id.bjy_base_setting_camera_quality_switch).enable(isEnable)
    }

    //相机翻转
    private fun setWhichCameraEnable(isEnable: Boolean) {
        `$`.id(R.id.bjy_base_setting_camera_orientation_switch).enable(isEnable)
    }

    private fun showCamera(videoAttached: Boolean) {
        `$`.id(R.id.bjy_base_setting_camera_open_switch).view<SettingSwitch>().setCheckedStatus(videoAttached)
    }

    //相机开关
    private fun showCameraSwitchStatus(whetherShow: Boolean) {
        setCameraAboutEnable(whetherShow)
    }

    private fun showStudentsHandsUp(isEnable: Boolean) {
        setCameraEnable(isEnable)
    }

    private fun showWhichCamera(cameraOrientation: Boolean) {
        `$`.id(R.id.bjy_base_setting_camera_orientation_switch).view<SettingSwitch>().setCheckedStatus(cameraOrientation)
    }

    /**
     * 设置摄像头，是否为前置
     */
    private fun switchCamera(asFront: Boolean) {
        val recorder = routerViewModel.liveRoom.recorder
        if (recorder != null) {
            if (asFront != recorder.cameraOrientation) {
                recorder.switchCamera()
                showWhichCamera(recorder.cameraOrientation)
            }
        }
    }

    override fun dispose() {
        RxUtils.dispose(subscriptionOfCamera)
    }

    override fun getLayoutId(): Int {
        return R.layout.bjy_base_layout_setting_camera
    }

    override fun init(savedInstanceState: Bundle?) {
        initCameraContainer()
    }

}
