package com.baijiayun.livebase.utils;

import java.util.LinkedList;

/** A list that keeps at most its limit of items, dropping the oldest when a new one comes. */
public class LimitedQueue<E> extends LinkedList<E> {
    private final int limit;

    public LimitedQueue(int limit) {
        this.limit = limit;
    }

    @Override
    public boolean add(E e) {
        boolean added = super.add(e);
        while (size() > limit) removeFirst();
        return added;
    }
}
