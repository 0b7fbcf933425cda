/*
 * Fans microphone PCM from the audio device's samples callback out to every added AudioSink.
 * Between startDumpRawAudioData and stopDumpRawAudioData, the same bytes are also appended to
 * local_audio.pcm in the app's cache directory. Sinks live in a copy-on-write list, so adding or
 * removing one during a callback is allowed, while the dump stream is guarded by this object's
 * monitor.
 */
package org.jaltavia.webrtc.sdk.audio;

import com.baijiayun.ContextUtils;
import com.baijiayun.audio.JavaAudioDeviceModule;
import com.baijiayun.utils.LogUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The local microphone's PCM: handed to every sink added, and written to a file in the app's cache
 * while a dump runs.
 */
public class LocalAudioPipe implements JavaAudioDeviceModule.SamplesReadyCallback {
    private static final String TAG = "LocalAudioPipe";
    /**
     * addIfAbsent keeps a sink that is added twice from getting each frame twice.
     */
    private final CopyOnWriteArrayList<AudioSink> sinks = new CopyOnWriteArrayList<>();
    private FileOutputStream dump;

    public void addSink(AudioSink sink) {
        sinks.addIfAbsent(sink);
    }

    public void removeSink(AudioSink sink) {
        sinks.remove(sink);
    }

    @Override
    public void onWebRtcAudioRecordSamplesReady(byte[] data, int sampleRate, int channels) {
        // Sinks run outside the lock, so starting or stopping a dump never waits on a sink, though
        // a slow sink still delays the dump write.
        for (AudioSink sink : sinks) sink.onData(data, sampleRate, channels);
        synchronized (this) {
            if (dump == null) return;
            try {
                dump.write(data);
            } catch (IOException e) {
                LogUtil.e(TAG, "dump failed", e);
                // Java monitors are reentrant, so this call inside the synchronized block closes
                // and drops the stream, and later frames skip writing.
                stopDumpRawAudioData();
            }
        }
    }

    public synchronized void startDumpRawAudioData() {
        if (dump != null) return;
        try {
            // FileOutputStream truncates an existing file, so each start overwrites the last dump.
            // If opening fails, dump stays null and nothing is written.
            dump = new FileOutputStream(new File(ContextUtils.getApplicationContext().getCacheDir(), "local_audio.pcm"));
        } catch (IOException e) {
            LogUtil.e(TAG, "cannot dump", e);
        }
    }

    public synchronized void stopDumpRawAudioData() {
        if (dump == null) return;
        try {
            dump.close();
        } catch (IOException e) {
            LogUtil.e(TAG, "cannot close dump", e);
        }
        // Cleared even when close throws, so a later start opens a fresh stream.
        dump = null;
    }

    public void dispose() {
        stopDumpRawAudioData();
        sinks.clear();
    }
}
