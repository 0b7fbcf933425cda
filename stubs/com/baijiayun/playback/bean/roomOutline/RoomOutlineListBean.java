/* Stand-in for the playback core's RoomOutlineListBean bean (outside code): the playback API names it. */
package com.baijiayun.playback.bean.roomOutline;

public class RoomOutlineListBean {
}
