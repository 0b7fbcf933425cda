/*
 * Declares the app's callbacks for room, stream, user, message and connection events. Its method
 * signatures match DefaultVloudClientObserver's one for one, so a method added here also needs a
 * forwarding method there before it can be reached through that observer.
 */
package org.jaltavia.webrtc.sdk;

import org.jaltavia.webrtc.sdk.bean.RoomState;
import org.jaltavia.webrtc.sdk.bean.UpdateUserInfo;
import org.jaltavia.webrtc.sdk.bean.VloudRoomInfo;

/**
 * Hears a room client: the app's side of the engine's client and connection callbacks, which
 * {@link DefaultVloudClientObserver} passes on. Each has an empty default, so an observer takes
 * only what it needs.
 */
public interface VloudClientObserver {
    default void onRoomJoined(String roomName, VloudRoomInfo roomInfo) {
    }

    default void onRoomClosed(String roomName) {
    }

    default void onStreamPublished(VloudStream stream) {
    }

    default void onStreamUnpublished(VloudStream stream) {
    }

    /**
     * Deprecated text-message form; it is a separate overload from the MessageInfo form, so
     * overriding one does not catch calls to the other.
     */
    @Deprecated
    default void onMessage(String roomName, VloudUser remoteUser, String msg) {
    }

    default void onParticipantJoin(String roomName, VloudUser remoteUser) {
    }

    default void onParticipantLeft(String roomName, VloudUser remoteUser) {
    }

    default void onTokenExpire(String roomName) {
    }

    /**
     * Begins with a capital O; an override must match exactly, or it becomes a new method and this
     * empty default stays in use.
     */
    default void OnRoomError(String roomName) {
    }

    default void OnStreamError(String streamName) {
    }

    default void onClientStateChanged(int status, String roomName) {
    }

    default void onStreamDisconnect(VloudStream stream) {
    }

    default void onLeaveRoom(String roomName) {
    }

    default void onFailed(int errorCode, String msg, int errorSubCode, String errorSubMsg) {
    }

    default void onTokenWillExpire(String roomName, int seconds) {
    }

    default void onQueryUser(String roomName, String[] userIds, VloudUser[] users) {
    }

    /**
     * Array form of the user list; the UsersPageInfo overload is a different method, and an
     * observer that wants both kinds must override both.
     */
    default void onUserList(String roomName, VloudUser[] users, boolean isEnd) {
    }

    default void onMessage(String roomId, VloudClientImp.MessageInfo messageInfo) {
    }

    default void onCustomMessage(String roomId, VloudClientImp.MessageInfo messageInfo) {
    }

    default void onUpdateUser(String roomId, VloudUser remoteUser, UpdateUserInfo updateUserInfo) {
    }

    default void onEvicted(String tip, VloudUser remoteUser) {
    }

    default void onMessageList(String roomId, VloudClientImp.MessageListInfo list) {
    }

    /**
     * Stats as one RoomState; the deprecated overload passes strings and stop flags instead.
     */
    default void onUpdateStats(String roomName, RoomState state) {
    }

    default void onUserList(String roomId, VloudClientImp.UsersPageInfo list) {
    }

    default void onUserRejoined(String roomName, VloudClientImp.UserRejoinedInfo info) {
    }

    default void onControlStreamFailed(String streamId, int controlType, int errorCode, boolean self) {
    }

    default void onChangeMaster(String oldMaster, String newMaster) {
    }

    /**
     * Deprecated stats form, still called separately from the RoomState form.
     */
    @Deprecated
    default void onUpdateStats(String roomName, String micStats, String camStats, boolean hostAudioStopped, boolean hostVideoStopped, boolean shareVideoStopped) {
    }

    default void onConnect() {
    }

    default void onConnectLost() {
    }

    default void onTryToReConnect() {
    }

    default void onDisConnect() {
    }

    default void onReConnect() {
    }

    default void onReConnectFailed() {
    }

    default void onConnectFailed(int errorCode, String msg) {
    }
}
