/*
 * onCreate does all the setup. It enters the room into RouterViewModel before any view model,
 * fragment or tile that reads it is made, commits the fragments in one transaction, and then wires
 * LiveData observers and two Rx subscriptions. Tiles move between four parents: the speaker list,
 * the main video fragment, the full-screen container and the courseware slot. remoteItems,
 * fullScreenPlace and maxScreenItem record where things are, so each move can be undone.
 * commitAllowingStateLoss lets fragment changes made from room events go through even after the
 * activity's state has been saved, where a plain commit would throw. onDestroy stops tiles,
 * disposes the subscriptions and releases the helpers made in onCreate.
 */
package com.baijiayun.live.ui

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import com.baijiayun.live.ui.courseware.CourseWareFragment
import com.baijiayun.live.ui.databinding.ActivityLiveRoomPadSingleBinding
import com.baijiayun.live.ui.preview.SettingCameraDialogFragment
import com.baijiayun.live.ui.preview.SettingMicDialogFragment
import com.baijiayun.live.ui.preview.VideoPreviewFragment
import com.baijiayun.livebase.base.BaseViewModelFactory
import com.baijiayun.livebase.context.LPConstants
import com.baijiayun.livebase.models.LPUserModel
import com.baijiayun.livecore.LiveSDK
import com.baijiayun.livecore.context.LPError
import com.baijiayun.liveuibase.ascamera.AsCameraListener
import com.baijiayun.liveuibase.ascamera.error.ErrorFragment
import com.baijiayun.liveuibase.ascamera.error.ErrorViewModel
import com.baijiayun.liveuibase.base.BaseUIConstant
import com.baijiayun.liveuibase.base.LiveRoomBaseActivity
import com.baijiayun.liveuibase.listeners.CallbackManager
import com.baijiayun.liveuibase.liveshow.like.LikeUI
import com.baijiayun.liveuibase.liveshow.like.TCHeartLayout
import com.baijiayun.liveuibase.liveshow.shop.ShopContainerFragment
import com.baijiayun.liveuibase.panel.MainVideoFragment
import com.baijiayun.liveuibase.ppt.BasePPTFragment
import com.baijiayun.liveuibase.ppt.PadPPTView
import com.baijiayun.liveuibase.speaklist.BaseSwitchItem
import com.baijiayun.liveuibase.speaklist.Switchable
import com.baijiayun.liveuibase.speaklist.SwitchableStatus
import com.baijiayun.liveuibase.speaklist.item.LocalItem
import com.baijiayun.liveuibase.speaklist.item.RemoteItem
import com.baijiayun.liveuibase.toolbox.pip.PiPHelper
import com.baijiayun.liveuibase.utils.enableVideoPreviewBeforeClass
import com.baijiayun.liveuibase.viewmodel.RouterViewModel
import com.baijiayun.liveuibase.viewmodel.SpeakViewModel
import com.baijiayun.liveuibase.widgets.courseware.BaseCourseWareFragment
import com.baijiayun.liveuibase.widgets.dialog.ThemeMaterialDialogBuilder
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

/**
 * The pad live room: enters the room named by the intent, shares it through the activity's
 * [RouterViewModel], and puts the courseware, the main video, the user's own tile and, before
 * class, the camera preview into their places. The presenter's video goes to the main video and
 * other speakers' videos beside the own tile; a tile goes full screen or swaps with the
 * courseware as it asks. The top bar opens the camera and microphone settings and, for staff, the
 * courseware manager. A room error shows the error panel, which re-enters through it; files picked
 * for the courseware manager come back through it, and leaving the app floats the class in a
 * picture-in-picture window.
 */
class LiveRoomSingleActivity : LiveRoomBaseActivity(), AsCameraListener {
    /**
     * Intent extra keys. The user type must be an LPUserType name and defaults to Student, and
     * EXTRA_LIVE_SHOW defaults to false.
     */
    companion object {
        const val EXTRA_ROOM_ID = "roomId"
        const val EXTRA_USER_ID = "userId"
        const val EXTRA_USER_NUMBER = "userNumber"
        const val EXTRA_USER_NAME = "userName"
        const val EXTRA_USER_TYPE = "userType"
        const val EXTRA_LIVE_SHOW = "liveShow"
    }

    lateinit var binding: ActivityLiveRoomPadSingleBinding
    lateinit var localItem: LocalItem
    private lateinit var routerViewModel: RouterViewModel
    private lateinit var speakViewModel: SpeakViewModel
    private lateinit var mainVideo: MainVideoFragment
    private lateinit var speakerList: LinearLayout
    private lateinit var pipHelper: PiPHelper
    /**
     * Remote tiles by user id. A user gets a tile when their video turns on, and only if none is
     * tracked yet, and loses it in removeRemote, so each user has at most one tile.
     */
    private val remoteItems = HashMap<String, RemoteItem>()
    private var classStartDisposable: Disposable? = null
    private var errorDisposable: Disposable? = null
    /**
     * Where the full-screen tile came from: its parent, its index there and its layout params, so
     * that leaving full screen puts it back exactly. Null when nothing is full screen.
     */
    private var fullScreenPlace: Triple<ViewGroup, Int, ViewGroup.LayoutParams>? = null
    /**
     * The tile now sitting in the courseware's slot after a max-screen swap; null while the
     * courseware is in its own place.
     */
    private var maxScreenItem: Switchable? = null
    /**
     * Kept only when the room supports likes, so that onDestroy can release it; otherwise
     * showLiveSelling releases it at once.
     */
    private var likeUI: LikeUI? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityLiveRoomPadSingleBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // The default login-conflict callback is tied to this activity; onDestroy calls destroy()
        // on the same manager.
        CallbackManager.getInstance().addDefaultLoginConflictCallback(this)
        // Scoped to this activity, so anything asking this activity's ViewModelProvider for it
        // gets the same instance and its liveRoom.
        routerViewModel = ViewModelProvider(this)[RouterViewModel::class.java]
        // Missing id, number or name extras become empty strings; a user type that is not an
        // LPUserType name makes valueOf throw.
        val user = LPUserModel(intent.getStringExtra(EXTRA_USER_ID).orEmpty(), intent.getStringExtra(EXTRA_USER_NUMBER).orEmpty(),
                intent.getStringExtra(EXTRA_USER_NAME).orEmpty(), LPConstants.LPUserType.valueOf(intent.getStringExtra(EXTRA_USER_TYPE) ?: "Student"))
        // liveRoom is set before anything below reads it: SpeakViewModel, the fragments, the tiles
        // and the subscriptions all reach the room through routerViewModel.
        routerViewModel.liveRoom = LiveSDK.enterRoom(this, intent.getStringExtra(EXTRA_ROOM_ID).orEmpty(), user)
        routerViewModel.liveShow = intent.getBooleanExtra(EXTRA_LIVE_SHOW, false)
        speakViewModel = SpeakViewModel(routerViewModel).apply { subscribe() }
        mainVideo = MainVideoFragment.newInstance()

        // All fragments go in one transaction, and commitNow attaches them before the observers
        // and helpers below run.
        val transaction = supportFragmentManager.beginTransaction()
                .replace(binding.activityLiveRoomPadRoomPptContainer.id, BasePPTFragment())
                .replace(binding.activityLiveRoomPadRoomMainVideoContainer.id, mainVideo)
        // The preview slot is filled only when enableVideoPreviewBeforeClass allows it;
        // onClassStart removes it again.
        if (enableVideoPreviewBeforeClass(routerViewModel)) {
            transaction.replace(binding.activityLiveRoomVideoPreview.id, VideoPreviewFragment.newInstance())
        }
        // With live selling on, the interaction slot holds the shop, and showLiveSelling lets it
        // be reopened after it closes.
        if (routerViewModel.isSupportLiveShow()) {
            transaction.replace(binding.activityLiveRoomPadRoomInteractionContainer.id, ShopContainerFragment())
        }
        transaction.commitNow()

        speakerList = findViewById(R.id.live_room_speaker_list)
        localItem = LocalItem(speakerList, routerViewModel)
        // The own tile goes first in the speaker list and gets the same equal weight as every tile
        // toSpeakerList adds.
        speakerList.addView(localItem.view, tileParams())
        // LocalItem is registered as an observer of this activity's lifecycle; onDestroy does not
        // stop it directly.
        lifecycle.addObserver(localItem)
        // When whether the own video should stream changes, the new value is applied and the
        // tile's playback refreshed. An audio change passes the tile's current video flag along
        // with the new audio flag.
        routerViewModel.actionAttachLocalVideo.observe(this) {
            localItem.setShouldStreamVideo(it)
            localItem.refreshPlayable()
        }
        routerViewModel.actionAttachLocalAudio.observe(this) { localItem.refreshPlayable(localItem.hasVideo(), it) }
        // The own award count is looked up by the user's number; with no record, 0 is shown.
        routerViewModel.notifyAward.observe(this) { localItem.notifyAwardChange(routerViewModel.awardRecord[user.number]?.count ?: 0) }
        // Only true values pass the filter, so onClassStart runs when class starts and never when
        // it ends.
        classStartDisposable = routerViewModel.liveRoom.observableOfClassStart
                .filter { it }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { onClassStart() }
        observeSpeakers()
        observeSwitches()
        // Every room error replaces the error panel; showError picks what its buttons do from the
        // error code.
        errorDisposable = routerViewModel.liveRoom.observableOfError.observeOn(AndroidSchedulers.mainThread()).subscribe { showError(it) }
        findViewById<View>(R.id.live_room_setting_tv).setOnClickListener { openSettings() }
        findViewById<View>(R.id.live_room_courseware_tv).apply {
            // Only teachers and assistants see the courseware-manager button.
            visibility = if (routerViewModel.liveRoom.isTeacherOrAssistant) View.VISIBLE else View.GONE
            setOnClickListener { toggleCourseWare() }
        }
        // pipHelper receives onActivityResult, onResume, onStop and onDestroy from this activity.
        pipHelper = PiPHelper(this, routerViewModel)
        if (routerViewModel.isSupportLiveShow()) showLiveSelling()
    }

    /** Live selling: the shop can be opened again once closed, and likes where the room takes them. */
    private fun showLiveSelling() {
        val shopEntry = findViewById<View>(R.id.live_room_shop_tv)
        // A tap hides the entry and puts a new shop fragment in the slot; actionCloseShopFragment
        // set to true shows the entry again.
        shopEntry.setOnClickListener {
            shopEntry.visibility = View.GONE
            supportFragmentManager.beginTransaction().replace(binding.activityLiveRoomPadRoomInteractionContainer.id, ShopContainerFragment()).commitAllowingStateLoss()
        }
        routerViewModel.actionCloseShopFragment.observe(this) { if (it == true) shopEntry.visibility = View.VISIBLE }
        val like = LikeUI(routerViewModel.liveRoom)
        // In a room without live likes, the LikeUI is released right away and the like controls
        // keep their layout visibility.
        if (!like.isSupportLiveLike()) return like.release()
        likeUI = like
        val likeView = findViewById<TextView>(R.id.live_room_like_tv)
        val hearts = findViewById<TCHeartLayout>(R.id.live_room_hearts)
        likeView.visibility = View.VISIBLE
        hearts.visibility = View.VISIBLE
        likeView.text = getString(R.string.live_room_like, 0)
        // The label starts at 0 and is rewritten on each count change; each tap passes the heart
        // layout to addFavor.
        like.setCountChangeListener { likeView.text = getString(R.string.live_room_like, it) }
        likeView.setOnClickListener { like.addFavor(hearts, 0) }
    }

    /**
     * Zero width with weight 1 splits the speaker list evenly: with the own tile and two remote
     * tiles, each gets a third.
     */
    private fun tileParams() = LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f)

    /** Speakers' videos: the presenter's in the main video, the others beside the own tile. */
    private fun observeSpeakers() {
        // Media with no user, and the user's own media, are ignored. Video off removes the tile,
        // and video on creates a tile once per user and places it.
        routerViewModel.notifyRemotePlayableChanged.observe(this) { media ->
            val userId = media.user?.userId ?: return@observe
            if (userId == routerViewModel.liveRoom.currentUser.userId) return@observe
            if (!media.isVideoOn) {
                removeRemote(userId)
            } else if (!remoteItems.containsKey(userId)) {
                remoteItems[userId] = RemoteItem(this, speakerList, routerViewModel, media)
                // A new tile from the presenter goes to the main video; any other goes to the
                // speaker list.
                if (routerViewModel.liveRoom.speakQueueVM.isPresenterUser(media.user)) showPresenter(userId) else toSpeakerList(remoteItems[userId]!!)
            }
        }
        // A presenter change passes the new presenter's id, the first of the pair, to
        // showPresenter.
        routerViewModel.notifyPresenterChange.observe(this) { showPresenter(it.first) }
        // A speaker leaving (first is false) loses their tile even if no video-off change came.
        speakViewModel.singleSpeakerChange.observe(this) { if (!it.first) removeRemote(it.second.userId) }
    }

    private fun toSpeakerList(item: BaseSwitchItem) {
        (item.view.parent as? ViewGroup)?.removeView(item.view)
        speakerList.addView(item.view, tileParams())
        item.switchToSpeakList()
    }

    /** The presenter's tile takes the main video; the one there goes back to the list. */
    private fun showPresenter(presenterId: String) {
        val current = routerViewModel.mainVideoItem
        // The current main item moves out only when it is a real tile of someone other than the
        // new presenter; a placeholder stays.
        if (current is BaseSwitchItem && !current.isPlaceholderItem && current.identity != presenterId) {
            mainVideo.removeSwitchable(current)
            // It goes back to the list only if it is the own tile or a remote tile still tracked;
            // a remote tile already removed is simply dropped.
            if (current === localItem || (current is RemoteItem && remoteItems.containsKey(current.identity))) toSpeakerList(current)
        }
        // The new presenter is the own tile when the id is the current user's, otherwise their
        // remote tile. If there is no tile yet, nothing is shown, and the tile is placed later
        // when observeSpeakers sees its video turn on.
        val next = (if (presenterId == routerViewModel.liveRoom.currentUser.userId) localItem else remoteItems[presenterId]) ?: return
        // Re-adding the tile already in the main video is skipped, so a repeated presenter change
        // does nothing.
        if (next !== current) mainVideo.addSwitchable(next)
    }

    private fun removeRemote(userId: String) {
        // Unknown ids return at once, so a second removal (video off, then speaker leave) does
        // nothing.
        val item = remoteItems.remove(userId) ?: return
        item.stop()
        // Before the tile goes, it leaves full screen if the full-screen container is its parent,
        // and is swapped back if it holds the courseware's slot.
        if (item.view.parent === binding.activityLiveRoomPadRoomFullScreenContainer) item.switchToFullScreen(false)
        if (item === maxScreenItem) item.switchPPTVideoSync()
        // The main-video tile is removed through the fragment; any other tile is removed from the
        // speaker list view.
        if (item === routerViewModel.mainVideoItem) mainVideo.removeSwitchable(item) else speakerList.removeView(item.view)
    }

    /** Full screen moves a tile into the full-screen place and back; max screen swaps it with the courseware. */
    private fun observeSwitches() {
        // Entering full screen records the tile's place and moves the tile; leaving puts the
        // container's child back. A second enter while a tile is full screen, or a leave with
        // none, is ignored.
        routerViewModel.switch2FullScreen.observe(this) { item ->
            val place = fullScreenPlace
            if (item != null && place == null) {
                val parent = item.view.parent as ViewGroup
                fullScreenPlace = Triple(parent, parent.indexOfChild(item.view), item.view.layoutParams)
                parent.removeView(item.view)
                binding.activityLiveRoomPadRoomFullScreenContainer.addView(item.view, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
            } else if (item == null && place != null) {
                // The container holds only the full-screen tile, so child 0 is that tile.
                val view = binding.activityLiveRoomPadRoomFullScreenContainer.getChildAt(0)
                binding.activityLiveRoomPadRoomFullScreenContainer.removeView(view)
                // The saved index and params return the tile to the same slot; for example, the
                // second tile of the speaker list stays second.
                place.first.addView(view, place.second, place.third)
                fullScreenPlace = null
            }
        }
        routerViewModel.switch2MaxScreen.observe(this) { item ->
            val ppt = supportFragmentManager.findFragmentById(binding.activityLiveRoomPadRoomPptContainer.id)?.view
            // On enter this is the tile asking; on leave (null) it is the tile that is swapped in
            // now.
            val swapped = maxScreenItem ?: item
            // Nothing happens without the courseware view or a tile, or when a second tile asks
            // while one is already swapped in, so at most one tile holds the courseware slot.
            if (ppt == null || swapped == null || (item != null && maxScreenItem != null)) return@observe
            // Each view takes the other's place.
            val tile = swapped.view
            val tileParent = tile.parent as ViewGroup
            val pptParent = ppt.parent as ViewGroup
            val tileIndex = tileParent.indexOfChild(tile)
            val pptIndex = pptParent.indexOfChild(ppt)
            val tileParams = tile.layoutParams
            // Both views are removed before either is added, since a view that still has a parent
            // cannot be added elsewhere.
            tileParent.removeView(tile)
            pptParent.removeView(ppt)
            pptParent.addView(tile, pptIndex, ppt.layoutParams)
            tileParent.addView(ppt, tileIndex, tileParams)
            // maxScreenItem becomes the tile on enter and null on leave. The courseware view is
            // marked MaxScreen when back in its own slot and SpeakList while it sits in the tile's
            // place.
            maxScreenItem = item
            (routerViewModel.pptViewData.value as? PadPPTView)?.pptStatus = if (item == null) SwitchableStatus.MaxScreen else SwitchableStatus.SpeakList
        }
    }

    /** One control for the camera's and the microphone's settings, as the pre-class panel shows the camera's. */
    private fun openSettings() {
        // Position 0 opens the camera settings and any other position the microphone settings; the
        // list dialog closes once a settings fragment is shown.
        ThemeMaterialDialogBuilder(this)
                .items(listOf(getString(R.string.live_room_setting_camera), getString(R.string.live_room_setting_mic)))
                .itemsCallback { dialog, _, position, _ ->
                    val settings = if (position == 0) SettingCameraDialogFragment.newInstance() else SettingMicDialogFragment()
                    settings.show(supportFragmentManager, "setting")
                    dialog.dismiss()
                }
                .show()
    }

    private fun toggleCourseWare() {
        // The manager toggles: with no fragment in its slot one is added, otherwise the one there
        // is removed.
        val shown = supportFragmentManager.findFragmentById(binding.activityLiveRoomPptManage.id)
        val transaction = supportFragmentManager.beginTransaction()
        if (shown == null) transaction.replace(binding.activityLiveRoomPptManage.id, CourseWareFragment()) else transaction.remove(shown)
        transaction.commitAllowingStateLoss()
    }

    /** The error panel for a room error, with what its handling way does. */
    private fun showError(error: LPError) {
        // The view model is scoped to this activity and created only once, so each error
        // overwrites the fields of the same model.
        val model = ViewModelProvider(this, BaseViewModelFactory { ErrorViewModel() })[ErrorViewModel::class.java]
        // A lost connection reconnects, a kick-out or login conflict re-enters, a closed room
        // finishes, and any other code does nothing.
        model.handlerWay = when (error.code) {
            LPError.CODE_ERROR_CONNECTION_LOST -> ErrorFragment.ErrorType.ERROR_HANDLE_RECONNECT
            LPError.CODE_ERROR_KICKED_OUT, LPError.CODE_ERROR_LOGIN_CONFLICT -> ErrorFragment.ErrorType.ERROR_HANDLE_CONFILICT
            LPError.CODE_ERROR_ROOM_CLOSED -> ErrorFragment.ErrorType.ERROR_HANDLE_FINISH
            else -> ErrorFragment.ErrorType.ERROR_HANDLE_NOTHING
        }
        model.title.value = getString(R.string.bjy_base_error_title)
        model.content.value = error.message
        // The positive label follows the handling way: reconnect, re-enter, or exit for the rest.
        model.positive.value = getString(when (model.handlerWay) {
            ErrorFragment.ErrorType.ERROR_HANDLE_RECONNECT -> R.string.live_room_error_reconnect
            ErrorFragment.ErrorType.ERROR_HANDLE_CONFILICT -> R.string.live_room_error_reenter
            else -> R.string.live_room_error_exit
        })
        // A finished room's negative text is set to the empty string; every other way gets the
        // exit label.
        model.negative.value = if (model.handlerWay == ErrorFragment.ErrorType.ERROR_HANDLE_FINISH) "" else getString(R.string.live_room_error_exit)
        // For ERROR_HANDLE_NOTHING this overwrites the exit label set above with close, so the
        // order of the two assignments matters.
        if (model.handlerWay == ErrorFragment.ErrorType.ERROR_HANDLE_NOTHING) model.positive.value = getString(R.string.live_room_error_close)
        // A new ErrorFragment replaces any panel already shown, so only the latest error is on
        // screen.
        supportFragmentManager.beginTransaction().replace(binding.activityLiveRoomPadRoomErrorContainer.id, ErrorFragment()).commitAllowingStateLoss()
    }

    /** The preview goes; a camera opened in it stays on in class. */
    private fun onClassStart() {
        // This acts only while the preview is still there. The preview is removed, and if the user
        // chose to show video, the local preview stops and the own tile is told through
        // actionAttachLocalVideo to stream.
        supportFragmentManager.findFragmentById(binding.activityLiveRoomVideoPreview.id)?.let {
            supportFragmentManager.beginTransaction().remove(it).commitAllowingStateLoss()
            if (routerViewModel.shouldAttachVideoValue) {
                routerViewModel.liveRoom.recorder.stopLocalPreview()
                routerViewModel.actionAttachLocalVideo.value = true
            }
        }
    }

    /** A file picked for the courseware manager goes to it as the upload its request code names. */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // super and pipHelper see every result first; after that, only request codes matching an
        // UploadType value are handled.
        super.onActivityResult(requestCode, resultCode, data)
        pipHelper.onActivityResult(requestCode, resultCode, data)
        val type = BaseUIConstant.UploadType.values().firstOrNull { it.value == requestCode } ?: return
        val path = data?.data?.path
        // Cancelled picks and results without a path are dropped. Otherwise the path goes to the
        // courseware manager, if it is open, keyed by its upload type.
        if (resultCode != RESULT_OK || path == null) return
        (supportFragmentManager.findFragmentById(binding.activityLiveRoomPptManage.id) as? BaseCourseWareFragment)?.onUpload(mapOf(type to path))
    }

    /** The panel goes first, so that the room entered anew starts without it. */
    override fun reEnterRoom(checkUnique: Boolean, reconnect: Boolean) {
        // recreate() rebuilds the activity, so onCreate enters the room again.
        dismissErrorDlg()
        recreate()
    }

    override fun isReconnect(): Boolean = false

    override fun dismissErrorDlg() {
        supportFragmentManager.findFragmentById(binding.activityLiveRoomPadRoomErrorContainer.id)?.let {
            // Removed with commitNow so the panel is gone before recreate() runs.
            supportFragmentManager.beginTransaction().remove(it).commitNowAllowingStateLoss()
        }
    }

    /** Coming back closes the picture-in-picture window. */
    override fun onResume() {
        super.onResume()
        pipHelper.onResume()
    }

    /** Leaving the app floats the class in a picture-in-picture window. */
    override fun onStop() {
        super.onStop()
        // Not when finishing or changing configuration, so only a real move to the background
        // starts picture-in-picture.
        if (!isFinishing && !isChangingConfigurations) pipHelper.onStop()
    }

    override fun onDestroy() {
        super.onDestroy()
        pipHelper.onDestroy()
        likeUI?.release()
        // Each remote tile still tracked is stopped, and both subscriptions are disposed so that
        // no room event reaches destroyed views.
        remoteItems.values.forEach { it.stop() }
        errorDisposable?.dispose()
        classStartDisposable?.dispose()
        // The callback manager used in onCreate is torn down last.
        CallbackManager.getInstance().destroy()
    }
}
