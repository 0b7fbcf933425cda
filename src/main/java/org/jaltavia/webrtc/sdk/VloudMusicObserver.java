package org.jaltavia.webrtc.sdk;

/** Hears a music file's playback. */
public interface VloudMusicObserver {
}
