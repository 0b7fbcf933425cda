/*
 * Stand-in for the live-class core's LiveRoom (outside code): one room kept in memory, as its
 * server would keep it. A request changes the room's state and the matching stream of the view
 * model tells it, as the server's answer would. No network is used.
 */
package com.baijiayun.livecore.context;

import android.content.Context;

import com.baijiayun.livebase.context.LPConstants;
import com.baijiayun.livebase.models.LPExpressionModel;
import com.baijiayun.livebase.models.LPUserModel;
import com.baijiayun.livebase.models.imodels.IUserModel;
import com.baijiayun.livecore.models.launch.LPAdminAuth;
import com.baijiayun.livecore.models.launch.LPPartnerConfig;
import com.baijiayun.livecore.models.launch.LPRoomInfo;
import com.baijiayun.livecore.viewmodels.ChatVM;
import com.baijiayun.livecore.viewmodels.CloudFileVM;
import com.baijiayun.livecore.viewmodels.DocListVM;
import com.baijiayun.livecore.viewmodels.LiveShowVM;
import com.baijiayun.livecore.viewmodels.OnlineUserVM;
import com.baijiayun.livecore.viewmodels.SpeakQueueVM;
import com.baijiayun.livecore.viewmodels.StudyRoomVM;
import com.baijiayun.livecore.viewmodels.ToolBoxVM;
import com.baijiayun.livecore.wrapper.LPPlayer;
import com.baijiayun.livecore.wrapper.LPRecorder;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.subjects.BehaviorSubject;
import io.reactivex.subjects.PublishSubject;

public class LiveRoom {
    private final Context context;
    private final LPUserModel currentUser;
    private final LPRoomInfo roomInfo = new LPRoomInfo();
    private final LPPartnerConfig partnerConfig = new LPPartnerConfig();
    private final LPAdminAuth adminAuth = new LPAdminAuth();
    private final List<LPExpressionModel> expressions = new ArrayList<>();
    private final LiveShowVM liveShowVM = new LiveShowVM();
    private final SpeakQueueVM speakQueueVM;
    private final OnlineUserVM onlineUserVM = new OnlineUserVM();
    private final ToolBoxVM toolBoxVM = new ToolBoxVM();
    private final ChatVM chatVM;
    private final CloudFileVM cloudFileVM = new CloudFileVM();
    private final DocListVM docListVM = new DocListVM();
    private final StudyRoomVM studyRoomVM = new StudyRoomVM();
    private final LPRecorder recorder = new LPRecorder();
    private final LPPlayer player = new LPPlayer();
    private final BehaviorSubject<Boolean> classStart = BehaviorSubject.createDefault(false);
    private final PublishSubject<LPError> roomError = PublishSubject.create();
    private LPConstants.LPMediaType roomMediaType = LPConstants.LPMediaType.Video;
    private boolean syncPPTVideo;
    private boolean pptVideoSwitched;
    private String customizeTeacherLabel = "";
    private String customizeAssistantLabel = "";

    public LiveRoom(Context context, String roomId, LPUserModel currentUser) {
        this.context = context.getApplicationContext();
        this.currentUser = currentUser;
        roomInfo.roomId = roomId;
        speakQueueVM = new SpeakQueueVM("https://localhost/ascamera/" + roomId);
        chatVM = new ChatVM(currentUser);
        onlineUserVM.userIn(currentUser);
    }

    public IUserModel getCurrentUser() {
        return currentUser;
    }

    public IUserModel getPresenterUser() {
        return onlineUserVM.getUserById(speakQueueVM.getPresenter());
    }

    public LPRoomInfo getRoomInfo() {
        return roomInfo;
    }

    public LPPartnerConfig getPartnerConfig() {
        return partnerConfig;
    }

    public LPAdminAuth getAdminAuth() {
        return adminAuth;
    }

    public List<LPExpressionModel> getExpressions() {
        return expressions;
    }

    public String getCustomizeTeacherLabel() {
        return customizeTeacherLabel;
    }

    public String getCustomizeAssistantLabel() {
        return customizeAssistantLabel;
    }

    public LPConstants.LPMediaType getRoomMediaType() {
        return roomMediaType;
    }

    public void setRoomMediaType(LPConstants.LPMediaType type) {
        roomMediaType = type;
    }

    public boolean isTeacher() {
        return currentUser.getType() == LPConstants.LPUserType.Teacher;
    }

    public boolean isTeacherOrAssistant() {
        return isTeacher() || currentUser.getType() == LPConstants.LPUserType.Assistant;
    }

    /** A teacher or assistant of a group, not of the whole room. */
    public boolean isGroupTeacherOrAssistant() {
        return isTeacherOrAssistant() && currentUser.getGroup() > 0;
    }

    public boolean isParentRoom() {
        return currentUser.getGroup() == 0;
    }

    public boolean isOrganizationUser() {
        return isTeacherOrAssistant();
    }

    public boolean isClassStarted() {
        return classStart.getValue();
    }

    /** Starts the class; everyone is told. */
    public void requestClassStart() {
        classStart.onNext(true);
    }

    public void requestClassEnd() {
        classStart.onNext(false);
    }

    public Observable<Boolean> getObservableOfClassStart() {
        return classStart;
    }

    /** The room reports an error (see {@link LPError}'s codes), as the server or connection would. */
    public void reportError(LPError error) {
        roomError.onNext(error);
    }

    public Observable<LPError> getObservableOfError() {
        return roomError;
    }

    /** Whether this room only relays another room's class; this one holds its own. */
    public boolean isBroadcasting() {
        return false;
    }

    public boolean isSyncPPTVideo() {
        return syncPPTVideo;
    }

    public void setSyncPPTVideo(boolean syncPPTVideo) {
        this.syncPPTVideo = syncPPTVideo;
    }

    /** Puts the presenter's video (true) or the courseware in the main place for everyone. */
    public void requestPPTVideoSwitch(boolean videoInMain) {
        pptVideoSwitched = videoInMain;
    }

    public boolean isPPTVideoSwitched() {
        return pptVideoSwitched;
    }

    public LiveShowVM getLiveShowVM() {
        return liveShowVM;
    }

    public SpeakQueueVM getSpeakQueueVM() {
        return speakQueueVM;
    }

    public OnlineUserVM getOnlineUserVM() {
        return onlineUserVM;
    }

    public ToolBoxVM getToolBoxVM() {
        return toolBoxVM;
    }

    public ChatVM getChatVM() {
        return chatVM;
    }

    public CloudFileVM getCloudFileVM() {
        return cloudFileVM;
    }

    public DocListVM getDocListVM() {
        return docListVM;
    }

    public StudyRoomVM getStudyRoomVM() {
        return studyRoomVM;
    }

    public LPRecorder getRecorder() {
        return recorder;
    }

    public LPPlayer getPlayer() {
        return player;
    }

    public Context getContext() {
        return context;
    }
}
