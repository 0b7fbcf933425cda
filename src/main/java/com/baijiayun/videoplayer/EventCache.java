package com.baijiayun.videoplayer;

import com.google.gson.JsonObject;

import java.util.List;

/**
 * Keeps the signalling events of a playback that a part of the player needs, and hands back those
 * of a time range as playback moves on or jumps.
 */
public abstract class EventCache {
    /** Where the next incremental slice starts. */
    protected int lastIndex;

    /** Keeps the event when it belongs here; false when it does not. */
    public abstract boolean doSelector(String name, int secondTimestamp, JsonObject data);

    /** The events from begin to end; reset after a seek, else on from the last slice. */
    public abstract List<? extends CachedEvent> slice(int begin, int end, boolean reset);

    public void clear() {
        // Only the slice position goes back, so the next incremental slice starts at index 0.
        lastIndex = 0;
    }
}
