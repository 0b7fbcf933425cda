/*
 * Shows the local user's own camera and microphone as a switchable tile in the speaker list and
 * turns the router's media decisions into recorder calls and view changes. The constructor
 * inflates the tile, fills the name label, subscribes to the recorder's camera and mic streams and
 * sets up the award icon. The host must register the instance as a lifecycle observer. On stop,
 * doStop records which media were attached, stops publishing and listens for remote media-control
 * messages. On resume, the resume flags re-attach media. Option, QR code and confirmation dialogs
 * let the user change screen mode, presenter, mirror, phone camera and video state.
 */
package com.baijiayun.liveuibase.speaklist.item

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Dialog
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.content.ContextCompat
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.baijia.bjydialog.MaterialDialog
import com.baijiayun.bjyutils.reactivex.RxUtils
import com.baijiayun.livebase.context.LPConstants
import com.baijiayun.livebase.models.imodels.IUserModel
import com.baijiayun.livebase.utils.ThemeDataUtil
import com.baijiayun.livecore.models.launch.LPAwardConfig
import com.baijiayun.livecore.wrapper.impl.LPCameraView
import com.baijiayun.livecore.wrapper.listener.LPRecorderListener
import com.baijiayun.liveuibase.R
import com.baijiayun.liveuibase.base.LiveRoomBaseActivity
import com.baijiayun.liveuibase.databinding.BjyBaseLayoutItemVideoBinding
import com.baijiayun.liveuibase.speaklist.BaseSwitchItem
import com.baijiayun.liveuibase.speaklist.Playable
import com.baijiayun.liveuibase.speaklist.SpeakItemType
import com.baijiayun.liveuibase.speaklist.SwitchableStatus
import com.baijiayun.liveuibase.speaklist.SwitchableType
import com.baijiayun.liveuibase.utils.hasParentView
import com.baijiayun.liveuibase.utils.isAdmin
import com.baijiayun.liveuibase.viewmodel.RouterViewModel
import com.baijiayun.liveuibase.widgets.dialog.AwardPopupWindow
import com.baijiayun.liveuibase.widgets.dialog.QRcodeDialog
import com.baijiayun.liveuibase.widgets.dialog.ThemeMaterialDialogBuilder
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import java.lang.ref.WeakReference

class LocalItem(rootView: ViewGroup, routerViewModel: RouterViewModel) : BaseSwitchItem(routerViewModel), Playable, DefaultLifecycleObserver {
    // 弱引用持有，避免录制监听器导致泄漏
    class LoadingListener(localItem: LocalItem) : LPRecorderListener {
        private val localItemWeakReference: WeakReference<LocalItem> = WeakReference(localItem)
        override fun onReadyToPlay() {
            // If the tile has already been collected, the callback does nothing.
            val item: LocalItem? = localItemWeakReference.get()
            if (item == null) {
                return
            }
            item.hideLoading()
        }
    }

    /**
     * The placeholder views are looked up lazily from container, which init assigns before any of
     * them is read. They stay nullable because findViewById returns null when the layout lacks the
     * id.
     */
    private val videoStatusTv: TextView? by lazy {
        container.findViewById(R.id.item_status_placeholder_tv)
    }
    private val videoStatusContainer: View? by lazy {
        container.findViewById(R.id.item_status_placeholder_ll)
    }
    private val videoStatusIv: ImageView? by lazy {
        container.findViewById(R.id.item_status_placeholder_iv)
    }
    /**
     * Construction throws ClassCastException if the root view's context is not an Activity.
     */
    private val context: Activity by lazy { rootView.context as Activity }
    private val liveRoom by lazy { routerViewModel.liveRoom }
    private val recorder by lazy { liveRoom.recorder }

    private lateinit var container: ViewGroup
    private lateinit var binding: BjyBaseLayoutItemVideoBinding
    private lateinit var videoContainer: ViewGroup
    private var cameraView: LPCameraView? = null
    private lateinit var loadingContainer: ViewGroup
    private lateinit var loadingImageView: ImageView

    /**
     * doStop sets this to true and onResume sets it back to false. While it is true, both
     * refreshPlayable variants leave the video side untouched.
     */
    private var isInBackgroundStatus = false
    private var loadingListener: LoadingListener? = null
    private var loadingViewAnimation: Animation? = null

    private lateinit var speakerName: TextView

    /**
     * onResume reads these flags. They are set by doStop when media were attached, by
     * resetOnStopState, or by remote media-control messages. They are cleared when the recorder
     * reports the mic or camera turned on.
     */
    private var attachAudioOnResume = false
    private var attachVideoOnResume = false
    /**
     * Holds the last camera-on value that got through the filter in initObserver, or the value
     * passed to setShouldStreamVideo. hasVideo reports it, and refreshPlayable uses it to choose
     * between streaming and closing video.
     */
    private var shouldStreamVideo = false
    private var forceKeepAlive = false
    /**
     * When true, tapping the award icon toggles the award popup. initAward decides the value.
     */
    private var availablePopupWindow = false
    private var awardPopupWindow: AwardPopupWindow? = null

    private var dialog: Dialog? = null

    private var disposableOfMediaRemoteControl: Disposable? = null
    private var disposableOfQRCode: Disposable? = null
    private var disposableOfCameraOn: Disposable? = null
    private var disposableOfMicOn: Disposable? = null
    private var scannerDialog: Dialog? = null
    /**
     * Cached phone-camera URL, where empty means none is held. It is cleared when the phone camera
     * ends, when this user stops being presenter, or when the camera turns off on a non-presenter
     * tile.
     */
    private var qrCodeUrl: String = ""
    private var qrCodeDialog: QRcodeDialog? = null

    /**
     * Set from the checkbox in the end-phone-camera dialog. The next camera-off event uses it
     * once, clearing it and asking the router to attach local video.
     */
    private var enableLocalCamera = false

    /**
     * Order matters: container must be inflated before binding and before any lazy placeholder
     * lookup, and refreshNameTable needs speakerName assigned.
     */
    init {
        status = SwitchableStatus.SpeakList
        // The type is Presenter when the current user's id equals the speak queue's presenter id,
        // and Record otherwise. refreshItemType repeats this check later.
        itemType = if (liveRoom.currentUser.userId == liveRoom.speakQueueVM.presenter) {
            SpeakItemType.Presenter
        } else {
            SpeakItemType.Record
        }
        // The layout is inflated with attachToRoot false, so the tile is not yet in rootView.
        // Callers place it through getView.
        container = LayoutInflater.from(context).inflate(R.layout.bjy_base_layout_item_video, rootView, false) as ViewGroup
        binding = BjyBaseLayoutItemVideoBinding.bind(container)
        videoContainer = binding.itemLocalSpeakerAvatarContainer
        speakerName = binding.itemLocalSpeakerName
        binding.itemSpeakSpeakerLoadingTip.text = context.getText(R.string.live_local_loading)
        loadingContainer = binding.itemSpeakSpeakerLoadingContainer
        loadingImageView = binding.itemSpeakSpeakerLoadingImg
        refreshNameTable()
        registerClickEvent(container)
        initObserver()
        initAward()

        // Clicks do nothing unless availablePopupWindow is true. The popup is created once and
        // then toggled between shown and dismissed.
        binding.itemAwardContainer.setOnClickListener { view ->
            if (availablePopupWindow) {
                if (awardPopupWindow == null) {
                    awardPopupWindow = AwardPopupWindow(context, routerListener.liveRoom.currentUser, null)
                }
                awardPopupWindow!!.apply {
                    if (isShowing) {
                        dismiss()
                    } else {
                        show(view)
                    }
                }
            }
        }
    }

    /**
     * Counts the configs with isEnable == 1. For flags [1,0,1] the count is 2, which gives the
     * default icon with the popup enabled. For [0,1,0] the count is 1 and lpAwardConfig is set,
     * which gives the like icon with no popup. If none are enabled, lpAwardConfig stays null,
     * which also gives the default icon with the popup. Null configs return early, leaving the
     * popup off.
     */
    private fun initAward() {
        val lpAwardConfigs = routerListener.liveRoom.toolBoxVM.awardConfigs ?: return
        var count = 0
        var lpAwardConfig: LPAwardConfig? = null
        for (config in lpAwardConfigs) {
            if (config.isEnable == 1) {
                count++
                lpAwardConfig = config
            }
        }
        if (count > 1 || lpAwardConfig == null) {
            binding.itemAwardIcon.setImageResource(R.drawable.base_ic_video_award_default)
            availablePopupWindow = true
        } else {
            binding.itemAwardIcon.setImageDrawable(AppCompatResources.getDrawable(context, R.drawable.base_ic_award_like))
            availablePopupWindow = false
        }
    }

    private fun initObserver() {
        // The filter runs on the emitting thread. A true value clears attachVideoOnResume even
        // when the event is then dropped. Events pass only while enableAttachPhoneCamera returns
        // true.
        disposableOfCameraOn = recorder.observableOfCameraOn
                .filter {
                    if (it) {
                        attachVideoOnResume = false
                    }
                    liveRoom.speakQueueVM.enableAttachPhoneCamera()
                }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    shouldStreamVideo = it
                    if (it) {
                        showVideoOpen()
                    } else {
                        showVideoClose()
                        // The flag is a one-shot: it is cleared before asking the router to attach
                        // local video, so later camera-off events do not repeat the request.
                        if (enableLocalCamera) {
                            enableLocalCamera = false
                            routerListener.actionAttachLocalVideo.value = true
                        }
                        // For a tile that is not the presenter video, has a phone-camera URL and
                        // is attached to a parent, camera-off asks the router to detach local
                        // video and drops the cached URL.
                        if (!isPresenterVideo() && !TextUtils.isEmpty(qrCodeUrl) && hasParentView(this)) {
                            routerListener.actionAttachLocalVideo.value = false
                            qrCodeUrl = ""
                        }
                    }
                    // Open option and QR dialogs are closed here because their entries were built
                    // for the previous camera state.
                    if (qrCodeDialog != null && qrCodeDialog!!.isAdded) {
                        qrCodeDialog?.dismissAllowingStateLoss()
                    }
                    if (dialog != null && dialog!!.isShowing) {
                        dialog?.dismiss()
                    }
                }
        // The mic stream switches no thread and only clears the audio resume flag when the mic
        // turns on.
        disposableOfMicOn = recorder.observableOfMicOn.subscribe {
            if (it) {
                attachAudioOnResume = false
            }
        }
    }

    /**
     * Because getIdentity returns the current user's id, this is true when that id is "-1" or
     * equals the presenter's id. It is false when the room has no presenter.
     */
    private fun isPresenterVideo(): Boolean {
        if (identity == "-1") {
            return true
        } else if (routerListener.liveRoom.presenterUser == null) {
            return false
        } else {
            return identity == routerListener.liveRoom.presenterUser.userId
        }
    }

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
    }

    override fun onStart(owner: LifecycleOwner) {
        super.onStart(owner)
    }

    /**
     * Audio is re-attached before the replaced-user check, so a replaced user gets audio back but
     * not video. The remote-control subscription is disposed because the tile is in the foreground
     * again.
     */
    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
        isInBackgroundStatus = false
        if (attachAudioOnResume) {
            streamAudio()
        }
        RxUtils.dispose(disposableOfMediaRemoteControl)
        if (liveRoom.speakQueueVM.isReplacedUser) {
            return
        }
        if (attachVideoOnResume) {
            streamVideo()
        }
    }

    override fun onPause(owner: LifecycleOwner) {
        super.onPause(owner)
    }

    override fun onStop(owner: LifecycleOwner) {
        super.onStop(owner)
        doStop()
    }

    /**
     * Removes the loading listener, closes dialogs through onRemove and disposes the camera and
     * mic subscriptions. After this, recorder events no longer reach the tile.
     */
    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        if (loadingListener != null) {
            recorder.removeRecorderListener(loadingListener)
            loadingListener = null;
        }
        onRemove()
        RxUtils.dispose(disposableOfCameraOn)
        RxUtils.dispose(disposableOfMicOn)
    }

    /**
     * Disposes the remote-control and QR subscriptions and closes the option, confirmation and QR
     * dialogs. The camera and mic subscriptions stay active until onDestroy.
     */
    fun onRemove() {
        RxUtils.dispose(disposableOfMediaRemoteControl)
        RxUtils.dispose(disposableOfQRCode)
        if (dialog != null && dialog!!.isShowing) {
            dialog?.dismiss()
        }
        if (scannerDialog != null && scannerDialog!!.isShowing) {
            scannerDialog?.dismiss()
        }
        if (qrCodeDialog != null && qrCodeDialog!!.isAdded) {
            qrCodeDialog?.dismissAllowingStateLoss()
        }
    }

    /**
     * Clearing the URL for a non-presenter makes the next startScannerCamera call fetch a new one.
     */
    fun refreshItemType() {
        itemType = if (liveRoom.currentUser.userId == liveRoom.speakQueueVM.presenter) {
            SpeakItemType.Presenter
        } else {
            SpeakItemType.Record
        }
        if (itemType != SpeakItemType.Presenter && !TextUtils.isEmpty(qrCodeUrl)) {
            qrCodeUrl = ""
        }
    }

    @SuppressLint("SetTextI18n")
    fun refreshNameTable() {
        if (liveRoom.currentUser.type == LPConstants.LPUserType.Teacher) {
            var tail = liveRoom.customizeTeacherLabel
            if (TextUtils.isEmpty(tail)) {
                tail = context.getString(R.string.live_teacher_hint)
            } else {
                tail = "($tail)"
            }
            speakerName.text = liveRoom.currentUser.name + tail
        } else if (liveRoom.currentUser.type == LPConstants.LPUserType.Assistant) {
            var tail = liveRoom.customizeAssistantLabel
            if (TextUtils.isEmpty(tail)) {
                tail = getString(R.string.live_assistant_hint)
            } else {
                tail = "($tail)"
            }
            if (liveRoom.presenterUser != null && liveRoom.presenterUser.userId == liveRoom.currentUser.userId) {
                tail = getString(R.string.live_presenter_hint)
            }
            speakerName.text = liveRoom.currentUser.name + tail
        } else {
            speakerName.text = liveRoom.currentUser.name
        }
    }

    private fun getString(@StringRes resId: Int): String {
        return context.getString(resId)
    }

    private fun hideNickName(hide: Boolean) {
        speakerName.visibility = if (hide) View.GONE else View.VISIBLE
    }

    /**
     * Has effect only when isLiveEE is true. It forces the activity to landscape on entering full
     * screen and to portrait on leaving it.
     */
    private fun onSwitchFullScreen(needFullScreen: Boolean) {
        if (!routerListener.isLiveEE) return
        if (needFullScreen) {
            context.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
        } else {
            context.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
    }

    /**
     * Re-adding cameraView after removeAllViews ensures it is the only child and avoids adding it
     * twice. The placeholder is hidden even when no camera view exists yet.
     */
    private fun showVideoOpen() {
        if (cameraView != null) {
            videoContainer.removeAllViews()
            videoContainer.addView(cameraView)
        }
        videoStatusContainer?.visibility = View.GONE
    }

    private fun showVideoClose() {
        videoContainer.removeAllViews()
        videoStatusContainer?.visibility = View.VISIBLE
        videoStatusTv?.text = getString(R.string.pad_camera_closed)
        videoStatusIv?.setImageResource(R.drawable.base_ic_video_camera_mute)
    }

    /**
     * The listener is registered only once and the animation is loaded only once. The linear
     * interpolator keeps the loading animation at a constant speed.
     */
    private fun showLoading() {
        if (loadingListener == null) {
            loadingListener = LoadingListener(this)
            recorder.addRecorderListener(loadingListener)
        }
        loadingContainer.visibility = View.VISIBLE
        if (loadingViewAnimation == null) {
            loadingViewAnimation = AnimationUtils.loadAnimation(context, R.anim.base_video_loading)
            if (loadingViewAnimation != null) {
                loadingViewAnimation!!.interpolator = LinearInterpolator()
            }
        }
        loadingImageView.startAnimation(loadingViewAnimation)
    }

    /**
     * Called by LoadingListener when the stream is ready and by stopStreaming. The listener stays
     * registered.
     */
    fun hideLoading() {
        loadingContainer.visibility = View.GONE
        if (loadingViewAnimation != null) {
            loadingViewAnimation!!.cancel()
        }
        loadingImageView.clearAnimation()
    }

    /**
     * Does nothing while the activity is finishing. The background flag is set before the
     * screen-sharing check, so a screen share keeps publishing but video refreshes are still
     * suppressed. A replaced user only has audio detached, while any other user stops publishing
     * entirely. The remote-control subscription then lets instructions that arrive in the
     * background update the resume flags.
     */
    private fun doStop() {
        if (context.isFinishing) {
            return
        }

        isInBackgroundStatus = true
        if (recorder.isScreenSharing) {
            return
        }
        if (isAudioStreaming()) {
            attachAudioOnResume = true
        }
        if (isVideoStreaming()) {
            attachVideoOnResume = true
        }
        if (liveRoom.speakQueueVM.isReplacedUser) {
            recorder?.detachAudio()
        } else {
            stopStreaming()
        }

        subscribeBackgroundMediaRemoteControl()
    }

    /**
     * Forces video to re-attach on resume whether or not it was attached, even when doStop
     * returned early, then pushes the media state to the online user list.
     */
    fun resetOnStopState() {
        doStop()
        attachVideoOnResume = true
        routerListener.liveRoom.onlineUserVM.updateMediaState()
    }

    /**
     * Returns true when the flag is set or when the room type is one-on-one.
     */
    fun isForceKeepAlive(): Boolean {
        return forceKeepAlive || liveRoom.roomInfo.roomType == LPConstants.LPRoomType.OneOnOne
    }

    fun setForceKeepAlive(forceKeepAlive: Boolean) {
        this.forceKeepAlive = forceKeepAlive
    }

    fun setShouldStreamVideo(shouldStreamVideo: Boolean) {
        this.shouldStreamVideo = shouldStreamVideo
    }

    /**
     * The camera view is created once, and any existing recorder preview is stopped before that
     * first creation. The spinner shows until LoadingListener hides it. The aspect ratio is Fill
     * or Fit according to the partner config. The preview is set before publish, and callers
     * attach video or audio plus video afterwards.
     */
    private fun streamVideoInternal() {
        if (cameraView == null) {
            if (recorder.preview != null) {
                recorder.stopLocalPreview()
            }

            cameraView = LPCameraView(context)
        }
        showLoading()
        showVideoOpen()
        if (cameraView != null) {
            cameraView!!.setAspectRatio(
                    if (routerListener.liveRoom.partnerConfig.isWebrtcStreamAspectRatioFill) LPConstants.LPAspectRatio.Fill
                    else LPConstants.LPAspectRatio.Fit)
        }
        recorder.preview = cameraView
        recorder.publish()
    }

    private fun streamAVideo() {
        streamVideoInternal()
        recorder.attachAVideo()
    }

    private fun streamVideo() {
        streamVideoInternal()
        recorder.attachVideo()
    }

    fun streamAudio() {
        recorder.publish()
        recorder.attachAudio()
    }

    override fun getIdentity(): String? {
        return liveRoom.currentUser.userId
    }

    override fun getItemType(): SpeakItemType? {
        return itemType
    }

    /**
     * A tile that is the presenter video acts as the main item; any other tile is a speak item.
     */
    override fun getSwitchableType(): SwitchableType {
        return if (isPresenterVideo()) {
            SwitchableType.MainItem
        } else {
            SwitchableType.SpeakItem
        }
    }

    override fun getUser(): IUserModel? {
        return liveRoom.currentUser
    }

    override fun isStreaming(): Boolean {
        return recorder.isPublishing
    }

    /**
     * This reports the intended state from shouldStreamVideo, while isVideoStreaming reports
     * whether the recorder actually has video attached.
     */
    override fun hasVideo(): Boolean {
        return shouldStreamVideo
    }

    override fun hasAudio(): Boolean {
        return recorder != null && recorder.isAudioAttached
    }

    override fun isAudioStreaming(): Boolean {
        return recorder.isAudioAttached
    }

    override fun isVideoStreaming(): Boolean {
        return recorder.isVideoAttached
    }

    /**
     * With neither video nor audio, publishing stops even in the background. In the background
     * nothing else happens. Otherwise video is streamed or closed according to shouldStreamVideo,
     * and audio is left as it is.
     */
    override fun refreshPlayable() {
        if (!shouldStreamVideo && !hasAudio()) {
            stopStreaming()
            return
        }

        if (isInBackgroundStatus) {
            return
        }

        if (shouldStreamVideo) {
            streamVideo()
        } else {
            recorder.detachVideo()
            showVideoClose()
        }
    }

    /**
     * With both on, audio and video start even in the background. With both off, publishing stops.
     * In mixed cases video changes only in the foreground while audio always follows audioOn. For
     * example, videoOn false and audioOn true in the background leaves video untouched and streams
     * audio.
     */
    override fun refreshPlayable(videoOn: Boolean, audioOn: Boolean) {
        if (videoOn && audioOn) {
            streamAVideo()
            return
        }

        if (!videoOn && !audioOn) {
            stopStreaming()
            return
        }

        if (!isInBackgroundStatus) {
            if (videoOn) {
                streamVideo()
            } else {
                recorder.detachVideo()
                showVideoClose()
            }
        }

        if (audioOn) {
            streamAudio()
        } else {
            recorder.detachAudio()
        }
    }

    /**
     * Messages count only while the recorder is not publishing. Each message overwrites both
     * resume flags, and a message with both off resets the reported media state to Normal for both
     * media.
     */
    private fun subscribeBackgroundMediaRemoteControl() {
        if (liveRoom.recorder == null) {
            return
        }

        disposableOfMediaRemoteControl = liveRoom.speakQueueVM.observableOfMediaControl
                .filter { it -> !recorder.isPublishing }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { it ->
                    attachVideoOnResume = it.isVideoOn
                    attachAudioOnResume = it.isAudioOn
                    if (!attachVideoOnResume && !attachAudioOnResume) {
                        liveRoom.onlineUserVM.updateMediaState(LPConstants.MediaState.Normal, LPConstants.MediaState.Normal)
                    }
                }
    }

    /**
     * Stops publishing and leaves the tile showing the camera-closed placeholder without a
     * spinner.
     */
    override fun stopStreaming() {
        hideLoading()
        showVideoClose()
        videoContainer.removeAllViews()
        recorder.stopPublishing()
    }

    override fun getView(): ViewGroup {
        return container
    }


    /**
     * The camera surface is marked as a media overlay in the speak list, main and full-screen
     * modes and cleared in max-screen mode. The name is hidden in full-screen and max-screen
     * modes.
     */
    override fun switchToSpeakList() {
        super.switchToSpeakList()
        if (cameraView != null) {
            cameraView?.setZOrderMediaOverlay(true)
        }
        hideNickName(false)
    }

    override fun switchToFullScreen(isFullScreen: Boolean) {
        super.switchToFullScreen(isFullScreen)
        if (cameraView != null) {
            cameraView?.setZOrderMediaOverlay(true)
        }
        if (isFullScreen) {
            hideNickName(true)
        }
    }

    override fun switchToMainScreen() {
        super.switchToMainScreen()
        if (cameraView != null) {
            cameraView?.setZOrderMediaOverlay(true)
        }
        hideNickName(false)
    }

    override fun switchToMaxScreen() {
        super.switchToMaxScreen()
        if (cameraView != null) {
            cameraView?.setZOrderMediaOverlay(false)
        }
        hideNickName(true)
    }

    /**
     * The sync dialog is offered only when PPT video sync is on, class has started, the user is
     * admin and this tile is the presenter video. Otherwise the switch stays local.
     */
    override fun switchPPTVideoSync() {
        if (liveRoom.isSyncPPTVideo && liveRoom.isClassStarted && isAdmin(liveRoom) && isPresenterVideo()) {
            showSwitchDialog()
        } else {
            switch2MaxScreenLocal()
        }
    }

    /**
     * Shown only from a live room activity that is neither finishing nor destroyed. The positive
     * button requests the room-wide switch and then switches locally. The negative button switches
     * locally only.
     */
    private fun showSwitchDialog() {
        if (context !is LiveRoomBaseActivity) {
            return
        }
        if (context.isFinishing || context.isDestroyed) {
            return
        }
        ThemeMaterialDialogBuilder(context)
                .title(getString(R.string.live_exit_hint_title))
                .content(getString(R.string.live_pad_sync_video_ppt))
                .positiveText(R.string.live_pad_switch_sync)
                .negativeText(R.string.live_pad_switch_local)
                .negativeColor(ThemeDataUtil.getColorFromThemeConfigByAttrId(context, R.attr.base_theme_dialog_negative_text_color))
                .onPositive { _, _ ->
                    switch2MaxScreenSync()
                }
                .onNegative { _, _ ->
                    switch2MaxScreenLocal()
                }
                .show()
    }

    private fun switch2MaxScreenSync() {
        liveRoom.requestPPTVideoSwitch(isPresenterVideo())
        switch2MaxScreenLocal()
    }

    /**
     * This calls the base switch directly, bypassing the override in this class, so the sync
     * dialog is not shown again.
     */
    private fun switch2MaxScreenLocal() {
        super.switchPPTVideoSync()
    }

    /**
     * Entries are built from the current room and recorder state. The callback identifies the
     * tapped entry by comparing its text with the same strings, so each label string must be
     * distinct. Any previous option dialog is dismissed before the new one is shown.
     */
    override fun showOptionDialog() {
        val dialogMenuItem = ArrayList<String>()
        if (isInFullScreen) {
            dialogMenuItem.add(getString(R.string.live_full_screen_exit))
        } else if (switchableType != SwitchableType.SpeakItem) {
            dialogMenuItem.add(getString(R.string.bjy_base_full_screen))
        }
        if (canSwitchPPTAndMainVideo() && !isInFullScreen && status != SwitchableStatus.MaxScreen) {
            dialogMenuItem.add(getString(R.string.live_max_screen))
        }
        if ((liveRoom.partnerConfig.isEnableSwitchPresenter == 1)
                && !liveRoom.speakQueueVM.isPresenterUser(liveRoom.currentUser)
                && liveRoom.isTeacher) {
            dialogMenuItem.add(getString(R.string.live_set_to_presenter))
        }
        if (liveRoom.speakQueueVM.enableAttachPhoneCamera()) {
            if (switchableType == SwitchableType.MainItem && !liveRoom.speakQueueVM.hasAsCameraUser()) {
                dialogMenuItem.add(getString(R.string.base_live_scanner_camera_start))
            }
            if (liveRoom.speakQueueVM.isReplacedUser) {
                dialogMenuItem.add(getString(R.string.base_live_scanner_camera_end))
            }
        }
        if (liveRoom.partnerConfig.enableSwitchMirrorMode && liveRoom.isTeacherOrAssistant) {
            dialogMenuItem.add(getString(R.string.bjy_live_horizon_mirror))
            dialogMenuItem.add(getString(R.string.bjy_live_vertical_mirror))
        }
        if (liveRoom.isClassStarted) {
            if (recorder.isVideoAttached) {
                dialogMenuItem.add(getString(R.string.live_close_video))
            } else {
                dialogMenuItem.add(getString(R.string.live_open_video))
            }
        }
        if (!context.isFinishing && dialogMenuItem.isNotEmpty()) {
            if (dialog != null && dialog!!.isShowing) {
                dialog?.dismiss()
            }
            dialog = ThemeMaterialDialogBuilder(context)
                    .items(dialogMenuItem)
                    .itemsCallback { dialog: MaterialDialog, itemView: View?, position: Int, text: CharSequence ->
                        if (context.isFinishing || context.isDestroyed) {
                            return@itemsCallback
                        }
                        when {
                            getString(R.string.live_close_video) == text.toString() -> {
                                routerListener.actionAttachLocalVideo.value = false
                            }
                            getString(R.string.live_open_video) == text.toString() -> {
                                routerListener.actionAttachLocalVideo.value = true
                            }
                            getString(R.string.live_max_screen) == text.toString() -> {
                                if (!canSwitchPPTAndMainVideo()) {
                                    return@itemsCallback
                                }
                                switchPPTVideoSync()
                            }
                            getString(R.string.live_set_to_presenter) == text.toString() -> {
                                liveRoom.speakQueueVM.requestSwitchPresenter(liveRoom.currentUser.userId)
                            }
                            getString(R.string.live_recorder_switch_camera) == text.toString() -> {
                                recorder.switchCamera()
                            }
                            getString(R.string.bjy_base_full_screen) == text.toString() -> {
                                switchToFullScreen(true)
                                onSwitchFullScreen(true)
                            }
                            getString(R.string.live_full_screen_exit) == text.toString() -> {
                                switchToFullScreen(false)
                                onSwitchFullScreen(false)
                            }
                            getString(R.string.base_live_scanner_camera_start) == text.toString() -> {
                                startScannerCamera()
                            }
                            getString(R.string.base_live_scanner_camera_end) == text.toString() -> {
                                endScannerCamera()
                            }
                            // Mirror entries flip one axis and keep the other at its current
                            // membership in the speak queue's mirror sets, keyed by the user's
                            // number.
                            getString(R.string.bjy_live_horizon_mirror) == text.toString() -> {
                                val isHorizontal = liveRoom.speakQueueVM.horizontalMirrorModeSet.contains(liveRoom.currentUser.number)
                                val isVertical = liveRoom.speakQueueVM.verticalMirrorModeSet.contains(liveRoom.currentUser.number)
                                liveRoom.speakQueueVM.requestMirrorModeSwitch(liveRoom.currentUser.number, liveRoom.currentUser.userId, !isHorizontal, isVertical)
                            }
                            getString(R.string.bjy_live_vertical_mirror) == text.toString() -> {
                                val isHorizontal = liveRoom.speakQueueVM.horizontalMirrorModeSet.contains(liveRoom.currentUser.number)
                                val isVertical = liveRoom.speakQueueVM.verticalMirrorModeSet.contains(liveRoom.currentUser.number)
                                liveRoom.speakQueueVM.requestMirrorModeSwitch(liveRoom.currentUser.number, liveRoom.currentUser.userId, isHorizontal, !isVertical)
                            }
                        }
                        dialog.dismiss()
                    }
                    .show()
        }
    }

    /**
     * A cached URL is reused. Otherwise a URL is requested with argument 0, and an error leaves
     * qrCodeUrl empty and shows no dialog.
     */
    fun startScannerCamera() {
        if (TextUtils.isEmpty(qrCodeUrl)) {
            disposableOfQRCode = liveRoom.speakQueueVM.getObservableOfAsCameraUrl(0)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({
                        qrCodeUrl = it
                        showQRcodeDialog(qrCodeUrl)
                    }) { }
        } else {
            showQRcodeDialog(qrCodeUrl)
        }
    }

    //显示二维码
    private fun showQRcodeDialog(url: String) {
        qrCodeDialog = QRcodeDialog()
        val data = Bundle()
        data.putString("url", if (TextUtils.isEmpty(url)) "http:www.qrcode.example" else url)
        qrCodeDialog?.arguments = data
        if (context is AppCompatActivity) {
            qrCodeDialog?.show((context as AppCompatActivity).supportFragmentManager, QRcodeDialog::class.java.simpleName)
        }
    }

    /**
     * On confirm, the checkbox state (unchecked by default) is stored in enableLocalCamera, the
     * phone camera is stopped and the cached URL is cleared. Cancel changes nothing.
     */
    fun endScannerCamera() {
        scannerDialog = ThemeMaterialDialogBuilder(context)
                .title(R.string.base_live_scanner_ext_camera_end_tip)
                .positiveText(R.string.base_live_confirm)
                .negativeText(R.string.base_live_cancel)
                .widgetColor(ThemeDataUtil.getColorFromThemeConfigByAttrId(context, R.attr.base_theme_live_product_color))
                .positiveColor(ThemeDataUtil.getColorFromThemeConfigByAttrId(context, R.attr.base_theme_live_product_color))
                .negativeColor(ContextCompat.getColor(context, R.color.base_warning_color))
                .onPositive { dialog, which ->
                    enableLocalCamera = dialog.isPromptCheckBoxChecked
                    liveRoom.speakQueueVM.stopAsCameraUser()
                    qrCodeUrl = ""
                    dialog.dismiss()
                }
                .checkBoxPromptRes(R.string.base_live_open_main_camera, false, null)
                .show()
    }

    /**
     * 更新奖励次数
     */
    override fun notifyAwardChange(count: Int) {
        // Only positive counts are shown. A zero or negative count leaves the container and text
        // as they were.
        if (count > 0) {
            binding.itemAwardContainer.visibility = View.VISIBLE
            binding.itemAwardCount.text = count.toString()
        }
    }
}
