/*
 * Stand-in for the native media engine (outside code) behind VloudClientImp: the rooms its clients
 * join. A join is answered with the connection made and the room joined, a leave with the room
 * left, and a message is delivered to the room's other members (or the one it is sent to), each
 * through the client's own observer, as the engine calls back. No network is used.
 */
package org.jaltavia.webrtc.engine;

import org.jaltavia.webrtc.sdk.DefaultVloudClientObserver;
import org.jaltavia.webrtc.sdk.VloudClientImp;
import org.jaltavia.webrtc.sdk.bean.JoinConfig;
import org.jaltavia.webrtc.sdk.bean.VloudRoomInfo;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.annotation.Resetter;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Callbacks run synchronously on the calling thread, through the real client's private
 * clientObserver field, which is read by reflection. A join reports an empty VloudRoomInfo.
 * Messages are numbered from one counter shared by every client. The rooms last across clients
 * until Robolectric calls reset.
 */
@Implements(VloudClientImp.class)
public class ShadowVloudClientImp {
    private static final Map<String, List<ShadowVloudClientImp>> rooms = new ConcurrentHashMap<>();
    private static final AtomicInteger seq = new AtomicInteger();
    @RealObject
    private VloudClientImp real;
    private JoinConfig joined;

    private DefaultVloudClientObserver observer() {
        try {
            Field field = VloudClientImp.class.getDeclaredField("clientObserver");
            field.setAccessible(true);
            return (DefaultVloudClientObserver) field.get(real);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static VloudClientImp.MessageInfo message(String roomId, String userId, String to, int cmdId, String msg, boolean privateMsg) {
        try {
            Constructor<VloudClientImp.MessageInfo> make = VloudClientImp.MessageInfo.class.getDeclaredConstructor(
                    String.class, String.class, String.class, int.class, String.class, boolean.class, int.class);
            make.setAccessible(true);
            return make.newInstance(roomId, userId, to, cmdId, msg, privateMsg, seq.incrementAndGet());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    @Implementation
    protected void nativeJoinRoom(JoinConfig joinConfig, int timeout, String token) {
        joined = joinConfig;
        rooms.computeIfAbsent(joinConfig.roomId, id -> new CopyOnWriteArrayList<>()).add(this);
        observer().onConnect();
        observer().onRoomJoined(joinConfig.roomId, new VloudRoomInfo());
    }

    @Implementation
    protected void nativeLeaveRoom() {
        if (joined == null) return;
        rooms.get(joined.roomId).remove(this);
        String roomId = joined.roomId;
        joined = null;
        observer().onLeaveRoom(roomId);
    }

    @Implementation
    protected void nativeSendMessage(int cmdId, String to, String data) {
        if (joined == null) return;
        boolean privateMsg = to != null && !to.isEmpty();
        VloudClientImp.MessageInfo message = message(joined.roomId, joined.userId, to, cmdId, data, privateMsg);
        for (ShadowVloudClientImp member : rooms.get(joined.roomId)) {
            if (member != this && (!privateMsg || to.equals(member.joined.userId))) {
                member.observer().onMessage(joined.roomId, message);
            }
        }
    }

    @Resetter
    public static void reset() {
        rooms.clear();
    }
}
