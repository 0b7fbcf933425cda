/* Stand-in for the live-class core (outside code): the speakers. Who publishes, the presenter,
 * mirror modes and the phone-as-camera user live in memory as the room's server would keep them;
 * each request changes them and the matching stream tells it. */
package com.baijiayun.livecore.viewmodels;

import com.baijiayun.livebase.models.LPUserModel;
import com.baijiayun.livebase.models.imodels.IUserModel;
import com.baijiayun.livecore.models.LPMediaModel;
import com.baijiayun.livecore.models.imodels.IMediaModel;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import io.reactivex.Observable;
import io.reactivex.subjects.BehaviorSubject;
import io.reactivex.subjects.PublishSubject;

public class SpeakQueueVM {
    private final List<IMediaModel> speakQueue = new ArrayList<>();
    private final BehaviorSubject<List<IMediaModel>> activeUsers = BehaviorSubject.createDefault(new ArrayList<>());
    private final PublishSubject<IMediaModel> mediaPublish = PublishSubject.create();
    private final PublishSubject<String> presenterChange = PublishSubject.create();
    private final PublishSubject<IMediaModel> mediaControl = PublishSubject.create();
    private final Set<String> horizontalMirror = new HashSet<>();
    private final Set<String> verticalMirror = new HashSet<>();
    private final LPMediaModel mixedStreamingModel = new LPMediaModel();
    private final String asCameraUrlBase;
    private String presenter = "";
    private String asCameraUser;
    private boolean replacedUser;
    private boolean phoneCameraEnabled = true;

    public SpeakQueueVM(String asCameraUrlBase) {
        this.asCameraUrlBase = asCameraUrlBase;
        mixedStreamingModel.mixedStream = true;
        mixedStreamingModel.userId = "-1";
    }

    /** A user starts publishing, as the server tells. */
    public void publish(LPMediaModel media) {
        speakQueue.removeIf(m -> m.getUser().getUserId().equals(media.getUser().getUserId()) && m.getMediaSourceType() == media.getMediaSourceType());
        speakQueue.add(media);
        activeUsers.onNext(new ArrayList<>(speakQueue));
        mediaPublish.onNext(media);
    }

    public List<IMediaModel> getSpeakQueueList() {
        return speakQueue;
    }

    public Observable<List<IMediaModel>> getObservableOfActiveUsers() {
        return activeUsers;
    }

    public Observable<IMediaModel> getObservableOfMediaPublish() {
        return mediaPublish;
    }

    public String getPresenter() {
        return presenter;
    }

    public boolean isPresenterUser(IUserModel user) {
        return user != null && user.getUserId().equals(presenter);
    }

    public void requestSwitchPresenter(String userId) {
        presenter = userId == null ? "" : userId;
        presenterChange.onNext(presenter);
    }

    public Observable<String> getObservableOfPresenterChange() {
        return presenterChange;
    }

    public IMediaModel getMixedStreamingModel() {
        return mixedStreamingModel;
    }

    public Set<String> getHorizontalMirrorModeSet() {
        return horizontalMirror;
    }

    public Set<String> getVerticalMirrorModeSet() {
        return verticalMirror;
    }

    public void requestMirrorModeSwitch(String number, String userId, boolean horizontal, boolean vertical) {
        if (horizontal) horizontalMirror.add(number); else horizontalMirror.remove(number);
        if (vertical) verticalMirror.add(number); else verticalMirror.remove(number);
    }

    /** A teacher's command to turn this user's media on or off, as the server relays it. */
    public void sendMediaControl(boolean videoOn, boolean audioOn) {
        LPMediaModel command = new LPMediaModel();
        command.videoOn = videoOn;
        command.audioOn = audioOn;
        mediaControl.onNext(command);
    }

    public Observable<IMediaModel> getObservableOfMediaControl() {
        return mediaControl;
    }

    public boolean enableAttachPhoneCamera() {
        return phoneCameraEnabled;
    }

    public boolean hasAsCameraUser() {
        return asCameraUser != null;
    }

    public boolean isReplacedUser() {
        return replacedUser;
    }

    /** The address a phone opens to become this user's camera. */
    public Observable<String> getObservableOfAsCameraUrl(int index) {
        return Observable.just(asCameraUrlBase + "?camera=" + index);
    }

    /** A phone joined as this user's camera, as the server tells. */
    public void setAsCameraUser(LPUserModel phone) {
        asCameraUser = phone.getUserId();
        replacedUser = true;
    }

    public void stopAsCameraUser() {
        asCameraUser = null;
        replacedUser = false;
    }
}
