/* Stand-in for the live-class core (outside code): what the recorder tells about its local stream. */
package com.baijiayun.livecore.wrapper.listener;

public interface LPRecorderListener {
    /** The first local frame is ready to show. */
    void onReadyToPlay();
}
