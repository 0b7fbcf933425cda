/* Stand-in for the live-class core (outside code): the room's kind. */
package com.baijiayun.livecore.models.launch;

import com.baijiayun.livebase.context.LPConstants;

public class LPRoomInfo {
    public String roomId;
    public String title;
    public LPConstants.LPRoomType roomType = LPConstants.LPRoomType.Multi;
    public int newGroupLive;
    public boolean isMockLive;
    public boolean isPushLive;
}
