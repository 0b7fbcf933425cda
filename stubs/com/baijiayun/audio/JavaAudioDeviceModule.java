/* Stand-in for the renamed WebRTC JavaAudioDeviceModule (outside code): the audio device module's
 * callbacks. */
package com.baijiayun.audio;

public class JavaAudioDeviceModule {
    /** Told when the playout track starts and stops. */
    public interface AudioTrackStateCallback {
        void onWebRtcAudioTrackStart();

        void onWebRtcAudioTrackStop();
    }
}
