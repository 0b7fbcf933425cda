package com.baijiayun.videoplayer;

import java.util.Collections;
import java.util.List;

/** Index searches over events kept in time order. */
public class ListSlicer {

    /**
     * The index of the first event at or after the timestamp (the list's size when there is none),
     * so a slice from it keeps the events at its begin second and leaves those at its end second
     * to the slice that begins there.
     */
    public static int findIndex(List<CachedEvent> events, int timestamp, boolean exclusive) {
        return findIndexFrom(events, 0, timestamp, exclusive);
    }

    /**
     * Like {@link #findIndex}, searching from fromIndex on; with exclusive, events at the
     * timestamp itself are passed over too.
     */
    public static int findIndexFrom(List<CachedEvent> events, int fromIndex, int timestamp, boolean exclusive) {
        int index = Math.max(0, Math.min(fromIndex, events.size()));
        while (index < events.size()) {
            int time = events.get(index).getTimestamp();
            if (exclusive ? time > timestamp : time >= timestamp) break;
            index++;
        }
        return index;
    }

    /** The items from begin (inclusive) to end (exclusive), kept within the list's bounds. */
    public static <T> List<T> subList(List<T> list, int begin, int end) {
        int from = Math.max(0, Math.min(begin, list.size()));
        int to = Math.max(from, Math.min(end, list.size()));
        return from == to ? Collections.emptyList() : list.subList(from, to);
    }
}
