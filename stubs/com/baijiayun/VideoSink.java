/* Stand-in for the renamed WebRTC VideoSink (outside code): takes frames; the media SDK adds
 * whether it shows a local preview. */
package com.baijiayun;

public interface VideoSink {
    void onFrame(VideoFrame frame);

    boolean isPreview();
}
