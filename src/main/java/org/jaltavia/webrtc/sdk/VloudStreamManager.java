package org.jaltavia.webrtc.sdk;

import java.util.HashMap;
import java.util.Map;

/** The streams alive in the engine, by their native handle. */
public class VloudStreamManager {
    /**
     * One manager for the process, made when the class loads.
     */
    private static final VloudStreamManager INSTANCE = new VloudStreamManager();
    private final Map<Long, VloudStreamImp> streams = new HashMap<>();

    public static VloudStreamManager getInstance() {
        return INSTANCE;
    }

    /** Returns how many streams are kept. */
    public synchronized int addVloudStream(long handle, VloudStreamImp stream) {
        streams.put(handle, stream);
        return streams.size();
    }

    /**
     * Removing a handle that is not kept leaves the count as it was.
     */
    public synchronized int removeVloudStream(long handle) {
        streams.remove(handle);
        return streams.size();
    }

    /**
     * Returns null for a handle that is not kept.
     */
    public synchronized VloudStreamImp getVloudStreamByHandle(long handle) {
        return streams.get(handle);
    }
}
