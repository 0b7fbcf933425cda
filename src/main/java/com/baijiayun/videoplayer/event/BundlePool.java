package com.baijiayun.videoplayer.event;

import android.os.Bundle;

/** Bundles for player and component events, reused in turn to spare allocations. */
public class BundlePool {
    private static final int SIZE = 8;
    private static final Bundle[] POOL = new Bundle[SIZE];
    private static int next;

    /** An empty bundle; it is reused after SIZE more calls, so events must not keep it. */
    public static synchronized Bundle obtain() {
        // Synchronized, so two callers never get the same slot at once.
        Bundle bundle = POOL[next];
        if (bundle == null) {
            bundle = POOL[next] = new Bundle();
        }
        // Wraps round: the ninth call returns the first call's bundle again.
        next = (next + 1) % SIZE;
        bundle.clear();
        return bundle;
    }
}
