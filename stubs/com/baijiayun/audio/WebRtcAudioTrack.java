/* Stand-in for the renamed WebRTC WebRtcAudioTrack (outside code): the usage the playout track is
 * made with. */
package com.baijiayun.audio;

import android.media.AudioAttributes;

public class WebRtcAudioTrack {
    private static int usageAttribute = AudioAttributes.USAGE_VOICE_COMMUNICATION;

    public static synchronized void setAudioTrackUsageAttribute(int usage) {
        usageAttribute = usage;
    }
}
