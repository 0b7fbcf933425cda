/* Stand-in for the renamed WebRTC ThreadUtils (outside code): waits and cross-thread runs. */
package com.baijiayun;

import android.os.Handler;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class ThreadUtils {
    /**
     * Runs the task on the handler's thread, ahead of what is queued there, and waits for it; on
     * that thread itself it runs at once.
     */
    public static void invokeAtFrontUninterruptibly(Handler handler, Runnable task) {
        if (handler.getLooper().getThread() == Thread.currentThread()) {
            task.run();
            return;
        }
        CountDownLatch done = new CountDownLatch(1);
        // A task that throws fails on the handler's thread here; WebRTC rethrows it to the waiting
        // caller.
        handler.postAtFrontOfQueue(() -> {
            try {
                task.run();
            } finally {
                done.countDown();
            }
        });
        awaitUninterruptibly(done, Long.MAX_VALUE / 2_000_000);
    }

    /** Waits for the latch up to the timeout, ignoring interrupts; true when it reached zero. */
    public static boolean awaitUninterruptibly(CountDownLatch latch, long timeoutMs) {
        long deadline = System.nanoTime() + TimeUnit.MILLISECONDS.toNanos(timeoutMs);
        boolean interrupted = false;
        boolean done = false;
        while (true) {
            try {
                done = latch.await(Math.max(0, deadline - System.nanoTime()), TimeUnit.NANOSECONDS);
                break;
            } catch (InterruptedException e) {
                interrupted = true;
            }
        }
        if (interrupted) Thread.currentThread().interrupt();
        return done;
    }
}
