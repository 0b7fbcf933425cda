package com.baijiayun.live.ui

import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import com.baijiayun.live.ui.databinding.ActivityLiveRoomPadSingleBinding
import com.baijiayun.live.ui.preview.VideoPreviewFragment
import com.baijiayun.livebase.context.LPConstants
import com.baijiayun.livebase.models.LPUserModel
import com.baijiayun.livecore.LiveSDK
import com.baijiayun.liveuibase.ascamera.AsCameraListener
import com.baijiayun.liveuibase.base.BaseUIConstant
import com.baijiayun.liveuibase.base.LiveRoomBaseActivity
import com.baijiayun.liveuibase.listeners.CallbackManager
import com.baijiayun.liveuibase.liveshow.shop.ShopContainerFragment
import com.baijiayun.liveuibase.panel.MainVideoFragment
import com.baijiayun.liveuibase.ppt.BasePPTFragment
import com.baijiayun.liveuibase.speaklist.item.LocalItem
import com.baijiayun.liveuibase.utils.enableVideoPreviewBeforeClass
import com.baijiayun.liveuibase.viewmodel.RouterViewModel
import com.baijiayun.liveuibase.viewmodel.SpeakViewModel
import com.baijiayun.liveuibase.widgets.courseware.BaseCourseWareFragment
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

/**
 * The pad live room: enters the room named by the intent, shares it through the activity's
 * [RouterViewModel], and puts the courseware, the main video, the user's own tile and, before
 * class, the camera preview into their places. The error panel re-enters through it, and files
 * picked for the courseware manager come back through it.
 */
class LiveRoomSingleActivity : LiveRoomBaseActivity(), AsCameraListener {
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
    private var classStartDisposable: Disposable? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityLiveRoomPadSingleBinding.inflate(layoutInflater)
        setContentView(binding.root)
        CallbackManager.getInstance().addDefaultLoginConflictCallback(this)
        routerViewModel = ViewModelProvider(this)[RouterViewModel::class.java]
        val user = LPUserModel(intent.getStringExtra(EXTRA_USER_ID).orEmpty(), intent.getStringExtra(EXTRA_USER_NUMBER).orEmpty(),
                intent.getStringExtra(EXTRA_USER_NAME).orEmpty(), LPConstants.LPUserType.valueOf(intent.getStringExtra(EXTRA_USER_TYPE) ?: "Student"))
        routerViewModel.liveRoom = LiveSDK.enterRoom(this, intent.getStringExtra(EXTRA_ROOM_ID).orEmpty(), user)
        routerViewModel.liveShow = intent.getBooleanExtra(EXTRA_LIVE_SHOW, false)
        SpeakViewModel(routerViewModel).subscribe()

        val transaction = supportFragmentManager.beginTransaction()
                .replace(binding.activityLiveRoomPadRoomPptContainer.id, BasePPTFragment())
                .replace(binding.activityLiveRoomPadRoomMainVideoContainer.id, MainVideoFragment.newInstance())
        if (enableVideoPreviewBeforeClass(routerViewModel)) {
            transaction.replace(binding.activityLiveRoomVideoPreview.id, VideoPreviewFragment.newInstance())
        }
        if (routerViewModel.isSupportLiveShow()) {
            transaction.replace(binding.activityLiveRoomPadRoomInteractionContainer.id, ShopContainerFragment())
        }
        transaction.commitNow()

        localItem = LocalItem(binding.activityLiveRoomPadRoomSpeakerVideoContainer, routerViewModel)
        binding.activityLiveRoomPadRoomSpeakerVideoContainer.addView(localItem.view)
        lifecycle.addObserver(localItem)
        routerViewModel.actionAttachLocalVideo.observe(this) {
            localItem.setShouldStreamVideo(it)
            localItem.refreshPlayable()
        }
        routerViewModel.actionAttachLocalAudio.observe(this) { localItem.refreshPlayable(localItem.hasVideo(), it) }
        routerViewModel.notifyAward.observe(this) { localItem.notifyAwardChange(routerViewModel.awardRecord[user.number]?.count ?: 0) }
        classStartDisposable = routerViewModel.liveRoom.observableOfClassStart
                .filter { it }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { onClassStart() }
    }

    /** The preview goes; a camera opened in it stays on in class. */
    private fun onClassStart() {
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
        super.onActivityResult(requestCode, resultCode, data)
        val type = BaseUIConstant.UploadType.values().firstOrNull { it.value == requestCode } ?: return
        val path = data?.data?.path
        if (resultCode != RESULT_OK || path == null) return
        (supportFragmentManager.findFragmentById(binding.activityLiveRoomPptManage.id) as? BaseCourseWareFragment)?.onUpload(mapOf(type to path))
    }

    override fun reEnterRoom(checkUnique: Boolean, reconnect: Boolean) {
        recreate()
    }

    override fun isReconnect(): Boolean = false

    override fun dismissErrorDlg() {
        supportFragmentManager.findFragmentById(binding.activityLiveRoomPadRoomErrorContainer.id)?.let {
            supportFragmentManager.beginTransaction().remove(it).commitAllowingStateLoss()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        classStartDisposable?.dispose()
        CallbackManager.getInstance().destroy()
    }
}
