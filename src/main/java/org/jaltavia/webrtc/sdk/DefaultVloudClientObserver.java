/*
 * Passes every client and connection callback it implements on to one replaceable app observer,
 * method for method, with the same arguments. The engine holds this object, so swapping the app's
 * observer through setObserver changes who hears events without registering anything again with
 * the engine. No callback filters, queues or reorders anything: each reads the observer field once
 * and calls the method of the same name. Because the call is direct, the app observer runs on
 * whatever thread the engine calls from.
 */
package org.jaltavia.webrtc.sdk;

import org.jaltavia.webrtc.sdk.bean.RoomState;
import org.jaltavia.webrtc.sdk.bean.UpdateUserInfo;
import org.jaltavia.webrtc.sdk.bean.VloudRoomInfo;

/** The client observer the engine knows; it passes on to the app's observer, which may change. */
public class DefaultVloudClientObserver implements VloudClientImp.ClientObserver, VloudClientImp.ConnectObserver {
    /**
     * Volatile, so a swap made on one thread is seen by callbacks running on other threads; a
     * callback that has already read the field finishes with the old observer.
     */
    private volatile VloudClientObserver observer;

    /**
     * The observer given here receives events until setObserver replaces it.
     */
    public DefaultVloudClientObserver(VloudClientObserver observer) {
        this.observer = observer;
    }

    /**
     * Takes effect from the next callback; events that were already delivered are not replayed to
     * the new observer.
     */
    public void setObserver(VloudClientObserver observer) {
        this.observer = observer;
    }

    @Override
    public void onRoomJoined(String roomName, VloudRoomInfo roomInfo) {
        observer.onRoomJoined(roomName, roomInfo);
    }

    @Override
    public void onRoomClosed(String roomName) {
        observer.onRoomClosed(roomName);
    }

    @Override
    public void onStreamPublished(VloudStream stream) {
        observer.onStreamPublished(stream);
    }

    @Override
    public void onStreamUnpublished(VloudStream stream) {
        observer.onStreamUnpublished(stream);
    }

    /**
     * The older text-message form still forwards, separately from the MessageInfo form below, so
     * the app hears whichever form the engine calls.
     */
    @Deprecated
    @Override
    public void onMessage(String roomName, VloudUser remoteUser, String msg) {
        observer.onMessage(roomName, remoteUser, msg);
    }

    @Override
    public void onParticipantJoin(String roomName, VloudUser remoteUser) {
        observer.onParticipantJoin(roomName, remoteUser);
    }

    @Override
    public void onParticipantLeft(String roomName, VloudUser remoteUser) {
        observer.onParticipantLeft(roomName, remoteUser);
    }

    @Override
    public void onTokenExpire(String roomName) {
        observer.onTokenExpire(roomName);
    }

    @Override
    public void OnRoomError(String roomName) {
        observer.OnRoomError(roomName);
    }

    @Override
    public void OnStreamError(String streamName) {
        observer.OnStreamError(streamName);
    }

    @Override
    public void onClientStateChanged(int status, String roomName) {
        observer.onClientStateChanged(status, roomName);
    }

    @Override
    public void onStreamDisconnect(VloudStream stream) {
        observer.onStreamDisconnect(stream);
    }

    @Override
    public void onLeaveRoom(String roomName) {
        observer.onLeaveRoom(roomName);
    }

    /**
     * The main and sub error codes and messages pass through as they are, with no mapping.
     */
    @Override
    public void onFailed(int errorCode, String msg, int errorSubCode, String errorSubMsg) {
        observer.onFailed(errorCode, msg, errorSubCode, errorSubMsg);
    }

    @Override
    public void onTokenWillExpire(String roomName, int seconds) {
        observer.onTokenWillExpire(roomName, seconds);
    }

    @Override
    public void onQueryUser(String roomName, String[] userIds, VloudUser[] users) {
        observer.onQueryUser(roomName, userIds, users);
    }

    /**
     * One of two onUserList overloads; this one passes an array and an end flag, while the other
     * passes one UsersPageInfo object. Each reaches only its own twin.
     */
    @Override
    public void onUserList(String roomName, VloudUser[] users, boolean isEnd) {
        observer.onUserList(roomName, users, isEnd);
    }

    @Override
    public void onMessage(String roomId, VloudClientImp.MessageInfo messageInfo) {
        observer.onMessage(roomId, messageInfo);
    }

    @Override
    public void onCustomMessage(String roomId, VloudClientImp.MessageInfo messageInfo) {
        observer.onCustomMessage(roomId, messageInfo);
    }

    @Override
    public void onUpdateUser(String roomId, VloudUser remoteUser, UpdateUserInfo updateUserInfo) {
        observer.onUpdateUser(roomId, remoteUser, updateUserInfo);
    }

    @Override
    public void onEvicted(String tip, VloudUser remoteUser) {
        observer.onEvicted(tip, remoteUser);
    }

    @Override
    public void onMessageList(String roomId, VloudClientImp.MessageListInfo list) {
        observer.onMessageList(roomId, list);
    }

    /**
     * The RoomState form of stats; the deprecated string-and-flags form further down forwards on
     * its own.
     */
    @Override
    public void onUpdateStats(String roomName, RoomState state) {
        observer.onUpdateStats(roomName, state);
    }

    @Override
    public void onUserList(String roomId, VloudClientImp.UsersPageInfo list) {
        observer.onUserList(roomId, list);
    }

    @Override
    public void onUserRejoined(String roomName, VloudClientImp.UserRejoinedInfo info) {
        observer.onUserRejoined(roomName, info);
    }

    @Override
    public void onControlStreamFailed(String streamId, int controlType, int errorCode, boolean self) {
        observer.onControlStreamFailed(streamId, controlType, errorCode, self);
    }

    @Override
    public void onChangeMaster(String oldMaster, String newMaster) {
        observer.onChangeMaster(oldMaster, newMaster);
    }

    @Deprecated
    @Override
    public void onUpdateStats(String roomName, String micStats, String camStats, boolean hostAudioStopped, boolean hostVideoStopped, boolean shareVideoStopped) {
        observer.onUpdateStats(roomName, micStats, camStats, hostAudioStopped, hostVideoStopped, shareVideoStopped);
    }

    /**
     * Connection events are forwarded in the same way as room events, with no state kept between
     * connect, loss and reconnect.
     */
    @Override
    public void onConnect() {
        observer.onConnect();
    }

    @Override
    public void onConnectLost() {
        observer.onConnectLost();
    }

    @Override
    public void onTryToReConnect() {
        observer.onTryToReConnect();
    }

    @Override
    public void onDisConnect() {
        observer.onDisConnect();
    }

    @Override
    public void onReConnect() {
        observer.onReConnect();
    }

    @Override
    public void onReConnectFailed() {
        observer.onReConnectFailed();
    }

    @Override
    public void onConnectFailed(int errorCode, String msg) {
        // Error code and message pass through as they are.
        observer.onConnectFailed(errorCode, msg);
    }
}
