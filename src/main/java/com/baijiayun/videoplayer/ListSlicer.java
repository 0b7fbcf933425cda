package com.baijiayun.videoplayer;

import java.util.Collections;
import java.util.List;

/** Index searches over events kept in time order. */
public class ListSlicer {

    /**
     * The index of the first event after the timestamp (the list's size when there is none), so a
     * slice between two such indexes covers (begin, end]: the events at its end second are in it,
     * those at its begin second belong to the slice before. With atOrAfter, the index of the first
     * event at the timestamp or after it instead.
     */
    public static int findIndex(List<CachedEvent> events, int timestamp, boolean atOrAfter) {
        return findIndexFrom(events, 0, timestamp, atOrAfter);
    }

    /** Like {@link #findIndex}, searching from fromIndex on. */
    public static int findIndexFrom(List<CachedEvent> events, int fromIndex, int timestamp, boolean atOrAfter) {
        // The start is clamped to [0, size], so a negative or past-the-end fromIndex does not
        // throw.
        int index = Math.max(0, Math.min(fromIndex, events.size()));
        // A linear walk that relies on time order. For times [1,2,2,3] and timestamp 2 it returns
        // 3, or 1 with atOrAfter.
        while (index < events.size()) {
            int time = events.get(index).getTimestamp();
            if (atOrAfter ? time >= timestamp : time > timestamp) break;
            index++;
        }
        return index;
    }

    /** The items from begin (inclusive) to end (exclusive), kept within the list's bounds. */
    public static <T> List<T> subList(List<T> list, int begin, int end) {
        int from = Math.max(0, Math.min(begin, list.size()));
        // to is never below from. With size 5, begin 3 and end 10 give items 3 and 4; begin 7
        // gives an empty list.
        int to = Math.max(from, Math.min(end, list.size()));
        // subList returns a view, so the result follows later changes to the list.
        return from == to ? Collections.emptyList() : list.subList(from, to);
    }
}
