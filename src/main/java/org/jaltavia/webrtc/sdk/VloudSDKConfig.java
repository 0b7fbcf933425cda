/*
 * Process-wide engine settings kept in static fields, each accessor synchronized on the class
 * except getLocalAudioPipe, whose field is final. Field trials build up as one string:
 * setOpusEncodeRedundancy, setVideoAdapter and setVideoFallbackEnable each append one
 * "Name/value/" entry through addFieldTrials, and getFieldTrials returns everything appended so
 * far. initLog hands the stored Loggable and level to the engine at most once until unInitLog
 * removes it.
 */
package org.jaltavia.webrtc.sdk;

import com.baijiayun.JNILogging;
import com.baijiayun.Loggable;
import com.baijiayun.Logging;

import org.jaltavia.webrtc.sdk.audio.LocalAudioPipe;

/** The engine's settings for the whole process: field trials, logging, video and audio choices. */
public class VloudSDKConfig {
    /**
     * Entries are joined with no separator added, so each one must end in its own slash; a second
     * call for the same trial appends a duplicate rather than replacing, and nothing here removes
     * an entry.
     */
    private static final StringBuilder fieldTrials = new StringBuilder();
    private static final LocalAudioPipe localAudioPipe = new LocalAudioPipe();
    private static boolean videoHwAcceleration = true;
    private static Loggable loggable;
    private static Logging.Severity loggingLevel = Logging.Severity.LS_INFO;
    /**
     * Set only by initLog and cleared only by unInitLog, so a Loggable set after injection reaches
     * the engine only after unInitLog followed by initLog.
     */
    private static boolean logInjected;

    public static synchronized void addFieldTrials(String fieldTrial) {
        fieldTrials.append(fieldTrial);
    }

    public static synchronized String getFieldTrials() {
        return fieldTrials.toString();
    }

    public static LocalAudioPipe getLocalAudioPipe() {
        return localAudioPipe;
    }

    public static synchronized boolean getVideoHwAcceleration() {
        return videoHwAcceleration;
    }

    public static synchronized void setVideoHwAcceleration(boolean enable) {
        videoHwAcceleration = enable;
    }

    public static synchronized void setLoggable(Loggable loggable, Logging.Severity severity) {
        VloudSDKConfig.loggable = loggable;
        loggingLevel = severity;
    }

    public static synchronized void setLoggingLevel(Logging.Severity severity) {
        loggingLevel = severity;
    }

    public static synchronized void setLoggingStoragePath(String path, int maxStorageSize, Logging.Severity severity) {
        loggingLevel = severity;
    }

    /** Hands the app's log taker to the engine, at the chosen level. */
    public static synchronized void initLog() {
        if (loggable != null && !logInjected) {
            // The level crosses as the enum's ordinal, so the engine reads it by the constant's
            // position in Logging.Severity.
            VloudClient.nativeInjectLoggable(new JNILogging(loggable), loggingLevel.ordinal());
            logInjected = true;
        }
    }

    public static synchronized void unInitLog() {
        if (logInjected) {
            VloudClient.nativeDeleteLoggable();
            logInjected = false;
        }
    }

    /** The field trials that tune audio redundancy and the video's fallback and adaptation. */
    public static void setOpusEncodeRedundancy(float redundancy) {
        // The float is printed with Java's string form, so 0.5f gives
        // "WebRTC-Audio-Redundancy/0.5/".
        addFieldTrials("WebRTC-Audio-Redundancy/" + redundancy + "/");
    }

    public static void setVideoAdapter(VloudClient.VideoLowQualityType type) {
        addFieldTrials("WebRTC-Video-Adapter/" + type.name() + "/");
    }

    public static void setVideoFallbackEnable(Boolean enable) {
        // Only Boolean.TRUE enables, so a null argument writes "Disabled".
        addFieldTrials("WebRTC-Video-Fallback/" + (Boolean.TRUE.equals(enable) ? "Enabled" : "Disabled") + "/");
    }
}
