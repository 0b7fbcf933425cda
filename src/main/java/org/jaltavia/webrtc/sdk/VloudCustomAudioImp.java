/*
 * Wraps a native custom-audio handle for native code to read, and stores a second native handle
 * for the frame callback that native code both sets and reads through the accessors.
 * setAudioFrameCallback passes the Java callback to native code and returns its int result.
 */
package org.jaltavia.webrtc.sdk;

import com.baijiayun.CalledByNative;

public class VloudCustomAudioImp extends VloudCustomAudio {

  private static final String TAG = "VloudCustomAudioImp";
  private long nativeCustomAudio;
  /**
   * Zero until native code stores a handle through setNativeAudioFrameCallback.
   */
  private long nativeAudioFrameCallback;

  VloudCustomAudioImp(long nativeCustomAudio) {
    this.nativeCustomAudio = nativeCustomAudio;
  }

  @Override
  @CalledByNative
  long getNativeVloudCustomAudio() {
    return nativeCustomAudio;
  }

  @CalledByNative
  long getNativeAudioFrameCallback() {
    return nativeAudioFrameCallback;
  }

  @CalledByNative
  void setNativeAudioFrameCallback(long nativeAudioFrameCallback) {
    this.nativeAudioFrameCallback = nativeAudioFrameCallback;
  }

  @Override
  public int setAudioFrameCallback(AudioFrameCallback audioFrameCallback) {
    return nativeSetAudioFrameCallback(audioFrameCallback);
  }

  /**
   * Native code calls these with raw frame bytes plus the sample count, bytes per sample, channel
   * count and a timestamp.
   */
  public static interface AudioFrameCallback {

    @CalledByNative("AudioFrameCallback")
    void onCapturedRawAudioFrame(byte[] data, int samples, int bytesPerSample, int channels, long timestampNs);
    @CalledByNative("AudioFrameCallback")
    void onLocalProcessedAudioFrame(byte[] data, int samples, int bytesPerSample, int channels, long timestampNs);
    @CalledByNative("AudioFrameCallback")
    void onCustomAudioRenderingFrame(byte[] data, int samples, int bytesPerSample, int channels, long timestampNs);

  }

  private native int nativeSetAudioFrameCallback(AudioFrameCallback audioFrameCallback);
}
