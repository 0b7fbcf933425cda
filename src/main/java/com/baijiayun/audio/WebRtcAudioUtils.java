/*
 * Writes one info log line describing how audio is routed at the moment and how loud the call and
 * music streams are, for diagnosing playout.
 */
package com.baijiayun.audio;

import android.media.AudioManager;

import com.baijiayun.utils.LogUtil;

public class WebRtcAudioUtils {
    /** Logs the playout state: mode, speaker, Bluetooth SCO and the call and music volumes. */
    public static void reportPlayOutAudioState(String tag, AudioManager audioManager) {
        // Every value is read from the AudioManager at call time, and each volume is printed as
        // current/max for its stream, for example voiceVolume=3/5.
        LogUtil.i(tag, "audio state: mode=" + audioManager.getMode()
                + ", speaker=" + audioManager.isSpeakerphoneOn()
                + ", bluetoothSco=" + audioManager.isBluetoothScoOn()
                + ", micMute=" + audioManager.isMicrophoneMute()
                + ", voiceVolume=" + audioManager.getStreamVolume(AudioManager.STREAM_VOICE_CALL)
                + "/" + audioManager.getStreamMaxVolume(AudioManager.STREAM_VOICE_CALL)
                + ", musicVolume=" + audioManager.getStreamVolume(AudioManager.STREAM_MUSIC)
                + "/" + audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
    }
}
