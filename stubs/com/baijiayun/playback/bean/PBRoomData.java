/* Stand-in for the playback core's PBRoomData bean (outside code): the playback API names it. */
package com.baijiayun.playback.bean;

public class PBRoomData {
}
