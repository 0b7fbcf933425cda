/*
 * Robolectric tests that drive LiveRoomSingleActivity through a live class, from preview and
 * settings to speakers, errors and floating. Each test builds the activity from an intent with
 * `enter`, then acts on it. Room state is reached through the activity's RouterViewModel, using
 * the `router` extension and its `liveRoom`. Server events are simulated by calling the room's
 * view models directly, such as `speakQueueVM.publish`, `onlineUserVM.userIn` and `userOut`, and
 * `reportError`. After every click or event the main looper is idled so that posted UI work has
 * run before anything is asserted. Views built at runtime, such as list dialogs, tiles and video
 * views, are found by walking view trees.
 */
package com.baijiayun.live.ui

import android.Manifest
import android.content.Intent
import android.graphics.Color
import android.os.Looper
import android.view.Gravity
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
import com.baijiayun.livecore.context.LPError
import com.baijiayun.livecore.context.LiveRoom
import com.baijiayun.livecore.models.LPMediaModel
import com.baijiayun.livecore.wrapper.impl.LPVideoView
import com.baijiayun.live.ui.preview.PreviewSettingDialogFragment
import com.baijiayun.liveuibase.widgets.setting.BaseSettingFragment
import org.junit.Assert.assertSame
import org.robolectric.shadows.ShadowSettings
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
import io.reactivex.plugins.RxJavaPlugins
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
    /**
     * Work posted to the main looper runs only when the looper is idled, so every helper that acts
     * on the UI calls this before returning.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * The room ID, user ID, user number, name and user type go in as extras, and the type is
     * passed as the enum constant's name. `setup()` takes the activity through create, start and
     * resume, and `idle()` then lets the fragments posted during startup attach before the
     * activity is returned.
     */
    private fun enter(type: LPConstants.LPUserType, name: String = "张三"): LiveRoomSingleActivity {
        val intent = Intent(RuntimeEnvironment.getApplication(), LiveRoomSingleActivity::class.java)
                .putExtra(LiveRoomSingleActivity.EXTRA_ROOM_ID, "10086")
                .putExtra(LiveRoomSingleActivity.EXTRA_USER_ID, "u1")
                .putExtra(LiveRoomSingleActivity.EXTRA_USER_NUMBER, "n1")
                .putExtra(LiveRoomSingleActivity.EXTRA_USER_NAME, name)
                .putExtra(LiveRoomSingleActivity.EXTRA_USER_TYPE, type.name)
        // The activity is built with the default `setup()` lifecycle.
        val activity = Robolectric.buildActivity(LiveRoomSingleActivity::class.java, intent).setup().get()
        idle()
        return activity
    }

    /**
     * ViewModelProvider returns the one RouterViewModel held in this activity's ViewModelStore and
     * creates it on first access, so repeated reads give the same object.
     */
    private val LiveRoomSingleActivity.router get() = ViewModelProvider(this)[RouterViewModel::class.java]

    /**
     * FragmentManager finds a fragment added to a container by that container's view id. The
     * result is null when nothing is attached there, which tests use to check that a fragment was
     * removed.
     */
    private fun LiveRoomSingleActivity.fragmentIn(container: View): Fragment? = supportFragmentManager.findFragmentById(container.id)

    /** Taps the option of a settings row. */
    private fun SettingSwitch.tap(index: Int) {
        ((getChildAt(1) as ViewGroup).getChildAt(index)).performClick()
        // Child 1 of the SettingSwitch is taken as the row of options and `index` picks one within
        // it; for example `tap(2)` on the quality row clicks its third option. Idling lets the
        // click reach the recorder before the caller asserts.
        idle()
    }

    /** Taps the entry of the open list dialog. */
    private fun pick(item: String) {
        // The search is depth-first and returns the first TextView whose text equals `item`
        // exactly. It returns null if there is no match, so the `!!` below fails the test when the
        // entry is missing.
        fun find(view: View): View? = when {
            view is TextView && view.text.toString() == item -> view
            view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it)) }
            else -> null
        }
        // Only the most recently shown dialog is searched, so `pick` must directly follow the
        // click that opened the list.
        find(ShadowDialog.getLatestDialog().window!!.decorView)!!.performClick()
        idle()
    }

    /** Opens a panel of the room's settings control. */
    private fun openSetting(activity: LiveRoomSingleActivity, item: String): BaseSettingFragment {
        // The settings control opens a list dialog, and picking an entry is expected to show a
        // PreviewSettingDialogFragment tagged "setting". `single()` throws unless that dialog
        // holds exactly one child fragment, which is the chosen panel.
        activity.findViewById<View>(R.id.live_room_setting_tv).performClick()
        pick(item)
        val dialog = activity.supportFragmentManager.findFragmentByTag("setting") as PreviewSettingDialogFragment
        return dialog.childFragmentManager.fragments.single() as BaseSettingFragment
    }

    /** A user of the room starts (or stops) video, as the live-class server tells. */
    private fun speaker(room: LiveRoom, id: String, type: LPConstants.LPUserType, video: Boolean = true): LPUserModel {
        // An online user with this id is reused if one exists. Otherwise a user is created with
        // the id as both of its ids and a name built from it, and it is registered through
        // `userIn` before publishing. Publishing a media model with `videoOn = video` stands for
        // the server's report of that user's video, so `video = false` is how tests stop a
        // speaker.
        val user = room.onlineUserVM.getUserById(id) as LPUserModel? ?: LPUserModel(id, id, "用户$id", type).also { room.onlineUserVM.userIn(it) }
        room.speakQueueVM.publish(LPMediaModel().apply { this.user = user; userId = id; videoOn = video })
        idle()
        return user
    }

    /**
     * Depth-first search that returns the first LPVideoView under `view`, or null.
     */
    private fun videoIn(view: View): LPVideoView? = when (view) {
        is LPVideoView -> view
        is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { videoIn(view.getChildAt(it)) }
        else -> null
    }

    /**
     * Collects the text of every TextView in depth-first order. Buttons and edit fields are
     * TextViews too, so their text is included when a test asserts the exact contents of an area.
     */
    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    @After
    fun tearDown() {
        // One test sets this static flag, and resetting it keeps the order of tests from
        // mattering.
        LiveSDK.isAudioBackOpen = false
    }

    @Test
    fun teacherPreviewsCameraThenStartsClassWithItOn() {
        // The camera permission is granted before the activity is created, so it is already in
        // place when the preview starts.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA)
        val activity = enter(LPConstants.LPUserType.Teacher, "张老师")
        val binding = activity.binding
        // A teacher's layout is expected to hold the courseware, the main video and the camera
        // preview, each in its own container.
        assertTrue(activity.fragmentIn(binding.activityLiveRoomPadRoomPptContainer) is BasePPTFragment)
        assertTrue(activity.fragmentIn(binding.activityLiveRoomPadRoomMainVideoContainer) is MainVideoFragment)
        assertTrue(activity.fragmentIn(binding.activityLiveRoomVideoPreview) is VideoPreviewFragment)
        // The teacher's local name is shown with a role suffix, while `studentGetsNoPreview`
        // expects a student's bare name.
        assertEquals("张老师(老师)", activity.findViewById<TextView>(R.id.item_local_speaker_name).text.toString())
        val recorder = activity.router.liveRoom.recorder
        val camera = activity.findViewById<LPCameraView>(R.id.camera_view)
        assertEquals(View.VISIBLE, camera.visibility)
        // The preview's camera view is expected to be the recorder's preview target.
        assertEquals(camera, recorder.preview)

        // While the preview has no view, the room's speakers do not reach it; its view comes back
        // with the camera on.
        val preview = activity.fragmentIn(binding.activityLiveRoomVideoPreview)!!
        // Rx errors that no subscriber handles go to the global RxJavaPlugins handler. Collecting
        // them here catches any error raised while a speaker event arrives at a preview whose view
        // is gone.
        val errors = mutableListOf<Throwable>()
        RxJavaPlugins.setErrorHandler { errors += it }
        // `detach` destroys the fragment's view but keeps the fragment, and `commitNow` applies
        // this at once, so the speaker event below arrives while the preview has no view.
        activity.supportFragmentManager.beginTransaction().detach(preview).commitNow()
        speaker(activity.router.liveRoom, "s5", LPConstants.LPUserType.Student)
        activity.supportFragmentManager.beginTransaction().attach(preview).commitNow()
        idle()
        // The default handler is restored before asserting, so a failed assertion cannot leave the
        // capturing handler installed.
        RxJavaPlugins.reset()
        assertEquals(emptyList<Throwable>(), errors)
        // The camera view is looked up again because attaching the fragment built a new view.
        assertEquals(View.VISIBLE, activity.findViewById<LPCameraView>(R.id.camera_view).visibility)

        activity.findViewById<View>(R.id.start_class_btn).performClick()
        idle()
        assertTrue(activity.router.liveRoom.isClassStarted)
        // Once the class has started, the preview fragment is expected to be gone and the local
        // speaker's avatar container to hold the camera view.
        assertNull(activity.fragmentIn(binding.activityLiveRoomVideoPreview))
        assertTrue(recorder.isPublishing)
        assertTrue(recorder.isVideoAttached)
        assertTrue(activity.localItem.view.findViewById<ViewGroup>(R.id.item_local_speaker_avatar_container).getChildAt(0) is LPCameraView)
    }

    @Test
    fun studentGetsNoPreview() {
        val activity = enter(LPConstants.LPUserType.Student)
        // A student gets no preview fragment and a name without a suffix.
        assertNull(activity.fragmentIn(activity.binding.activityLiveRoomVideoPreview))
        assertEquals("张三", activity.findViewById<TextView>(R.id.item_local_speaker_name).text.toString())
    }

    @Test
    fun previewCameraSettingsChooseCameraAndDefinition() {
        val activity = enter(LPConstants.LPUserType.Teacher)
        val room = activity.router.liveRoom
        // Video is switched on first, so the camera is on when the settings open and tapping
        // option 1 of the open switch below turns it off.
        activity.router.shouldAttachVideo.value = true
        activity.findViewById<View>(R.id.camera_setting_tv).performClick()
        idle()
        val preview = activity.fragmentIn(activity.binding.activityLiveRoomVideoPreview) as VideoPreviewFragment
        val dialog = preview.childFragmentManager.fragments.single() as SettingCameraDialogFragment
        val settings = dialog.childFragmentManager.fragments.single() as SettingCameraFragment
        // A height above zero shows that the dialog's container was laid out.
        assertTrue(dialog.requireView().findViewById<View>(R.id.setting_container).height > 0)
        // Up to the recorder's 720p, without 720p itself unless the partner allows it: four, so 30 dp wider.
        assertEquals(listOf(LPConstants.LPResolutionType.LOW, LPConstants.LPResolutionType._360, LPConstants.LPResolutionType.HIGH, LPConstants.LPResolutionType._540), room.getResolutionList())
        // The expected width is 330 dp in pixels, truncated by `toInt`: at density 2.0 that is
        // 660, and at 1.5 it is 495.
        assertEquals((330 * activity.resources.displayMetrics.density).toInt(), dialog.dialog!!.window!!.attributes.width)

        val quality = settings.requireView().findViewById<SettingSwitch>(R.id.bjy_base_setting_camera_quality_switch)
        // The labels follow the order of the resolution list, so tapping index 2 selects HIGH, the
        // third entry.
        assertEquals(listOf("流畅", "360P", "高清", "超清"), quality.subOptionList)
        quality.tap(2)
        assertEquals(LPConstants.LPResolutionType.HIGH, room.recorder.videoDefinition)

        // Index 1 of the open switch turns the camera off. That is expected to clear
        // `shouldAttachVideo`, hide the camera view and disable the quality row.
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
        // Tapping index 2 of the level row is expected to give beauty level 2.
        level.tap(2)
        assertEquals(2, activity.router.liveRoom.recorder.beautyLevel)
        // The close icon removes the dialog from the preview's child fragment manager, so it is no
        // longer added.
        dialog.requireView().findViewById<View>(R.id.close_iv).performClick()
        idle()
        assertFalse(dialog.isAdded)
    }

    @Test
    fun inClassCameraSettingsRefuseDefinitionAboveTheMaximum() {
        val activity = enter(LPConstants.LPUserType.Teacher)
        val room = activity.router.liveRoom
        // The class start and the 720p permission are both set before idling, so both have taken
        // effect when the panel opens.
        room.requestClassStart()
        room.partnerConfig.support720p = true
        idle()
        val settings = openSetting(activity, "摄像头") as SettingCameraFragment
        val open = settings.requireView().findViewById<SettingSwitch>(R.id.bjy_base_setting_camera_open_switch)
        open.tap(0)
        assertTrue(room.recorder.isVideoAttached)
        val quality = settings.requireView().findViewById<SettingSwitch>(R.id.bjy_base_setting_camera_quality_switch)
        // With 720p allowed there are five quality options, one more than the four in the preview
        // test.
        assertEquals(5, quality.subOptionList.size)
        // The maximum is lowered after the panel is built, so option 4, the highest, is still
        // offered. Choosing it must be refused with a toast, and the definition stays at LOW.
        room.recorder.maxVideoDefinition = LPConstants.LPResolutionType.HIGH
        quality.tap(4)
        assertEquals("超出最高清晰度", ShadowToast.getTextOfLatestToast())
        assertEquals(LPConstants.LPResolutionType.LOW, room.recorder.videoDefinition)

        val orientation = settings.requireView().findViewById<SettingSwitch>(R.id.bjy_base_setting_camera_orientation_switch)
        // Index 1 of the orientation row is expected to set `cameraOrientation` to false.
        orientation.tap(1)
        assertFalse(room.recorder.cameraOrientation)
    }

    @Test
    fun micSettingsFollowTheRole() {
        val teacher = enter(LPConstants.LPUserType.Teacher)
        teacher.router.liveRoom.requestClassStart()
        val view = openSetting(teacher, "麦克风").requireView()
        // Index 0 of the mic row turns the teacher's microphone on.
        view.findViewById<SettingSwitch>(R.id.bjy_base_setting_mic_open_switch).tap(0)
        assertTrue(teacher.router.liveRoom.recorder.isAudioAttached)
        // This row sets the static `LiveSDK.isAudioBackOpen`, which `tearDown` clears.
        view.findViewById<SettingSwitch>(R.id.bjy_base_setting_background_audio_switch).tap(0)
        assertTrue(LiveSDK.isAudioBackOpen)

        // A student already speaking in a multi room cannot switch the mic himself.
        val student = enter(LPConstants.LPUserType.Student)
        // Each call to `enter` builds a separate activity with its own router and room, so the
        // teacher's state does not carry over.
        val room = student.router.liveRoom
        room.requestClassStart()
        // The userId "u1" matches the EXTRA_USER_ID given by `enter`, so this marks the current
        // student as already speaking.
        room.speakQueueVM.publish(LPMediaModel().apply { user = room.currentUser as LPUserModel; userId = "u1" })
        openSetting(student, "麦克风").requireView().findViewById<SettingSwitch>(R.id.bjy_base_setting_mic_open_switch).tap(0)
        assertFalse(room.recorder.isAudioAttached)

        // A visitor's attempt to open the mic is refused with a toast.
        val visitor = enter(LPConstants.LPUserType.Visitor)
        visitor.router.liveRoom.requestClassStart()
        openSetting(visitor, "麦克风").requireView().findViewById<SettingSwitch>(R.id.bjy_base_setting_mic_open_switch).tap(0)
        assertEquals("游客无法开启麦克风", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun roomErrorsShowThePanelThatReentersOrLeaves() {
        // The intent carries no extras, since this test needs only the error panel.
        val controller = Robolectric.buildActivity(LiveRoomSingleActivity::class.java, Intent(RuntimeEnvironment.getApplication(), LiveRoomSingleActivity::class.java)).setup()
        val activity = controller.get()
        // A connection-lost error is expected to show the error panel with a fixed title, the
        // error's own message and a reconnect button.
        activity.router.liveRoom.reportError(LPError(LPError.CODE_ERROR_CONNECTION_LOST, "网络连接断开"))
        idle()
        assertEquals("出错了", activity.findViewById<TextView>(R.id.base_error_title).text.toString())
        assertEquals("网络连接断开", activity.findViewById<TextView>(R.id.base_error_content).text.toString())
        activity.findViewById<TextView>(R.id.base_error_positive).apply { assertEquals("重新连接", text.toString()) }.performClick()
        // `recreate` destroys the activity and builds a new one on the same controller, and
        // `get()` then returns the new instance, whose error container is expected to be empty.
        controller.recreate()
        idle()
        val again = controller.get()
        assertNull(again.fragmentIn(again.binding.activityLiveRoomPadRoomErrorContainer))

        // For a room-closed error the panel hides its negative button, and the positive button
        // finishes the activity.
        again.router.liveRoom.reportError(LPError(LPError.CODE_ERROR_ROOM_CLOSED, "教室已关闭"))
        idle()
        assertEquals(View.GONE, again.findViewById<View>(R.id.base_error_negative).visibility)
        again.findViewById<TextView>(R.id.base_error_positive).apply { assertEquals("退出", text.toString()) }.performClick()
        assertTrue(again.isFinishing)
    }

    @Test
    fun loginConflictDialogLeavesTheRoom() {
        val activity = enter(LPConstants.LPUserType.Student)
        var exited = false
        // The conflict listener is called directly with the iOS end type and a callback. The
        // dialog text names the end type, and its positive button must run the callback.
        CallbackManager.getInstance().enterRoomConflictListener.onConflict(activity, LPConstants.LPEndType.iOS) { exited = true }
        val dialog = ShadowDialog.getLatestDialog() as MaterialDialog
        assertTrue(texts(dialog.window!!.decorView).contains("您的账号已在iOS登录"))
        dialog.getActionButton(MaterialDialog.DialogAction.POSITIVE).performClick()
        assertTrue(exited)
    }

    @Test
    fun presenterTakesTheMainVideoAndOtherSpeakersGetTiles() {
        val activity = enter(LPConstants.LPUserType.Student)
        val room = activity.router.liveRoom
        val main = activity.binding.activityLiveRoomPadRoomMainVideoContainer
        val list = activity.findViewById<ViewGroup>(R.id.live_room_speaker_list)
        room.onlineUserVM.userIn(LPUserModel("t1", "t1", "王老师", LPConstants.LPUserType.Teacher))
        // The presenter is set to t1 before t1 publishes video, so t1's video goes to the main
        // container rather than to a tile.
        room.speakQueueVM.requestSwitchPresenter("t1")
        speaker(room, "t1", LPConstants.LPUserType.Teacher)
        assertEquals("t1", videoIn(main)!!.playingUserId)
        speaker(room, "s2", LPConstants.LPUserType.Student)
        // s2 starting video adds a tile and starts playback, and stopping its video removes both,
        // so the count goes from two to one.
        assertEquals(2, list.childCount)
        assertTrue(room.player.isPlaying("s2"))
        speaker(room, "s2", LPConstants.LPUserType.Student, video = false)
        assertEquals(1, list.childCount)
        assertFalse(room.player.isPlaying("s2"))
        speaker(room, "s3", LPConstants.LPUserType.Student)
        var error: Throwable? = null
        // `userOut` runs on a background thread and must not throw there. `join` waits for it, and
        // after idling s3's tile is gone, leaving one child.
        Thread { try { room.onlineUserVM.userOut("s3") } catch (e: Throwable) { error = e } }.apply { start(); join() }
        assertNull(error)
        idle()
        assertEquals(1, list.childCount)

        // An empty presenter id clears the presenter. The main area is expected to show a single
        // white, centred, full-width placeholder text, and t1 gets a tile, which makes two
        // children.
        room.speakQueueVM.requestSwitchPresenter("")
        idle()
        assertEquals(listOf("主讲人暂时离开"), texts(main))
        val leave = ArrayList<View>().also { main.findViewsWithText(it, "主讲人暂时离开", View.FIND_VIEWS_WITH_TEXT) }.single() as TextView
        assertEquals(Color.WHITE, leave.currentTextColor)
        assertEquals(Gravity.CENTER, leave.gravity)
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, leave.layoutParams.width)
        assertEquals(2, list.childCount)
    }

    @Test
    fun tilesGoFullScreenAndSwapWithTheCourseware() {
        val activity = enter(LPConstants.LPUserType.Student)
        val room = activity.router.liveRoom
        room.onlineUserVM.userIn(LPUserModel("t1", "t1", "王老师", LPConstants.LPUserType.Teacher))
        room.speakQueueVM.requestSwitchPresenter("t1")
        speaker(room, "t1", LPConstants.LPUserType.Teacher)
        val main = activity.binding.activityLiveRoomPadRoomMainVideoContainer
        // `place` remembers the tile's parent so the test can check that the tile returns there.
        val tile = activity.router.mainVideoItem!!.view
        val place = tile.parent
        // Clicking a tile opens a list dialog of actions, and `pick` chooses one by its text.
        tile.performClick()
        pick("全屏")
        assertSame(activity.binding.activityLiveRoomPadRoomFullScreenContainer, tile.parent)
        tile.performClick()
        pick("退出全屏")
        assertSame(place, tile.parent)

        val ppt = activity.fragmentIn(activity.binding.activityLiveRoomPadRoomPptContainer)!!.requireView()
        tile.performClick()
        // Maximising swaps the tile and the courseware: the tile goes into the courseware
        // container and the courseware view takes the tile's place. A second maximise swaps them
        // back.
        pick("最大化")
        assertSame(activity.binding.activityLiveRoomPadRoomPptContainer, tile.parent)
        assertSame(place, ppt.parent)
        // The placeholder must not show in the main area while the presenter is maximised.
        assertFalse(texts(main).contains("主讲人暂时离开"))
        tile.performClick()
        pick("最大化")
        assertSame(place, tile.parent)
        assertSame(activity.binding.activityLiveRoomPadRoomPptContainer, ppt.parent)

        // A presenter who stops after being maximised and back, or leaves while maximised, leaves
        // the placeholder in the main video and the courseware in its place.
        speaker(room, "t1", LPConstants.LPUserType.Teacher, video = false)
        // After t1 stops video, the placeholder returns to the main area.
        assertEquals(listOf("主讲人暂时离开"), texts(main))
        // A new presenter is maximised and then leaves while maximised. The courseware must go
        // back to its container and the placeholder to the main area.
        room.speakQueueVM.requestSwitchPresenter("s9")
        speaker(room, "s9", LPConstants.LPUserType.Student)
        activity.router.mainVideoItem!!.view.performClick()
        pick("最大化")
        assertSame(place, ppt.parent)
        room.onlineUserVM.userOut("s9")
        idle()
        assertSame(activity.binding.activityLiveRoomPadRoomPptContainer, ppt.parent)
        assertEquals(listOf("主讲人暂时离开"), texts(main))
    }

    @Test
    fun leavingTheAppFloatsTheClass() {
        // With drawing over other apps allowed, pause and stop are expected to put the router in
        // picture-in-picture mode, and restart, start and resume to leave it. `value == true`
        // treats a null value as false.
        ShadowSettings.setCanDrawOverlays(true)
        val controller = Robolectric.buildActivity(LiveRoomSingleActivity::class.java, Intent(RuntimeEnvironment.getApplication(), LiveRoomSingleActivity::class.java)).setup()
        val router = controller.get().router
        controller.pause().stop()
        assertTrue(router.isInPiP().value == true)
        controller.restart().start().resume()
        assertFalse(router.isInPiP().value == true)
        controller.pause().stop().destroy()
    }
}
