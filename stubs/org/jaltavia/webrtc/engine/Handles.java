/* Part of the native media engine stand-in (outside code): the engine's object handles. */
package org.jaltavia.webrtc.engine;

import java.util.concurrent.atomic.AtomicLong;

final class Handles {
    private static final AtomicLong next = new AtomicLong(1);

    static long next() {
        return next.getAndIncrement();
    }
}
