/* Stand-in for the live-class core (outside code): the users in the room, kept in memory;
 * arrivals and departures are told on their streams. */
package com.baijiayun.livecore.viewmodels;

import com.baijiayun.livebase.context.LPConstants;
import com.baijiayun.livebase.models.imodels.IUserModel;
import com.baijiayun.livecore.models.imodels.IUserInModel;

import java.util.LinkedHashMap;
import java.util.Map;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

public class OnlineUserVM {
    private final Map<String, IUserModel> users = new LinkedHashMap<>();
    private final PublishSubject<IUserInModel> userIn = PublishSubject.create();
    private final PublishSubject<IUserModel> userOut = PublishSubject.create();
    private LPConstants.MediaState videoState = LPConstants.MediaState.Normal;
    private LPConstants.MediaState audioState = LPConstants.MediaState.Normal;
    private boolean groupUsersPublish;

    public void userIn(IUserModel user) {
        users.put(user.getUserId(), user);
        userIn.onNext(() -> user);
    }

    public void userOut(String userId) {
        IUserModel user = users.remove(userId);
        if (user != null) userOut.onNext(user);
    }

    public IUserModel getUserById(String userId) {
        return users.get(userId);
    }

    public Observable<IUserInModel> getObservableOfUserIn() {
        return userIn;
    }

    public Observable<IUserModel> getObservableOfUserOut() {
        return userOut;
    }

    /** Tells the room this user's media state (Normal when unchanged). */
    public void updateMediaState(LPConstants.MediaState video, LPConstants.MediaState audio) {
        videoState = video;
        audioState = audio;
    }

    public void updateMediaState() {
        updateMediaState(videoState, audioState);
    }

    public LPConstants.MediaState getVideoState() {
        return videoState;
    }

    public boolean enableMyGroupUsersPublish() {
        return groupUsersPublish;
    }
}
