/* Stand-in for the live-class core (outside code): plays remote users' streams into their views; it records
 * which stream each view shows, no video is decoded. */
package com.baijiayun.livecore.wrapper;

import com.baijiayun.livecore.wrapper.impl.LPVideoView;

import java.util.HashMap;
import java.util.Map;

public class LPPlayer {
    private final Map<String, LPVideoView> playing = new HashMap<>();

    public void playVideo(String userId, LPVideoView view) {
        playing.put(userId, view);
        view.setPlayingUserId(userId);
    }

    public void playAVClose(String userId) {
        LPVideoView view = playing.remove(userId);
        if (view != null) view.setPlayingUserId(null);
    }

    public boolean isPlaying(String userId) {
        return playing.containsKey(userId);
    }
}
