/* Stand-in for the live-class core's entry (outside code): enters a room kept in memory. */
package com.baijiayun.livecore;

import android.content.Context;

import com.baijiayun.livebase.models.LPUserModel;
import com.baijiayun.livecore.context.LiveRoom;

public class LiveSDK {
    /** Whether audio goes on when the app is in the background. */
    public static boolean isAudioBackOpen;

    public static LiveRoom enterRoom(Context context, String roomId, LPUserModel user) {
        return new LiveRoom(context, roomId, user);
    }
}
