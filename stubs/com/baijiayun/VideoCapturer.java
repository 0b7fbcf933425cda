/* Stand-in for the renamed WebRTC VideoCapturer (outside code): a source of video frames. */
package com.baijiayun;

public interface VideoCapturer {
    /** Stops capturing and frees the device. */
    void dispose();
}
