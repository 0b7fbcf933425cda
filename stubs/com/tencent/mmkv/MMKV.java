/* Stand-in for MMKV (outside code, a native key-value store): the default store, kept in memory
 * for the life of the process. */
package com.tencent.mmkv;

import java.util.HashMap;
import java.util.Map;

public class MMKV {
    private static final MMKV DEFAULT = new MMKV();
    private final Map<String, Object> values = new HashMap<>();

    public static MMKV defaultMMKV() {
        // No MMKV.initialize call is needed here, unlike MMKV.
        return DEFAULT;
    }

    public synchronized boolean encode(String key, boolean value) {
        values.put(key, value);
        return true;
    }
}
