package com.baijiayun.live.ui

import android.Manifest
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.baijia.bjydialog.MaterialDialog
import com.baijiayun.live.ui.preview.SettingBeautyDialogFragment
import com.baijiayun.live.ui.preview.SettingCameraDialogFragment
import com.baijiayun.live.ui.preview.VideoPreviewFragment
import com.baijiayun.livebase.context.LPConstants
import com.baijiayun.livebase.models.LPUserModel
import com.baijiayun.livecore.LiveSDK
import com.baijiayun.livecore.models.LPMediaModel
import com.baijiayun.livecore.wrapper.impl.LPCameraView
import com.baijiayun.liveuibase.ascamera.error.ErrorFragment
import com.baijiayun.liveuibase.ascamera.error.ErrorViewModel
import com.baijiayun.liveuibase.listeners.CallbackManager
import com.baijiayun.liveuibase.panel.MainVideoFragment
import com.baijiayun.liveuibase.ppt.BasePPTFragment
import com.baijiayun.liveuibase.speaklist.SwitchableStatus
import com.baijiayun.liveuibase.utils.getResolutionList
import com.baijiayun.liveuibase.viewmodel.RouterViewModel
import com.baijiayun.liveuibase.widgets.SettingSwitch
import com.baijiayun.liveuibase.widgets.setting.fragment.SettingCameraFragment
import com.baijiayun.liveuibase.widgets.setting.fragment.SettingMicFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class LiveRoomTest {
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun enter(type: LPConstants.LPUserType, name: String = "张三"): LiveRoomSingleActivity {
        val intent = Intent(RuntimeEnvironment.getApplication(), LiveRoomSingleActivity::class.java)
                .putExtra(LiveRoomSingleActivity.EXTRA_ROOM_ID, "10086")
                .putExtra(LiveRoomSingleActivity.EXTRA_USER_ID, "u1")
                .putExtra(LiveRoomSingleActivity.EXTRA_USER_NUMBER, "n1")
                .putExtra(LiveRoomSingleActivity.EXTRA_USER_NAME, name)
                .putExtra(LiveRoomSingleActivity.EXTRA_USER_TYPE, type.name)
        val activity = Robolectric.buildActivity(LiveRoomSingleActivity::class.java, intent).setup().get()
        idle()
        return activity
    }

    private val LiveRoomSingleActivity.router get() = ViewModelProvider(this)[RouterViewModel::class.java]

    private fun LiveRoomSingleActivity.fragmentIn(container: View): Fragment? = supportFragmentManager.findFragmentById(container.id)

    /** Taps the option of a settings row. */
    private fun SettingSwitch.tap(index: Int) {
        ((getChildAt(1) as ViewGroup).getChildAt(index)).performClick()
        idle()
    }

    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    @After
    fun tearDown() {
        LiveSDK.isAudioBackOpen = false
    }

    @Test
    fun teacherPreviewsCameraThenStartsClassWithItOn() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA)
        val activity = enter(LPConstants.LPUserType.Teacher, "张老师")
        val binding = activity.binding
        assertTrue(activity.fragmentIn(binding.activityLiveRoomPadRoomPptContainer) is BasePPTFragment)
        assertTrue(activity.fragmentIn(binding.activityLiveRoomPadRoomMainVideoContainer) is MainVideoFragment)
        assertTrue(activity.fragmentIn(binding.activityLiveRoomVideoPreview) is VideoPreviewFragment)
        assertEquals("张老师(老师)", activity.findViewById<TextView>(R.id.item_local_speaker_name).text.toString())
        val recorder = activity.router.liveRoom.recorder
        val camera = activity.findViewById<LPCameraView>(R.id.camera_view)
        assertEquals(View.VISIBLE, camera.visibility)
        assertEquals(camera, recorder.preview)

        activity.findViewById<View>(R.id.start_class_btn).performClick()
        idle()
        assertTrue(activity.router.liveRoom.isClassStarted)
        assertNull(activity.fragmentIn(binding.activityLiveRoomVideoPreview))
        assertTrue(recorder.isPublishing)
        assertTrue(recorder.isVideoAttached)
        assertTrue(activity.localItem.view.findViewById<ViewGroup>(R.id.item_local_speaker_avatar_container).getChildAt(0) is LPCameraView)
    }

    @Test
    fun studentGetsNoPreview() {
        val activity = enter(LPConstants.LPUserType.Student)
        assertNull(activity.fragmentIn(activity.binding.activityLiveRoomVideoPreview))
        assertEquals("张三", activity.findViewById<TextView>(R.id.item_local_speaker_name).text.toString())
    }

    @Test
    fun previewCameraSettingsChooseCameraAndDefinition() {
        val activity = enter(LPConstants.LPUserType.Teacher)
        val room = activity.router.liveRoom
        activity.router.shouldAttachVideo.value = true
        activity.findViewById<View>(R.id.camera_setting_tv).performClick()
        idle()
        val preview = activity.fragmentIn(activity.binding.activityLiveRoomVideoPreview) as VideoPreviewFragment
        val dialog = preview.childFragmentManager.fragments.single() as SettingCameraDialogFragment
        val settings = dialog.childFragmentManager.fragments.single() as SettingCameraFragment
        // Up to the recorder's 720p, without 720p itself unless the partner allows it: four, so 30 dp wider.
        assertEquals(listOf(LPConstants.LPResolutionType.LOW, LPConstants.LPResolutionType._360, LPConstants.LPResolutionType.HIGH, LPConstants.LPResolutionType._540), room.getResolutionList())
        assertEquals((330 * activity.resources.displayMetrics.density).toInt(), dialog.dialog!!.window!!.attributes.width)

        val quality = settings.requireView().findViewById<SettingSwitch>(R.id.bjy_base_setting_camera_quality_switch)
        assertEquals(listOf("流畅", "360P", "高清", "超清"), quality.subOptionList)
        quality.tap(2)
        assertEquals(LPConstants.LPResolutionType.HIGH, room.recorder.videoDefinition)

        settings.requireView().findViewById<SettingSwitch>(R.id.bjy_base_setting_camera_open_switch).tap(1)
        assertFalse(activity.router.shouldAttachVideoValue)
        assertEquals(View.GONE, activity.findViewById<View>(R.id.camera_view).visibility)
        assertFalse(quality.isEnabled)
    }

    @Test
    fun previewBeautyPanelSetsTheLevelAndCloses() {
        val activity = enter(LPConstants.LPUserType.Teacher)
        activity.findViewById<View>(R.id.beauty_tv).performClick()
        idle()
        val preview = activity.fragmentIn(activity.binding.activityLiveRoomVideoPreview) as VideoPreviewFragment
        val dialog = preview.childFragmentManager.fragments.single() as SettingBeautyDialogFragment
        val level = dialog.requireView().findViewById<SettingSwitch>(R.id.bjy_base_setting_beauty_level_switch)
        level.tap(2)
        assertEquals(2, activity.router.liveRoom.recorder.beautyLevel)
        dialog.requireView().findViewById<View>(R.id.close_iv).performClick()
        idle()
        assertFalse(dialog.isAdded)
    }

    @Test
    fun inClassCameraSettingsRefuseDefinitionAboveTheMaximum() {
        val activity = enter(LPConstants.LPUserType.Teacher)
        val room = activity.router.liveRoom
        room.requestClassStart()
        room.partnerConfig.support720p = true
        idle()
        val settings = SettingCameraFragment().apply { routerViewModel = activity.router }
        activity.supportFragmentManager.beginTransaction().add(activity.binding.activityLiveRoomPadRoomInteractionContainer.id, settings).commitNow()
        val open = settings.requireView().findViewById<SettingSwitch>(R.id.bjy_base_setting_camera_open_switch)
        open.tap(0)
        assertTrue(room.recorder.isVideoAttached)
        val quality = settings.requireView().findViewById<SettingSwitch>(R.id.bjy_base_setting_camera_quality_switch)
        assertEquals(5, quality.subOptionList.size)
        room.recorder.maxVideoDefinition = LPConstants.LPResolutionType.HIGH
        quality.tap(4)
        assertEquals("超出最高清晰度", ShadowToast.getTextOfLatestToast())
        assertEquals(LPConstants.LPResolutionType.LOW, room.recorder.videoDefinition)

        val orientation = settings.requireView().findViewById<SettingSwitch>(R.id.bjy_base_setting_camera_orientation_switch)
        orientation.tap(1)
        assertFalse(room.recorder.cameraOrientation)
    }

    @Test
    fun micSettingsFollowTheRole() {
        val teacher = enter(LPConstants.LPUserType.Teacher)
        teacher.router.liveRoom.requestClassStart()
        val mic = SettingMicFragment().apply { routerViewModel = teacher.router }
        teacher.supportFragmentManager.beginTransaction().add(teacher.binding.activityLiveRoomPadRoomInteractionContainer.id, mic).commitNow()
        val view = mic.requireView()
        view.findViewById<SettingSwitch>(R.id.bjy_base_setting_mic_open_switch).tap(0)
        assertTrue(teacher.router.liveRoom.recorder.isAudioAttached)
        view.findViewById<SettingSwitch>(R.id.bjy_base_setting_background_audio_switch).tap(0)
        assertTrue(LiveSDK.isAudioBackOpen)

        // A student already speaking in a multi room cannot switch the mic himself.
        val student = enter(LPConstants.LPUserType.Student)
        val room = student.router.liveRoom
        room.requestClassStart()
        room.speakQueueVM.publish(LPMediaModel().apply { user = room.currentUser as LPUserModel; userId = "u1" })
        val studentMic = SettingMicFragment().apply { routerViewModel = student.router }
        student.supportFragmentManager.beginTransaction().add(student.binding.activityLiveRoomPadRoomInteractionContainer.id, studentMic).commitNow()
        studentMic.requireView().findViewById<SettingSwitch>(R.id.bjy_base_setting_mic_open_switch).tap(0)
        assertFalse(room.recorder.isAudioAttached)

        val visitor = enter(LPConstants.LPUserType.Visitor)
        visitor.router.liveRoom.requestClassStart()
        val visitorMic = SettingMicFragment().apply { routerViewModel = visitor.router }
        visitor.supportFragmentManager.beginTransaction().add(visitor.binding.activityLiveRoomPadRoomInteractionContainer.id, visitorMic).commitNow()
        visitorMic.requireView().findViewById<SettingSwitch>(R.id.bjy_base_setting_mic_open_switch).tap(0)
        assertEquals("游客无法开启麦克风", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun errorPanelReentersFinishesOrCloses() {
        val activity = enter(LPConstants.LPUserType.Student)
        val model = ViewModelProvider(activity)[ErrorViewModel::class.java]
        model.title.value = "连接失败"
        model.positive.value = "关闭"
        val show = {
            activity.supportFragmentManager.beginTransaction().replace(activity.binding.activityLiveRoomPadRoomErrorContainer.id, ErrorFragment()).commitNow()
            idle()
        }
        show()
        assertEquals("连接失败", activity.findViewById<TextView>(R.id.base_error_title).text.toString())
        assertEquals(View.GONE, activity.findViewById<View>(R.id.base_error_content).visibility)
        model.content.value = "网络不可用"
        idle()
        assertEquals("网络不可用", activity.findViewById<TextView>(R.id.base_error_content).text.toString())

        activity.findViewById<View>(R.id.base_error_positive).performClick()
        idle()
        assertNull(activity.fragmentIn(activity.binding.activityLiveRoomPadRoomErrorContainer))

        show()
        model.handlerWay = ErrorFragment.ErrorType.ERROR_HANDLE_FINISH
        activity.findViewById<View>(R.id.base_error_positive).performClick()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun loginConflictDialogLeavesTheRoom() {
        val activity = enter(LPConstants.LPUserType.Student)
        var exited = false
        CallbackManager.getInstance().enterRoomConflictListener.onConflict(activity, LPConstants.LPEndType.iOS) { exited = true }
        val dialog = ShadowDialog.getLatestDialog() as MaterialDialog
        assertTrue(texts(dialog.window!!.decorView).contains("您的账号已在iOS登录"))
        dialog.getActionButton(MaterialDialog.DialogAction.POSITIVE).performClick()
        assertTrue(exited)
    }

    @Test
    fun mainVideoShowsPresenterLeftWhenItsVideoGoes() {
        val activity = enter(LPConstants.LPUserType.Teacher)
        val main = activity.fragmentIn(activity.binding.activityLiveRoomPadRoomMainVideoContainer) as MainVideoFragment
        val item = activity.localItem
        main.addSwitchable(item)
        assertEquals(SwitchableStatus.MainVideo, item.switchableStatus)
        main.removeSwitchable(item)
        assertEquals(main.placeholderItem, activity.router.mainVideoItem)
        assertEquals("主讲人暂时离开", (main.videoContainer.getChildAt(0) as TextView).text.toString())
    }
}
