package org.jaltavia.webrtc.sdk.util;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Process;
import android.os.SystemClock;

/** CPU and memory use, in percent, for the engine's device report. */
public class CpuUtil {
    /**
     * The first call measures from when the class loaded.
     */
    private static long lastCpuTime = Process.getElapsedCpuTime();
    private static long lastUptime = SystemClock.elapsedRealtime();

    /** The whole system's CPU use; apps cannot read it, so the app's share of one core stands in. */
    public static int getSystemCpuUsage() {
        return getAppCpuUsage();
    }

    /** The app's CPU time since the last call, as a share of the wall time spread over the cores. */
    public static synchronized int getAppCpuUsage() {
        long cpuTime = Process.getElapsedCpuTime();
        long uptime = SystemClock.elapsedRealtime();
        // Wall time counts every core. For example, 1000 ms on 4 cores gives 4000 ms, and 1000 ms
        // of CPU in it gives 25.
        long wall = (uptime - lastUptime) * Runtime.getRuntime().availableProcessors();
        // Two calls within the same millisecond give 0. The result is capped at 100.
        int usage = wall <= 0 ? 0 : (int) Math.min(100, (cpuTime - lastCpuTime) * 100 / wall);
        lastCpuTime = cpuTime;
        lastUptime = uptime;
        return usage;
    }

    /** The device's memory in use. */
    public static int getMemUsage(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        manager.getMemoryInfo(info);
        // With 8 GB total and 2 GB available this gives 75. A zero total gives 0.
        return info.totalMem <= 0 ? 0 : (int) ((info.totalMem - info.availMem) * 100 / info.totalMem);
    }
}
