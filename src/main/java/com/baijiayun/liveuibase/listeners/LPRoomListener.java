package com.baijiayun.liveuibase.listeners;

import android.content.Context;

import com.baijiayun.livebase.context.LPConstants;

/** What the host app hears of the room. */
public interface LPRoomListener {
    /** The same user entered the room on another device. */
    interface RoomEnterConflictListener {
        void onConflict(Context context, LPConstants.LPEndType loginType, LPRoomExitCallback callback);
    }

    /** Leaves the room. */
    interface LPRoomExitCallback {
        void exit();
    }

    interface LPRoomExitListener {
        void onRoomExit(Context context, LPRoomExitCallback callback);
    }

    interface LPRoomCustomPageListener {
        void onOpenCustomPage(Context context, String url);
    }
}
