/* Stand-in for the renamed WebRTC JniCommon (outside code): the reference counts of the engine's
 * objects, kept by handle. */
package com.baijiayun;

import java.util.HashMap;
import java.util.Map;

public class JniCommon {
    private static final Map<Long, Integer> refs = new HashMap<>();

    public static synchronized void nativeAddRef(long handle) {
        refs.merge(handle, 1, Integer::sum);
    }

    public static synchronized void nativeReleaseRef(long handle) {
        refs.computeIfPresent(handle, (h, count) -> count > 1 ? count - 1 : null);
    }
}
