/*
 * Holds one LiveRoom and lazily creates one event subject per EventKey. Every panel that asks for
 * the same key gets the same channel, and the map only grows.
 */
package com.baijiayun.groupclassui.global;

import com.baijiayun.livecore.context.LiveRoom;

import java.util.EnumMap;
import java.util.Map;

import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

/** The router of one group class: the room, and one event channel per key. */
public class Router implements IRouter {
    private final LiveRoom liveRoom;
    private final Map<EventKey, Subject<Object>> subjects = new EnumMap<>(EventKey.class);

    public Router(LiveRoom liveRoom) {
        this.liveRoom = liveRoom;
    }

    @Override
    public LiveRoom getLiveRoom() {
        return liveRoom;
    }

    @Override
    public synchronized Subject<Object> getSubjectByKey(EventKey key) {
        Subject<Object> subject = subjects.get(key);
        if (subject == null) {
            // A PublishSubject gives late subscribers no past events; toSerialized lets several
            // threads call onNext on it.
            subject = PublishSubject.create().toSerialized();
            subjects.put(key, subject);
        }
        return subject;
    }
}
