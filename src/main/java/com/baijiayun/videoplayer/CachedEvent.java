package com.baijiayun.videoplayer;

import com.google.gson.JsonObject;

/** A signalling event kept for playback: its type, its second on the timeline and its data. */
public class CachedEvent {
    private final JsonObject data;
    /**
     * Whole seconds; ListSlicer compares these to put the event in a slice.
     */
    private final int timestamp;
    private final String type;

    public CachedEvent(JsonObject data, int secondTimestamp, String type) {
        this.data = data;
        this.timestamp = secondTimestamp;
        this.type = type;
    }

    public JsonObject getData() {
        return data;
    }

    public int getTimestamp() {
        return timestamp;
    }

    public String getType() {
        return type;
    }
}
