/*
 * Wraps a native client handle as a VloudClient: each public operation forwards its arguments to a
 * private native method, and streams and presences are passed as their own native handles, not as
 * Java objects. Native code reads the client handle through getNativeVloudClient and the observer
 * handles through getNativeObserver. The nested data classes and observer interfaces are marked
 * CalledByNative, so they are the types native code builds or calls to report room, user, message,
 * music and connection events. The constructor requires a nonzero handle, and dispose zeroes it
 * again.
 */
package org.jaltavia.webrtc.sdk;

import androidx.annotation.NonNull;

import com.baijiayun.CalledByNative;

import org.jaltavia.webrtc.sdk.bean.JoinConfig;
import org.jaltavia.webrtc.sdk.bean.RoomState;
import org.jaltavia.webrtc.sdk.bean.UpdateUserInfo;
import org.jaltavia.webrtc.sdk.bean.VloudConnectConfig;
import org.jaltavia.webrtc.sdk.bean.VloudPresence;
import org.jaltavia.webrtc.sdk.bean.VloudRoomInfo;

public class VloudClientImp extends VloudClient {

  /**
   * Native client pointer; it is nonzero from construction until dispose sets it to 0.
   */
  private long nativeClient;
  /**
   * Holds the native observer handles that getNativeObserver hands back to native code.
   */
  private NativeObserverHold observerHold;
  /**
   * Wrapper observer whose inner observer is swapped by setClientObserver; dispose sets it to
   * null.
   */
  private DefaultVloudClientObserver clientObserver;

  VloudClientImp(
      long nativeClient, NativeObserverHold observerHold, DefaultVloudClientObserver clientObserver) {
    // A zero handle is rejected here, so a live instance never starts without a native client.
    if (nativeClient == 0) {
      throw new RuntimeException("Failed to construct VloudClientImpl with empty native client!");
    }

    this.nativeClient = nativeClient;
    this.observerHold = observerHold;
    this.clientObserver = clientObserver;
  }

  /**
   * Keeps the same wrapper object and only replaces the observer inside it, so this must be called
   * before dispose nulls the field.
   */
  @Override
  public void setClientObserver(@NonNull VloudClientObserver clientObserver) {
    this.clientObserver.setObserver(clientObserver);
  }

  @Override
  public void addStream(@NonNull VloudStream stream) {
    // A null stream is ignored without reaching native code.
    if (null != stream) {
      nativeAddStream(stream.getNativeVloudStream());
    }
  }

  /**
   * Goes to nativeUpdateRoomState, which takes the whole RoomState, not to the nativeUpdateRoom
   * overload that takes layout flags and a room name.
   */
  @Override
  public void updateRoom(RoomState state) {
    nativeUpdateRoomState(state);
  }

  /**
   * One page of a paged user listing; the constructor is private and CalledByNative, so only
   * native code creates it, and it is delivered through the onUserList overload that takes a
   * UsersPageInfo.
   */
  public static class UsersPageInfo {
    public int total;
    public int pageSize;
    public int index;
    public VloudUser[] users;

    @CalledByNative("UsersPageInfo")
    private UsersPageInfo(int total, int pageSize, int index, VloudUser[] users) {
      this.total = total;
      this.pageSize = pageSize;
      this.index = index;
      this.users = users;
    }
  }

  public static class UserRejoinedInfo {
    public String userId;
    public String info;

    @CalledByNative("UserRejoinedInfo")
    private UserRejoinedInfo(String userId, String info) {
      this.userId = userId;
      this.info = info;
    }
  }

  /**
   * A single room message built by native code; the constructor's cmdId argument is stored in the
   * field spelled cmdid.
   */
  public static class MessageInfo {
    public String roomId;
    public String userId;
    public String to;
    public int cmdid;
    public String msg;
    /**
     * The only constructor assigns privateMsg and seq, so these defaults are always overwritten.
     */
    public boolean privateMsg = false;
    public int seq = -1;

    @CalledByNative("MessageInfo")
    private MessageInfo(String roomId, String userId, String to, int cmdId, String msg, boolean privateMsg, int seq) {
      this.roomId = roomId;
      this.userId = userId;
      this.to = to;
      this.cmdid = cmdId;
      this.msg = msg;
      this.privateMsg = privateMsg;
      this.seq = seq;
    }
  }

  /**
   * A batch of messages, with startSeq and endSeq giving its sequence bounds, delivered through
   * onMessageList.
   */
  public static class MessageListInfo {
    public int startSeq;
    public int endSeq;
    public MessageInfo[] list;

    @CalledByNative("MessageListInfo")
    private MessageListInfo(int startSeq, int endSeq, MessageInfo[] list) {
      this.startSeq = startSeq;
      this.endSeq = endSeq;
      this.list = list;
    }
  }

  /**
   * Passes the VloudDevice object itself rather than a handle; that class exposes CalledByNative
   * getters for device and network data.
   */
  @Override
  public void AddDevice(VloudDevice device) {
    nativeAddDevice(device);
  }

  @Override
  public void removeStream(@NonNull VloudStream stream) {
    nativeRemoveStream(stream.getNativeVloudStream());
  }

  /**
   * The cursor argument becomes the native index parameter and size becomes pageSize.
   */
  @Override
  public void getUserList(int cursor, int size) {
    nativeGetUserList(cursor, size);
  }

  @Override
  public void queryUser(String[] userIds) {
    nativeQueryUser(userIds);
  }

  @Override
  public VloudUser getUser(String userId) {
    return nativeGetUser(userId);
  }

  /**
   * A fixed 8000 is passed as the native timeout argument; callers cannot change it.
   */
  @Override
  public void joinRoom(JoinConfig joinConfig, String token) {
    nativeJoinRoom(joinConfig, 8000, token);
  }

  /**
   * Hands the token and the retry limit to native code unchanged.
   */
  @Override
  public void reConnect(String token, int maxRetryTimes) {
    nativeReConnect(token, maxRetryTimes);
  }

  @Override
  public void refreshToken(String token) {
    nativeRefreshToken(token);
  }

  @Override
  public void leaveRoom() {
    nativeLeaveRoom();
  }

  @Override
  public void releaseRoom() {
    nativeReleaseRoom();
  }

  @Override
  public void dataChannelSendMessage(String data) {
    nativeDataChannelSendMessage(data);
  }

  @Override
  public void pullUsers(int size) {
    nativePullUsers(size);
  }

  @Override
  public void sendMessage(int cmdId, String to, String data) {
    nativeSendMessage(cmdId, to, data);
  }

  @Override
  public void getMessageList(int startSeq, int endSeq) {
    nativeGetMessageList(startSeq, endSeq);
  }

  @Override
  public void appToggleBackground(boolean isBackground) {
    nativeAppToggleBackground(isBackground);
  }

  @Override
  public void changeMaster(String newMasterUserId) {
    nativeChangeMaster(newMasterUserId);
  }

  @Override
  public void sendCustomMessage(String to, String data) {
    nativeSendCustomMessage(to, data);
  }

  @Override
  public void updateUser(String to, UpdateUserInfo updateUserInfo) {
    nativeUpdateUser(to, updateUserInfo);
  }

  @Override
  public void evictUser(String userId) {
    nativeEvictUser(userId);
  }

  @Override
  public void setComments(String comments) {
    nativeSetComments(comments);
  }

  /**
   * The scene argument is passed as the native flag parameter, and a fixed 5000 goes to
   * timeout_ms.
   */
  @Override
  public void statisticsStatus(boolean enable, int scene, int interval) {
    nativeStatisticsStatus(enable, scene, interval, 5000);
  }

  @Override
  public void setReconnectConfig(VloudConnectConfig reconnectConfig) {
    nativeSetConnectConfig(reconnectConfig);
  }

  /**
   * Callbacks for music playback that native code invokes, each keyed by the music id.
   */
  public interface MusicPlayObserver {
    // id  音乐ID
    // err  错误码
    @CalledByNative("MusicPlayObserver")
    void onStart(int id, int err);

    @CalledByNative("MusicPlayObserver")
    void onPlayProgress(int id, long progress, long total);

    @CalledByNative("MusicPlayObserver")
    void onComplete(int id, int err);
  }

  @Override
  public void EnableVoiceEarMonitor(boolean enable) {
    nativeEnableVoiceEarMonitor(enable);
  }

  @Override
  public void SetVoiceEarMonitorVolume(int volume) {
    nativeSetVoiceEarMonitorVolume(volume);
  }

  /**
   * Unpacks id, path and publish from the parameter object and returns the native boolean result.
   */
  @Override
  public boolean StartPlayMusic(VloudMusicParam param) {
    return nativeStartPlayMusic(param.id, param.path, param.publish);
  }

  @Override
  public void SeekMusicToPosInMS(int id, int pts) {
    nativeSeekMusicToPosInMS(id, pts);
  }

  @Override
  public void StopPlayMusic(int id) {
    nativeStopPlayMusic(id);
  }

  @Override
  public void PausePlayMusic(int id) {
    nativePausePlayMusic(id);
  }

  @Override
  public void ResumePlayMusic(int id) {
    nativeResumePlayMusic(id);
  }

  /**
   * Sets volume for all music at once, while the two methods below take a music id and set publish
   * and playout volume separately.
   */
  @Override
  public void SetAllMusicVolume(int volume) {
    nativeSetAllMusicVolume(volume);
  }

  @Override
  public void SetMusicPublishVolume(int id, int volume) {
    nativeSetMusicPublishVolume(id, volume);
  }

  @Override
  public void SetMusicPlayoutVolume(int id, int volume) {
    nativeSetMusicPlayoutVolume(id, volume);
  }

  @Override
  public long GetMusicDurationInMS(String filePath) {
    return nativeGetMusicDurationInMS(filePath);
  }

  @Override
  public long GetMusicCurrentPosInMS(int id) {
    return nativeGetMusicCurrentPosInMS(id);
  }

  @Override
  public void SetMusicPitch(int id, float pitch) {
    nativeSetMusicPitch(id, pitch);
  }

  @Override
  public void SetMusicSpeedRate(int id, float speed) {
    nativeSetMusicSpeedRate(id, speed);
  }

  @Override
  public void SetMusicObserver(int id, VloudMusicObserver observer) {
    nativeSetMusicObserver(id, observer);
  }

  /**
   * Unlike the other presence calls, creation takes no existing presence handle, only the flag and
   * the pd string.
   */
  @Override
  public void CreatePresence(boolean bSelfPres, String pd) {
    nativeCreatePresence(bSelfPres, pd);
  }

  @Override
  public void ReleasePresence(@NonNull VloudPresence pres) {
    nativeReleasePresence(pres.getNativePresence());
  }

  @Override
  public void PubPresence(@NonNull VloudPresence pres, String pd) {
    nativePubPresence(pres.getNativePresence(), pd);
  }

  /**
   * bSelfPres is a boxed Boolean, so null can be passed on to native code alongside the handle.
   */
  @Override
  public void UpdatePresence(@NonNull VloudPresence pres, Boolean bSelfPres, String fo, String pd) {
    nativeUpdatePresence(pres.getNativePresence(), bSelfPres, fo, pd);
  }

  @Override
  public void RequestPresence(@NonNull VloudPresence pres) {
    nativeRequestPresence(pres.getNativePresence());
  }

  @Override
  public void GetPresenceInfo(@NonNull VloudPresence pres) {
    nativeGetPresenceInfo(pres.getNativePresence());
  }

  @Override
  public void GetPresencePubs(@NonNull VloudPresence pres, long expire, long filterid) {
    nativeGetPresencePubs(pres.getNativePresence(), expire, filterid);
  }

  @Override
  public void EnableFakeAudioSourcePlay(boolean bEnable) {
    nativeEnableFakeAudioSourcePlay(bEnable);
  }

  /**
   * Room and user events invoked from native code; several names appear twice as overloads with
   * different argument lists.
   */
  interface ClientObserver {
    @CalledByNative("ClientObserver")
    void onRoomJoined(String roomName, VloudRoomInfo roomInfo);

    @CalledByNative("ClientObserver")
    void onRoomClosed(String roomName);

    @CalledByNative("ClientObserver")
    void onStreamPublished(VloudStream stream);

    @CalledByNative("ClientObserver")
    void onStreamUnpublished(VloudStream stream);

    /**
     * Older message callback taking a VloudUser and raw text; the onMessage overload below carries
     * a MessageInfo instead.
     */
    @Deprecated
    @CalledByNative("ClientObserver")
    void onMessage(String roomName, VloudUser remoteUser, String msg);

    @CalledByNative("ClientObserver")
    void onParticipantJoin(String roomName, VloudUser remoteUser);

    @CalledByNative("ClientObserver")
    void onParticipantLeft(String roomName, VloudUser remoteUser);

    @CalledByNative("ClientObserver")
    void onTokenExpire(String roomName);

    @CalledByNative("ClientObserver")
    void OnRoomError(String roomName);

    @CalledByNative("ClientObserver")
    void OnStreamError(String streamName);

    @CalledByNative("ClientObserver")
    void onClientStateChanged(int status, String roomName);

    @CalledByNative("ClientObserver")
    void onStreamDisconnect(VloudStream stream);

    @CalledByNative("ClientObserver")
    void onLeaveRoom(String roomName);

    @CalledByNative("ClientObserver")
    void onFailed(int errorCode, String msg, int errorSubCode, String errorSubMsg);

    @CalledByNative("ClientObserver")
    void onTokenWillExpire(String roomName, int seconds);

    /**
     * Carries both the user id array and a VloudUser array for the room.
     */
    @CalledByNative("ClientObserver")
    void onQueryUser(String roomName, String[] userIds, VloudUser[] users);

    /**
     * Array form of the user list with an isEnd flag; the other onUserList overload carries a
     * UsersPageInfo page.
     */
    @CalledByNative("ClientObserver")
    void onUserList(String roomName, VloudUser[] users, boolean isEnd);

    @CalledByNative("ClientObserver")
    void onMessage(String roomId, MessageInfo messageInfo);

    @CalledByNative("ClientObserver")
    void onCustomMessage(String roomId, MessageInfo messageInfo);

    @CalledByNative("ClientObserver")
    void onUpdateUser(String roomId, VloudUser remoteUser, UpdateUserInfo updateUserInfo);

    @CalledByNative("ClientObserver")
    void onEvicted(String tip, VloudUser remoteUser);

    @CalledByNative("ClientObserver")
    void onMessageList(String roomId, MessageListInfo list);

    @CalledByNative("ClientObserver")
    void onUpdateStats(String roomName, RoomState state);

    @CalledByNative("ClientObserver")
    void onUserList(String roomId, UsersPageInfo list);

    @CalledByNative("ClientObserver")
    void onUserRejoined(String roomName, UserRejoinedInfo info);

    @CalledByNative("ClientObserver")
    void onControlStreamFailed(String streamId, int controlType, int errorCode, boolean self);

    @CalledByNative("ClientObserver")
    void onChangeMaster(String oldMaster, String newMaster);

    /**
     * Older stats callback with separate string and flag arguments; the onUpdateStats overload
     * above carries a RoomState.
     */
    @Deprecated
    @CalledByNative("ClientObserver")
    void onUpdateStats(String roomName, String micStats, String camStats, boolean hostAudioStopped, boolean hostVideoStopped, boolean shareVideoStopped);
  }

  /**
   * Connection lifecycle events invoked from native code, from connect through reconnect attempts
   * to failure with an error code.
   */
  interface ConnectObserver {
    @CalledByNative("ConnectObserver")
    void onConnect();

    @CalledByNative("ConnectObserver")
    void onConnectLost();

    @CalledByNative("ConnectObserver")
    void onTryToReConnect();

    @CalledByNative("ConnectObserver")
    void onDisConnect();

    @CalledByNative("ConnectObserver")
    void onReConnect();

    @CalledByNative("ConnectObserver")
    void onReConnectFailed();

    @CalledByNative("ConnectObserver")
    void onConnectFailed(int errorCode, String msg);
  }

  /**
   * Clears the callbacks first, then drops the observer and zeroes the handle, so
   * getNativeVloudClient returns 0 afterwards.
   */
  @Override
  public void dispose() {
    // These setters are static on VloudClient, so disposing any one instance clears the callbacks
    // for every instance.
    VloudClient.setRecordStateCallback(null);
    VloudClient.setRecordErrorCallback(null);
    VloudClient.setTrackErrorCallback(null);
    VloudClient.setTrackStateCallback(null);
    clientObserver = null;
    nativeClient = 0;
  }

  @CalledByNative
  long getNativeVloudClient() {
    return nativeClient;
  }

  /**
   * Returns the holder's array itself, with no copy made here.
   */
  @CalledByNative
  Long[] getNativeObserver() {
    return observerHold.nativeObservers;
  }

  private native VloudUser nativeGetUser(String s);

  private native void nativeQueryUser(String[] roomName);

  private native void nativeAddStreamToRoom(String roomName, long stream);

  private native void nativeSharedRoom(String roomName);

  private native void nativeUpdateRoom(
      Boolean rtmpVideoMixLayout, Boolean rtmpAudioMixLayout, String roomName);

  private native void nativeUnSharedRoom(String roomName);

  /**
   * timeout receives the fixed value chosen in joinRoom.
   */
  private native void nativeJoinRoom(JoinConfig joinConfig, int timeout, String token);

  private native void nativeReConnect(String token, int maxRetryTimes);

  private native void nativeRefreshToken(String token);

  private native void nativeLeaveRoom();

  private native void nativeReleaseRoom();

  private native void nativeDataChannelSendMessage(String data);

  private native void nativePullUsers(int size);

  private native void nativeSendMessage(int cmdId, String to, String data);

  private native void nativeGetMessageList(int startSeq, int endSeq);

  private native void nativeAppToggleBackground(boolean isBackground);

  private native void nativeChangeMaster(String newMasterUserId);

  private native void nativeSendCustomMessage(String to, String data);

  private native void nativeEvictUser(String userId);

  private native void nativeUpdateUser(String to, UpdateUserInfo updateUserInfo);

  /**
   * flag receives the scene from statisticsStatus, and timeout_ms receives the fixed value chosen
   * there.
   */
  private native void nativeStatisticsStatus(
      boolean enable, int flag, int interval, int timeout_ms);

  private native void nativeEnableVoiceEarMonitor(boolean enable);

  private native void nativeSetVoiceEarMonitorVolume(int volume);

  private native boolean nativeStartPlayMusic(int id, String filePath, boolean publish);

  private native void nativeSeekMusicToPosInMS(int id, int pts);

  private native void nativeStopPlayMusic(int id);

  private native void nativePausePlayMusic(int id);

  private native void nativeResumePlayMusic(int id);

  private native void nativeSetAllMusicVolume(int volume);

  private native void nativeSetMusicPublishVolume(int id, int volume);

  private native void nativeSetMusicPlayoutVolume(int id, int volume);

  private native long nativeGetMusicDurationInMS(String filePath);

  private native long nativeGetMusicCurrentPosInMS(int id);

  private native void nativeSetMusicPitch(int id, float pitch);

  private native void nativeSetMusicSpeedRate(int id, float speed);

  private native void nativeCreatePresence(boolean bSelfPres, String pd);

  private native void nativeReleasePresence(long pres);

  private native void nativePubPresence(long pres, String pd);

  private native void nativeUpdatePresence(long pres, Boolean bSelfPres, String fo, String pd);

  private native void nativeRequestPresence(long pres);

  private native void nativeGetPresenceInfo(long pres);

  private native void nativeGetPresencePubs(long pres, long expire, long filterid);

  private native void nativeEnableFakeAudioSourcePlay(boolean bEnable);

  private native void nativeSetComments(String comments);

  private native void nativeSetConnectConfig(VloudConnectConfig config);

  private native void nativeGetUserList(int index, int pageSize);

  private native void nativeUpdateRoomState(RoomState state);

  private native void nativeAddStream(long stream);

  private native void nativeRemoveStream(long stream);

  private native void nativeAddDevice(VloudDevice device);

  private native void nativeSetMusicObserver(int id, VloudMusicObserver callback);
}
