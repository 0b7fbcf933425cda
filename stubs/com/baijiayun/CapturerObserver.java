/* Stand-in for the renamed WebRTC CapturerObserver (outside code): hears a capturer start, stop
 * and deliver frames; the media SDK adds frames with a horizontal mirror flag. */
package com.baijiayun;

public interface CapturerObserver {
    void onCapturerStarted(boolean success);

    void onCapturerStopped();

    void onFrameCaptured(VideoFrame frame);

    void onFrameCaptured(VideoFrame frame, boolean mirrorH);
}
