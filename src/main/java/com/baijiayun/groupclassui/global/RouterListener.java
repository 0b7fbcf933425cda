package com.baijiayun.groupclassui.global;

import com.baijiayun.groupclassui.window.IRoomStatusListener;

/** The group-class screen: it hands out its router and tells when the room is active. */
public interface RouterListener {
    IRouter getRouter();

    /**
     * A listener hears each class start and end until it is removed.
     */
    void addRoomStatusListener(IRoomStatusListener listener);

    void removeRoomStatusListener(IRoomStatusListener listener);
}
