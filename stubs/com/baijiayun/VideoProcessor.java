/* Stand-in for the renamed WebRTC VideoProcessor (outside code): sees each captured frame before
 * it goes on to its sink. */
package com.baijiayun;

public interface VideoProcessor extends CapturerObserver {
    void setSink(VideoSink sink);
}
