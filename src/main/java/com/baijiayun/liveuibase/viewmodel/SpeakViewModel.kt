/*
 * Bridges live-room streams to LiveData on the main thread. Media and publish events feed
 * notifyRemotePlayableChanged, while presenter changes are resolved into an id and media model for
 * notifyPresenterChange. Award events refresh the router's award record, and student arrivals or
 * student and visitor departures feed singleSpeakerChange. All wiring happens in subscribe(),
 * which needs routerViewModel.liveRoom to be ready.
 */
package com.baijiayun.liveuibase.viewmodel

import android.text.TextUtils

import androidx.lifecycle.MutableLiveData

import com.baijiayun.livebase.context.LPConstants.LPUserType
import com.baijiayun.livebase.context.LPConstants.MediaSourceType
import com.baijiayun.livebase.models.LPUserModel
import com.baijiayun.livebase.models.imodels.IUserModel
import com.baijiayun.livecore.models.LPInteractionAwardModel
import com.baijiayun.livecore.models.LPMediaModel
import com.baijiayun.livecore.models.imodels.IMediaModel
import com.baijiayun.livecore.models.imodels.IUserInModel
import com.baijiayun.liveuibase.base.BaseViewModel

import io.reactivex.android.schedulers.AndroidSchedulers

class SpeakViewModel(val routerViewModel: RouterViewModel) : BaseViewModel() {
    /**
     * Holds true with a joining student, or false with a leaving student or visitor.
     */
    val singleSpeakerChange = MutableLiveData<Pair<Boolean, IUserModel>>()

    override fun subscribe() {
        routerViewModel.run {
            val speakQueueVM = liveRoom.speakQueueVM
            // Posts each active user's model, then for non-mixed streams only its ExtCamera or
            // ExtScreenShare sub-streams. Because the value is set in a loop on the main thread,
            // active observers receive every model, not just the last.
            speakQueueVM.observableOfActiveUsers.observeOn(AndroidSchedulers.mainThread()).subscribe(object : DisposingObserver<List<IMediaModel>>() {
                override fun onNext(it: List<IMediaModel>) {
                    it.forEach {
                        notifyRemotePlayableChanged.value = it
                        if (!it.isMixedStream) {
                            if (it.hasExtraStreams()) {
                                it.extraStreams.forEach { subStreamModel ->
                                    if (subStreamModel.mediaSourceType == MediaSourceType.ExtCamera || subStreamModel.mediaSourceType == MediaSourceType.ExtScreenShare) {
                                        notifyRemotePlayableChanged.value = subStreamModel
                                    }
                                }
                            }
                        }
                    }
                }
            });
            speakQueueVM.observableOfMediaPublish.observeOn(AndroidSchedulers.mainThread()).subscribe(object : DisposingObserver<IMediaModel>() {
                override fun onNext(it: IMediaModel) {
                    notifyRemotePlayableChanged.value = it
                }
            })
            speakQueueVM.observableOfPresenterChange.observeOn(AndroidSchedulers.mainThread()).subscribe(object : DisposingObserver<String>() {
                override fun onNext(it: String) {
                    // An empty id means no presenter and is posted with a blank LPMediaModel.
                    if (TextUtils.isEmpty(it)) {
                        notifyPresenterChange.value = "" to LPMediaModel()
                    } else {
                        var cameraActiveUser: IMediaModel? = null
                        var pptUser: IMediaModel? = null
                        // A MainCamera entry for the presenter wins and stops the scan; any other
                        // matching entry is remembered as pptUser, the last one kept.
                        for (lpMediaModel in liveRoom.speakQueueVM.speakQueueList) {
                            if (lpMediaModel.user.userId == it) {
                                if (lpMediaModel.mediaSourceType == MediaSourceType.MainCamera) {
                                    cameraActiveUser = lpMediaModel
                                    break
                                } else {
                                    pptUser = lpMediaModel
                                }
                            }
                        }
                        // Without a camera entry, a placeholder is built. With another entry it
                        // copies that user, id and keep-alive flag, with audio and video off and
                        // an empty media id; with no entry it stays blank.
                        if (cameraActiveUser == null) {
                            if (pptUser == null) {
                                cameraActiveUser = LPMediaModel()
                            } else {
                                cameraActiveUser = LPMediaModel()
                                cameraActiveUser.user = pptUser.user as LPUserModel?
                                cameraActiveUser.userId = pptUser.user.userId
                                cameraActiveUser.keepAlive = pptUser.isKeepAlive
                                cameraActiveUser.audioOn = false
                                cameraActiveUser.videoOn = false
                                cameraActiveUser.mediaId = ""
                            }
                        }
                        // Falls back to the online user list; the user set here may still be null.
                        if (cameraActiveUser!!.user == null) {
                            var user = liveRoom.onlineUserVM.getUserById(it)
                            // "-1" stands for the mixed stream
                            if (user == null && it == "-1") {
                                user = liveRoom.speakQueueVM.mixedStreamingModel.user
                                (cameraActiveUser as LPMediaModel).videoOn = liveRoom.speakQueueVM.mixedStreamingModel.isVideoOn
                                cameraActiveUser!!.audioOn = liveRoom.speakQueueVM.mixedStreamingModel.isAudioOn
                            }
                            (cameraActiveUser as LPMediaModel).user = user as LPUserModel?
                        }
                        // A model with no user is posted with an empty id, so observers treat it
                        // as no presenter. For example, an id found neither in the queue nor
                        // online gives "" paired with a blank model.
                        if (cameraActiveUser!!.user == null) {
                            notifyPresenterChange.value = "" to cameraActiveUser
                        } else {
                            notifyPresenterChange.value = it to cameraActiveUser
                        }
                    }
                }
            })
            liveRoom.toolBoxVM.observableOfAward.observeOn(AndroidSchedulers.mainThread()).subscribe(object : DisposingObserver<LPInteractionAwardModel>() {
                override fun onNext(lpInteractionAwardModel: LPInteractionAwardModel) {
                    // The record is cleared and refilled before notifyAward fires, so observers
                    // read the new record.
                    routerViewModel?.awardRecord?.clear()
                    routerViewModel?.awardRecord?.putAll(lpInteractionAwardModel.value.recordAward)
                    notifyAward.value = lpInteractionAwardModel
                }
            })

            // Joins are reported only for students, while departures also include visitors.
            liveRoom.onlineUserVM.observableOfUserIn.filter { it.user.type == LPUserType.Student }.observeOn(AndroidSchedulers.mainThread()).subscribe(object : DisposingObserver<IUserInModel>() {
                override fun onNext(it: IUserInModel) {
                    singleSpeakerChange.value = true to it.user
                }
            })
            liveRoom.onlineUserVM.observableOfUserOut.filter { it.type == LPUserType.Student || it.type == LPUserType.Visitor }.observeOn(AndroidSchedulers.mainThread()).subscribe(object : DisposingObserver<IUserModel>() {
                override fun onNext(it: IUserModel) {
                    singleSpeakerChange.value = false to it
                }
            })

            // Seeds the record from an award already present at subscribe time, without clearing
            // it or posting notifyAward.
            if (liveRoom.toolBoxVM.awardValue != null) {
                routerViewModel?.awardRecord?.putAll(liveRoom.toolBoxVM.awardValue.value.recordAward)
            }
        }
    }
}
