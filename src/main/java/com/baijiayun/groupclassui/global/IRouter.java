package com.baijiayun.groupclassui.global;

import com.baijiayun.livecore.context.LiveRoom;

import io.reactivex.subjects.Subject;

/** The group class's shared room and the event channels between its panels. */
public interface IRouter {
    LiveRoom getLiveRoom();

    /**
     * Each key gives one channel shared by every caller of this router.
     */
    Subject<Object> getSubjectByKey(EventKey key);
}
