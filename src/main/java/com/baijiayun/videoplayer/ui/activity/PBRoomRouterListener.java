package com.baijiayun.videoplayer.ui.activity;

/** The playback screen, as the panels that it hosts see it. */
public interface PBRoomRouterListener {
}
