package com.baijiayun.groupclassui.window;

/** Hears whether the room is active (in class); answers whether it acted on it now. */
public interface IRoomStatusListener {
    /**
     * true while in class, false when not.
     */
    boolean onRoomStatusChange(boolean isRoomActive);
}
