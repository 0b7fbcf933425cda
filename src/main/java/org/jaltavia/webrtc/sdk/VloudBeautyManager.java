package org.jaltavia.webrtc.sdk;

import android.os.Handler;

import com.baijiayun.YuvConverter;

import org.jaltavia.webrtc.sdk.video.GPUImageProcessor;

import java.util.concurrent.CopyOnWriteArrayList;

/** The beauty settings of the local cameras: the beauty steps of the streams that capture. */
public class VloudBeautyManager {
    /**
     * Copy-on-write, so any loop over the processors sees a fixed snapshot while others are added
     * or removed.
     */
    private final CopyOnWriteArrayList<GPUImageProcessor> observers = new CopyOnWriteArrayList<>();

    public void addObserver(GPUImageProcessor processor) {
        // A processor is held once, however many times it is added.
        observers.addIfAbsent(processor);
    }

    public void removeObserver(GPUImageProcessor processor) {
        observers.remove(processor);
    }

    /** The GPU filter's thread and converter are the engine's to use. */
    public void setI420Handler(Handler handler) {
    }

    public void setYuvConverter(YuvConverter converter) {
    }
}
