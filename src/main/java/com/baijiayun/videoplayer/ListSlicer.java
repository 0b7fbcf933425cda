package com.baijiayun.videoplayer;

import java.util.Collections;
import java.util.List;

/** Index searches over events kept in time order. */
public class ListSlicer {

    /** The index just after the last event at or before the timestamp; 0 when there is none. */
    public static int findIndex(List<CachedEvent> events, int timestamp, boolean exclusive) {
        return findIndexFrom(events, 0, timestamp, exclusive);
    }

    /**
     * Like {@link #findIndex}, searching from fromIndex on; with exclusive, events at the
     * timestamp itself are left out.
     */
    public static int findIndexFrom(List<CachedEvent> events, int fromIndex, int timestamp, boolean exclusive) {
        int index = Math.max(0, Math.min(fromIndex, events.size()));
        while (index < events.size()) {
            int time = events.get(index).getTimestamp();
            if (exclusive ? time >= timestamp : time > timestamp) break;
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
