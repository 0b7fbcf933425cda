/*
 * Wraps a native media stream, whose handle sits in nativeVloudStream, and makes every native call
 * pass checkVloudStreamExists, which throws IllegalStateException once the handle is zero. Local
 * streams come from the config constructor; remote ones are built by native code through the
 * no-argument constructor and initializeAndCache. Both kinds are cached in VloudStreamManager by
 * handle, register native observers and attach two proxy video sinks. For local video,
 * setVideoCapture builds a VideoSource and a processor chain, and capturer callbacks reach the
 * current source through proxyCaptureObserver. Renderers and audio sinks are tracked so clearSink
 * and release can detach them, and a scheduled task gathers renderer stats that native code reads
 * as JSON.
 */
package org.jaltavia.webrtc.sdk;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import androidx.annotation.NonNull;

import com.baijiayun.CalledByNative;
import com.baijiayun.CameraVideoCapturer;
import com.baijiayun.CapturerObserver;
import com.baijiayun.ContextUtils;
import com.baijiayun.EglRenderer;
import com.baijiayun.JniCommon;
import com.baijiayun.Logging;
import com.baijiayun.ScreenCapturerAndroid;
import com.baijiayun.SurfaceTextureHelper;
import com.baijiayun.SurfaceViewRenderer;
import com.baijiayun.VideoCapturer;
import com.baijiayun.VideoFrame;
import com.baijiayun.VideoSink;
import com.baijiayun.VideoSource;
import com.baijiayun.VloudFakeCameraCapturer;
import com.baijiayun.utils.LogUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import org.jaltavia.webrtc.sdk.audio.AudioSink;
import org.jaltavia.webrtc.sdk.bean.VloudStreamConfig;
import org.jaltavia.webrtc.sdk.stats.VloudStatsReport;
import org.jaltavia.webrtc.sdk.util.FontUtils;
import org.jaltavia.webrtc.sdk.video.DefaultVideoProcessor;
import org.jaltavia.webrtc.sdk.video.GPUImageProcessor;
import org.jaltavia.webrtc.sdk.video.IVideoFrameListener;
import org.jaltavia.webrtc.sdk.video.ProxyVideoSink;
import org.jaltavia.webrtc.sdk.video.VideoLogoProcessor;
import org.json.JSONArray;

public class VloudStreamImp extends VloudStream {
    private static final String TAG = "VloudStream";
    /**
     * Native stream handle, where zero means destroyed or not yet set. It is set by the local
     * constructor or initializeAndCache. It is cleared by dispose and by
     * releaseLocalStreamNativeObjects, after which every checked method throws.
     */
    private long nativeVloudStream;
    private String streamId;
    private String userId;
    private String roomId;
    /**
     * True for streams built by the config constructor; for native-built streams it comes from
     * nativeIsLocal. It decides whether audio sinks go to the shared local audio pipe or to native
     * sinks, and it makes setConfig do nothing.
     */
    private boolean isLocal;

    /**
     * Holds the native observer handles returned by nativeRegisterObserver. Once it is non-null,
     * registerDefaultObserver returns early. Native code reads the handles through
     * getNativeObserver, and releaseLocalStreamNativeObjects frees each one.
     */
    private NativeObserverHold nativeObserverHold;

    /**
     * Changed only through setStreamState; in this class it is read only for the log line in
     * clearAudioSink.
     */
    protected StreamState streamState = StreamState.CLOSE;

    // Target stream can add lots of sinks and lots of audio sinks.
    private IVideoFrameListener videoFrameListener;
    private VideoLogoProcessor videoLogoProcessor;
    private DefaultVideoProcessor defaultVideoProcessor;
    private GPUImageProcessor gpuImageProcessor;
    private ScheduledExecutorService executorForRenderStats;
    /**
     * Keys are compared by identity, so two distinct sink objects that are equal() are tracked
     * separately. The value is the native sink handle for remote streams and 0 for local streams,
     * whose sinks live in the local audio pipe.
     */
    private final IdentityHashMap<AudioSink, Long> audioSinks = new IdentityHashMap<>();
    private SurfaceTextureHelper surfaceTextureHelper = null;
    private Bitmap mVideoBitmap;
    // 定义mVideoBitmap 发送频率，最大为10帧，最小为5帧.
    private int mVideoBitmapFps = 5;

    /**
     * Each proxy is registered with native code once by initializeProxyVideoSink, and addRender
     * hands each renderer to one of them by its isPreview flag. The preview proxy is the one built
     * with true.
     */
    private final ProxyVideoSink proxyVideoSinkNormal = new ProxyVideoSink(false);
    private final ProxyVideoSink proxyVideoSinkPreview = new ProxyVideoSink(true);

    private VideoCapturer videoCapturer;
    /**
     * Held in an AtomicReference that is swapped or cleared by replaceVideoTrack and release.
     * Capture callbacks always read the current value through isVideoSourceAvailable. It stays
     * null until setVideoCapture runs.
     */
    private AtomicReference<VideoSource> videoSource;

    /**
     * Forwards capturer callbacks to whichever VideoSource is current, so the capturer can stay
     * initialized with this one observer while the source is replaced. Frames that arrive while no
     * source is set are dropped.
     */
    protected final CapturerObserver proxyCaptureObserver = new CapturerObserver() {

        @Override
        public void onCapturerStarted(boolean success) {
            if (isVideoSourceAvailable()) {
                videoSource.get().getCapturerObserver().onCapturerStarted(success);
            }
        }

        @Override
        public void onCapturerStopped() {
            if (isVideoSourceAvailable()) {
                videoSource.get().getCapturerObserver().onCapturerStopped();
            }
        }

        @Override
        public void onFrameCaptured(VideoFrame frame) {
            if (isVideoSourceAvailable()) {
                videoSource.get().getCapturerObserver().onFrameCaptured(frame);
            }
        }

        @Override
        public void onFrameCaptured(VideoFrame frame, boolean mirrorH) {
            if (isVideoSourceAvailable()) {
                videoSource.get().getCapturerObserver().onFrameCaptured(frame, mirrorH);
            }
        }
    };

    /**
     * renderStatsLock serializes starting and stopping the stats executor. renderStats keeps the
     * last complete JSON text for native reads, and the flag tells an already scheduled pass to do
     * nothing.
     */
    private final Object renderStatsLock = new Object();
    private String renderStats;
    private boolean isRenderStatsRunning;

    @Override
    public boolean isScreenShare() {
        try {
            // A stream counts as screen share if its config says SCREEN or its id contains
            // "screen-". The id check also covers a null config.
            if (getConfig() == null) {
                return streamId.contains("screen-");
            } else {
                return getConfig().getVideoStreamType() == VloudStreamConfig.VideoStreamType.SCREEN || streamId.contains("screen-");
            }
        } catch (IllegalStateException e) { //当调用一些方法时，可能忽然streamID 不存在了，getCofig抛出异常。
            // getConfig throws once the native stream is gone, so only the id can be checked then.
            return streamId.contains("screen-");
        }

    }

    // Only one VloudStreamSnapshotListener is available at one time, but can re-register another new listener
    private VloudStream.VloudStreamSnapshotListener snapshotListener;
    /**
     * Created lazily by takeSnapshot and kept registered as a preview renderer. requestSnapshot
     * makes it deliver one frame per request.
     */
    private VideoSink videoSinkForSnapshot;
    private boolean requestSnapshot;

    /**
     * Used by native code for remote streams; every field is filled in afterwards by
     * initializeAndCache.
     */
    @CalledByNative
    private VloudStreamImp() {
    }

    VloudStreamImp(VloudStreamConfig vloudStreamConfig, String userId, String roomId) {
        // nativeCreate must run first: nativeGetStreamId, observer registration and sink
        // registration all need the handle. The stream is cached under that handle before
        // observers are attached.
        nativeVloudStream = nativeCreate(vloudStreamConfig);
        streamId = nativeGetStreamId();
        this.userId = userId;
        this.roomId = roomId;
        LogUtil.i(TAG, "Cache local stream, cache size: " + VloudStreamManager.getInstance().addVloudStream(nativeVloudStream, this));
        registerDefaultObserver();
        isLocal = true;
        initializeProxyVideoSink(streamId);
        LogUtil.i(TAG, "VloudStreamImp ctor #local#, " + streamId);
    }

    private void checkVloudStreamExists() {
        if (nativeVloudStream == 0L) {
            throw new IllegalStateException("nativeVloudStream had been destroyed");
        }
    }

    private boolean isVideoSourceAvailable() {
        return videoSource != null && videoSource.get() != null;
    }

    @Override
    public void initializeProxyVideoSink(String streamId) {
        proxyVideoSinkNormal.setStreamId(streamId);
        proxyVideoSinkPreview.setStreamId(streamId);
        try {
            // Must register sink for VloudStream
            if (proxyVideoSinkNormal.getNativeSinkPointer() == 0L) {
                proxyVideoSinkNormal.setNativeSinkPointer(nativeAddVideoSink(proxyVideoSinkNormal));
            }
            if (proxyVideoSinkPreview.getNativeSinkPointer() == 0L) {
                proxyVideoSinkPreview.setNativeSinkPointer(nativeAddVideoSink(proxyVideoSinkPreview));
            }
        } catch (Exception e) {
            LogUtil.e(TAG, "Fatal error: cannot add video sink when construct VloudStream");
            e.printStackTrace();
        }
    }

    /**
     * Implemented on the native-callback side and invoked from native code with this stream as the
     * first argument.
     */
    interface StreamInfoObserver {
        @CalledByNative("StreamInfoObserver")
        void onStreamReport(VloudStream vloudStream, VloudStatsReport vloudStatsReport);

        @CalledByNative("StreamInfoObserver")
        void onStreamAudioReport(VloudStream vloudStream, VloudStatsReport vloudStatsReport);

        @CalledByNative("StreamInfoObserver")
        void onStreamBridgeStateChange(VloudStream vloudStream, boolean result);

        @CalledByNative("StreamInfoObserver")
        void onStreamFailed(VloudStream vloudStream, int code, String msg);

        @CalledByNative("StreamInfoObserver")
        void onRecvSEIMsg(VloudStream vloudStream, byte[] msg);

        @CalledByNative("StreamInfoObserver")
        void onStreamStateChange(VloudStream vloudStream, StreamState state);

        @CalledByNative("StreamInfoObserver")
        void onStreamConnectionChange(VloudStream vloudStream, ConnectionState connectionState);

        @CalledByNative("StreamInfoObserver")
        void onStreamAVStateChange(VloudStream vloudStream, boolean hasAudio, boolean hasVideo);

        @CalledByNative("StreamInfoObserver")
        void onVideoSwitch(VloudStream vloudStream, boolean isEnable);
    }

    /**
     * Native callbacks for the first received frames and for the first frames sent by a local
     * stream.
     */
    interface FirstFrameObserver {
        @CalledByNative("FirstFrameObserver")
        void onFirstVideoFrame(VloudStream vloudStream, long width, int height, int num);

        @CalledByNative("FirstFrameObserver")
        void onFirstAudioFrame(VloudStream vloudStream, long size);

        @Deprecated
        @CalledByNative("FirstFrameObserver")
        void onSendFirstLocalVideoFrame();


        @CalledByNative("FirstFrameObserver")
        void onSendFirstLocalVideoFrame(int index);


        @CalledByNative("FirstFrameObserver")
        void onSendFirstLocalAudioFrame();
    }

    interface StreamVideoTrackObserver {
        @CalledByNative("StreamVideoTrackObserver")
        void onVideoTrackAdded(VloudStream vloudStream);

        @CalledByNative("StreamVideoTrackObserver")
        void onVideoTrackRemoved(VloudStream vloudStream);
    }

    interface StreamAudioTrackObserver {

        @CalledByNative("StreamAudioTrackObserver")
        void onAudioTrackAdded(VloudStream vloudStream);

        @CalledByNative("StreamAudioTrackObserver")
        void onAudioTrackRemoved(VloudStream vloudStream);
    }

    public enum StreamState {
        CLOSE,
        PREVIEW,
        PUBLISH,
        SUBSCRIBE,
        STREAM_ADDED,
        STREAM_REMOVED,
        UN_SUBSCRIBE,
        UN_PUBLISH,
        UN_PREVIEW;

        @CalledByNative("StreamState")
        static StreamState fromNativeIndex(int nativeIndex) {
            return values()[nativeIndex];
        }
    }

    public enum ConnectionState {
        INITED,
        CONNECTING,
        FAILED,
        DISCONNECTED,
        CONNECTED,
        CLOSED;

        @CalledByNative("ConnectionState")
        static ConnectionState fromNativeIndex(int nativeIndex) {
            return values()[nativeIndex];
        }
    }

    @Override
    public void registerObserver(VloudStreamObserver vloudStreamObserver) {
        VloudClient.getVloudStreamObserverProxy().setObserver(vloudStreamObserver);
    }

    @Override
    public void unregisterObserver() {
        VloudClient.getVloudStreamObserverProxy().setObserver(null);
    }

    @Override
    public void registerDefaultObserver() {
        // Called by both constructors; this guard keeps a second call from registering native
        // observers again.
        if (nativeObserverHold != null) {
            return;
        }
        nativeObserverHold = nativeRegisterObserver(VloudClient.getNativeUnionStreamObserver());
        // Must exist before setVideoCapture, which sets it as the source's processor and adds the
        // GPU and logo processors to it.
        defaultVideoProcessor = new DefaultVideoProcessor();
    }

    @CalledByNative
    Long[] getNativeObserver() {
        return nativeObserverHold.nativeObservers;
    }

    private native NativeObserverHold nativeRegisterObserver(long nativeObservable);

    private native void nativeUnRegisterObserver();

    private native Map nativeRelationalMap();

    /**
     * Obtains the unique identifier of the stream
     *
     * @return SteamId
     */
    @Override
    public String getStreamId() {
        return streamId;
    }

    public StreamState getStreamState() {
        return streamState;
    }

    public void setStreamState(StreamState state) {
        streamState = state;
    }

    /**
     * Obtains the BridgeUrl of the stream
     *
     * @return BridgeUrl
     */
    @Override
    public String getBridgeUrl() {
        checkVloudStreamExists();
        return nativeGetBridgeUrl();
    }

    /**
     * Obtains the userId of the stream
     *
     * @return userId
     */
    @Override
    public String getUserId() {
        return userId;
    }

    /**
     * Obtains the roomId of the stream
     *
     * @return roomId
     */
    @Override
    public String getRoomId() {
        return roomId;
    }

    /**
     * Converts the stream to a VloudStreamConfig object
     *
     * @return VloudStreamConfig object
     */
    @Override
    public VloudStreamConfig getConfig() {
        checkVloudStreamExists();
        return nativeGetConfig();
    }

    @Override
    public void setConfig(VloudStreamConfig vloudStreamConfig) {
        // The existence check runs first, so a destroyed local stream still throws even though
        // local streams ignore the new config.
        checkVloudStreamExists();
        if (isLocal()) {
            return;
        }
        nativeSetConfig(vloudStreamConfig);
    }

    @Override
    public boolean hasAudio() {
        checkVloudStreamExists();
        return nativeHasAudio();
    }

    @Override
    public boolean hasVideo() {
        checkVloudStreamExists();
        return nativeHasVideo();
    }

    private native String nativeGetBridgeUrl();

    private native String nativeGetRoomId();

    private native String nativeGetUserId();

    private native String nativeGetStreamId();

    private native VloudStreamConfig nativeGetConfig();

    private native void nativeSetConfig(VloudStreamConfig vloudStreamConfig);

    private native void nativeSubscribe();

    private native void nativeUnSubscribe();

    private native void nativePublish();

    private native void nativeUnPublish(boolean isNeedPreview);

    private native void nativePreview();

    private native void nativeUnPreview();

    private native void nativeSetVideoSource(long nativeVideoSource);

    private native void nativeUnSetVideoCapture();

    private native void nativeReplaceVideoTrack(long sourceAddress);

    private native long nativeAddVideoSink(VideoSink videoSink);

    private native void nativeRemoveVideoSink(long videoSinkWrapperAddress);

    private native long nativeAddAudioSink(AudioSink audioSink);

    private native void nativeRemoveAudioSink(long audioSinkAddress);

    private native void nativeSetVolume(double gain);

    private native void nativeReplaceAudioTrack(boolean enable);

    private native boolean nativeIsVideoEnable();

    private native void nativeEnableVideoTrack(boolean enable);

    private native boolean nativeIsAudioEnable();

    private native void nativeEnableAudioTrack(boolean enable);

    private native boolean nativeIsLocal();

    private native boolean nativeHasVideo();

    private native boolean nativeHasAudio();

    private native void nativeStartBridge(String bridgeUrl, int bridgeMode, int mPublishMode);

    private native void nativeStopBridge();

    private native void nativeSetVideoEncoderRotation(int rotation);

    private native void nativeSetVideoEncoderMirror(int mode);

    private native void nativeSetVideoInfos(ArrayList<VloudStreamConfig.VideoInfo> videoInfos, int width);

    private native void nativeStartLocalAudio(int modeType);

    private native void nativeEnableAudio(boolean enable);

    private native void nativeEnableVideo(boolean enable);

    private native void nativeStartGetAudioLevel(int interval);

    private native void nativeStopGetAudioLevel();

    private native void nativeStartGetStatus();

    private native void nativeStopGetStatus();

    private native void nativeSetRecordVolume(int volumn);

    private native int nativeGetRecordVolume();

    private native void nativeAddTextLogo(String logoId, String text, String fontName, int rectf, int rectt, int width, int height, byte alpha);

    private native void nativeAddImageLogo(String logoId, byte[] imageData, int rectf, int rectt, int rectr, int rectb, int dstWidth, int dstHeight, byte alpha);

    private native void nativeRemoveLogo(String logoId);

    private native void nativeRequestKeyframe();

    private native boolean nativeSendSEIMsg(byte[] msg, int msgType);

    private native void nativeToggleVideoStream(int index);

    private native void nativeCache(long nativeVloudStream);

    private native void nativeRelease();

    private static native long nativeCreateVideoSource(boolean isScreencast);

    private static native long nativeCreate(VloudStreamConfig vloudStreamConfig);

    /**
     * Must be called when a VloudStream no longer be used.
     */
    @Override
    public void release() {
        // Teardown runs in this order: Java-side stats, native reporting, frame processors,
        // snapshot sink, capturer, video source, capture helper, and native objects last.
        LogUtil.i(TAG, "Release local VloudStream(" + streamId + ") start");
        // Stopped first because it touches no native state and so cannot throw.
        stopRenderStats();
        // An already released native stream makes these throw; the Java side is still cleaned up.
        try {
            stopReportStatus();
            stopGetAudioLevel();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
        // Processors are stopped while the capturer is still running, before the source they are
        // attached to is disposed.
        if (videoLogoProcessor != null) {
            videoLogoProcessor.stop();
            videoLogoProcessor = null;
        }

        if (gpuImageProcessor != null) {
            gpuImageProcessor.stop();
            VloudClient.getVloudBeautyManager().removeObserver(gpuImageProcessor);
            gpuImageProcessor = null;
        }

        if (defaultVideoProcessor != null) {
            defaultVideoProcessor.clearProcessor();
            defaultVideoProcessor = null;
        }

        if (snapshotListener != null) {
            snapshotListener = null;
        }

        if (videoSinkForSnapshot != null) {
            removeRender(videoSinkForSnapshot);
            videoSinkForSnapshot = null;
        }
        if (videoCapturer != null) {
            // VideoCapturer must be stopped before dispose.
            try {
                videoCapturer.stopCapture();
            } catch (InterruptedException e) {
                e.printStackTrace();
                Thread.currentThread().interrupt();
            }
            videoCapturer.dispose();
            videoCapturer = null;
        }


        // The source is disposed after capture stops and then set to null, so any late callback
        // through proxyCaptureObserver finds no source and is dropped.
        if (isVideoSourceAvailable()) {
            videoSource.get().dispose();
            videoSource.set(null);
        }
        if (surfaceTextureHelper != null) {
            surfaceTextureHelper.dispose();
        }

        // Throws if dispose already zeroed the handle. The exception is caught so the Java-side
        // cleanup above still counts as done.
        try {
            releaseLocalStreamNativeObjects();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
        LogUtil.i(TAG, "Release local VloudStream(" + streamId + ") end");
    }

    /**
     * Only releases the reference held by the java SDK on the native VloudStream.
     */
    @Override
    public void dispose() {
        checkVloudStreamExists();
        JniCommon.nativeReleaseRef(nativeVloudStream);
        nativeVloudStream = 0L;
    }

    private void releaseLocalStreamNativeObjects() {
        // Observers are unregistered before their handles are freed. clearSink then runs while the
        // handle is still nonzero, because the sink-clearing methods skip native removal when it
        // is zero. Finally the stream is released, its cache entry is removed by the still-valid
        // handle, and the handle is zeroed.
        checkVloudStreamExists();

        nativeUnRegisterObserver();
        for (Long observer : nativeObserverHold.nativeObservers) {
            JniCommon.nativeReleaseRef(observer);
        }

        clearSink();

        nativeRelease();
        VloudStreamManager.getInstance().removeVloudStream(nativeVloudStream);
        releaseNativeRef();
    }

    private void releaseNativeRef() {
        nativeVloudStream = 0;
    }

    /**
     * Subscribe remote @VloudStream
     */
    @Override
    public void subscribe() {
        BRTCUtils.reportAndLogout(Logging.Severity.LS_INFO, "VloudRTC", "subscribe " + streamId);
        checkVloudStreamExists();
        nativeSubscribe();
    }

    @Override
    public void unSubscribe() {
        BRTCUtils.reportAndLogout(Logging.Severity.LS_INFO, "VloudRTC", "unsubscribe " + streamId);
        checkVloudStreamExists();
        // The snapshot renderer is detached before unsubscribing; a failure there is only logged
        // so the unsubscribe still goes ahead.
        if (videoSinkForSnapshot != null) {
            try {
                removeRender(videoSinkForSnapshot);
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
            videoSinkForSnapshot = null;
        }
        nativeUnSubscribe();
    }

    @Override
    public void addTextLogo(@NonNull String logoId, String text, String fontName, int fontX, int fontY, int width, int height, double alpha) throws IOException {
        checkVloudStreamExists();
        // videoLogoProcessor exists only after setVideoCapture; without it, the logo is still sent
        // to native code.
        if (videoLogoProcessor != null)
            videoLogoProcessor.start();
        // A null or empty font name makes FontUtils create a default font file. Any other name
        // must be an existing file path. Both failures throw IOException before any native call.
        if (fontName == null || fontName.isEmpty()) {
            fontName = FontUtils.createDefaultFont(ContextUtils.getApplicationContext());
            if (fontName == null) {
                throw new IOException("can't create default font file.");
            }
        } else {
            File file = new File(fontName);
            if (!file.exists()) {
                throw new IOException("font file does not exist.");
            }
        }

        // 透明度0至255每次步进约0.004
        nativeAddTextLogo(logoId, text, fontName, fontX, fontY, width, height, (byte) (0xff * alpha));
    }

    @Override
    public void addImageLogo(@NonNull String logoId, @NonNull Bitmap bitmap, int srcX, int srcY, double alpha) {
        // Uses the bitmap's own size as the target size, so the logo is drawn unscaled.
        addImageLogo(logoId, bitmap, srcX, srcY, bitmap.getWidth(), bitmap.getHeight(), alpha);
    }

    @Override
    public void addImageLogo(@NonNull String logoId, @NonNull Bitmap bitmap, int srcX, int srcY, int dstWidth, int dstHeight, double alpha) {
        checkVloudStreamExists();
        if (videoLogoProcessor != null)
            videoLogoProcessor.start();


        // Copies the bitmap's pixels, in its own pixel format, into a heap buffer sized by
        // getByteCount. The backing array is passed with the source size (the bitmap's width and
        // height) and the target size (dstWidth and dstHeight).
        ByteBuffer bitmapBuffer = ByteBuffer.allocate(bitmap.getByteCount());
        bitmap.copyPixelsToBuffer(bitmapBuffer);
        nativeAddImageLogo(logoId, bitmapBuffer.array(), srcX, srcY, bitmap.getWidth(), bitmap.getHeight(), dstWidth, dstHeight, (byte) (0xff * alpha));
    }

    @Override
    public void removeLogo(String logoId) {
        checkVloudStreamExists();
        nativeRemoveLogo(logoId);
    }

    @Override
    public void replaceAudioTrack(boolean enable) {
        checkVloudStreamExists();
        nativeReplaceAudioTrack(enable);
    }

    @Override
    public void replaceVideoTrack(boolean enable) {
        // 通过替换source destory mediasource，重新创建 mediasource..
        checkVloudStreamExists();
        if (isVideoSourceAvailable()) {
            videoSource.get().dispose();
        }
        long nativeVideoSource = nativeCreateVideoSource(false);
        videoSource = new AtomicReference<>(new VideoSource(nativeVideoSource));
        videoCapturer.initialize(surfaceTextureHelper, ContextUtils.getApplicationContext(), proxyCaptureObserver);

        nativeSetVideoSource(nativeVideoSource);


        // With enable true, zero is passed instead of the new source address; with false, the
        // address is passed.
        if (enable) {
            nativeVideoSource = 0;
        }


        nativeReplaceVideoTrack(nativeVideoSource);
    }

    private void updateTargetFormat() {
        // Throws IllegalStateException if the native stream is gone. Only setVideoCapture calls
        // this, and it does so after the source exists.
        VloudStreamConfig streamConfig = getConfig();
        if (streamConfig == null || streamConfig.getVideoInfos().size() == 0) {
            return;
        }
        int fps = streamConfig.getFps();
        // Use the largest configured resolution
        int maxWidth = 0, maxHeight = 0;
        for (VloudStreamConfig.VideoInfo videoInfo : streamConfig.getVideoInfos()) {
            // Picks the entry with the largest pixel area. For example, 640x360 (230400) and
            // 1280x720 (921600) give 1280x720. With equal areas the first entry wins, because the
            // test is a strict greater-than.
            if (videoInfo.getWidth() * videoInfo.getHeight() > maxWidth * maxHeight) {
                maxWidth = videoInfo.getWidth();
                maxHeight = videoInfo.getHeight();
            }
        }
        if (maxWidth == 0 || maxHeight == 0) {
            return;
        }
        BRTCUtils.reportAndLogout(Logging.Severity.LS_INFO, "VloudStream",
                "Update target format to " + maxWidth + "x" + maxHeight + " @ " + fps + "fps");
        videoSource.get().setTargetFormat(maxWidth, maxHeight, fps);
    }

    @Override
    public void publish() {
        BRTCUtils.reportAndLogout(Logging.Severity.LS_INFO, "VloudRTC", "publish");
        checkVloudStreamExists();
        // Capture and native preview are started first, so frames are flowing when native
        // publishing begins.
        preview();
        nativePublish();
    }


    @Override
    public void preview() {
        // With no capturer, or with the fake camera capturer, capture and nativePreview are
        // skipped, but the proxy sinks are still ensured.
        if (videoCapturer != null && !(videoCapturer instanceof VloudFakeCameraCapturer)) {
            // A null format ends the method early, so initializeProxyVideoSink is not reached on
            // this path.
            VloudVideoCaptureFormat vloudVideoCaptureFormat = videoCapturer.getCaptureFormat();
            if (vloudVideoCaptureFormat == null) {
                LogUtil.e(TAG, "Failed to preview with null VloudVideoCaptureFormat");
                return;
            }
            videoCapturer.startCapture(vloudVideoCaptureFormat.width, vloudVideoCaptureFormat.height, vloudVideoCaptureFormat.framerate + 5);
            nativePreview();
        }
        initializeProxyVideoSink(streamId);
    }

    @Override
    public void unPublish() {
        BRTCUtils.reportAndLogout(Logging.Severity.LS_INFO, "VloudRTC", "unpublish");
        checkVloudStreamExists();
        // Capture always stops here, and native code is told that preview stops too.
        unPreview();
        nativeUnPublish(true);
    }

    /**
     * Stop publishing to media server.
     *
     * @param stopPreview indicate whether need to stop camera capturing.
     */
    @Override
    public void unPublish(boolean stopPreview) {
        checkVloudStreamExists();
        // With false, capture keeps running and native code is told not to stop preview.
        if (stopPreview) {
            unPreview();
        }
        nativeUnPublish(stopPreview);
    }

    @Override
    public void unPreview() {
        checkVloudStreamExists();

        try {
            // nativeUnPreview runs only when a capturer exists and stopCapture returns normally;
            // an interrupt skips it and restores the flag.
            if (videoCapturer != null) {
                videoCapturer.stopCapture();
                nativeUnPreview();
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            e.printStackTrace();
        }

    }

    /**
     * A VideoSink that support being added to a VloudStream and remove from a VloudStream.
     */
    @Override
    public void addRender(VideoSink proxyVideoSink) {
        if (proxyVideoSink == null) {
            throw new IllegalArgumentException("The VideoSink is not allowed to be null for add");
        }
        // The resource-name tag is updated before the sink is registered, so the stats gathered by
        // calculateRenderStats include this stream's id.
        addOrRemoveResourceName(proxyVideoSink, true);
        if (proxyVideoSink.isPreview()) {
            proxyVideoSinkPreview.registerSink(proxyVideoSink);
        } else {
            proxyVideoSinkNormal.registerSink(proxyVideoSink);
        }
    }

    @Override
    public void removeRender(VideoSink proxyVideoSink) {
        if (proxyVideoSink == null) {
            throw new IllegalArgumentException("The VideoSink is not allowed to be null for remove");
        }
        addOrRemoveResourceName(proxyVideoSink, false);
        if (proxyVideoSink.isPreview()) {
            proxyVideoSinkPreview.unRegisterSink(proxyVideoSink);
        } else {
            proxyVideoSinkNormal.unRegisterSink(proxyVideoSink);
        }
    }

    /**
     * Only SurfaceViewRenderer supported
     */
    private void addOrRemoveResourceName(VideoSink proxyVideoSink, boolean isAdd) {
        // Setup VideoSink resourceName for render stats
        if (proxyVideoSink instanceof SurfaceViewRenderer) {
            SurfaceViewRenderer surfaceViewRenderer = (SurfaceViewRenderer) proxyVideoSink;
            if (isAdd) {
                surfaceViewRenderer.setResourceName(surfaceViewRenderer.getResourceName() + "|" + streamId);
            } else {
                // Removes every "|streamId" tag and keeps the rest, e.g. "view|s1|s2" minus s1
                // gives "view|s2"; a tag is removed only when it is this stream's whole id.
                String[] resourceNames = surfaceViewRenderer.getResourceName().split("\\|");
                // The first segment is always kept, even if it equals the stream id.
                StringBuilder stringBuilder = new StringBuilder(resourceNames[0]);
                for (int i = 1; i < resourceNames.length; i++) {
                    if (!resourceNames[i].equals(streamId)) {
                        stringBuilder.append("|").append(resourceNames[i]);
                    }
                }
                surfaceViewRenderer.setResourceName(stringBuilder.toString());
            }
        }
    }

    private void clearVideoSink() {
        // Each pointer is zeroed before its native removal, so even if removal throws, a later
        // initializeProxyVideoSink registers a fresh sink. The Java-side renderer lists are
        // cleared whether or not the handle is still set.
        if (nativeVloudStream != 0L) {
            try {
                long handle = proxyVideoSinkNormal.getNativeSinkPointer();
                if (handle != 0L) {
                    proxyVideoSinkNormal.setNativeSinkPointer(0L);
                    nativeRemoveVideoSink(handle);
                }

                handle = proxyVideoSinkPreview.getNativeSinkPointer();
                if (handle != 0L) {
                    proxyVideoSinkPreview.setNativeSinkPointer(0L);
                    nativeRemoveVideoSink(handle);
                }

            } catch (Exception e) {
                LogUtil.e(TAG, "Error when clearVideoSink: " + e.getMessage());
                e.printStackTrace();
            }
        }
        proxyVideoSinkNormal.clearSink();
        proxyVideoSinkPreview.clearSink();
    }

    @Override
    public void addSink(AudioSink sink) {
        if (sink == null) {
            throw new IllegalArgumentException("The AudioSink is not allowed to be null");
        }

        // A sink that is already present returns before the existence check, so adding it again
        // never throws.
        if (audioSinks.containsKey(sink)) {
            return;
        }

        checkVloudStreamExists();

        LogUtil.d(TAG, "Add audio sink(" + sink.hashCode() + ") for " + streamId + ", sink size before add: " + audioSinks.size());
        if (isLocal()) {
            // Local audio comes from the shared local audio pipe, so the sink is added there and
            // recorded with handle 0.
            VloudSDKConfig.getLocalAudioPipe().addSink(sink);
            audioSinks.put(sink, 0L);
        } else {

            long handle = nativeAddAudioSink(sink);
            audioSinks.put(sink, handle);
        }
    }

    @Override
    public void removeSink(AudioSink sink) {
        // The existence check runs before the lookup. A sink that is unknown, or null, returns no
        // handle and is ignored.
        checkVloudStreamExists();

        LogUtil.d(TAG, "Remove audio sink for " + streamId + ", sink size before remove: " + audioSinks.size());
        Long handle = audioSinks.remove(sink);
        if (handle != null) {
            if (isLocal()) {
                VloudSDKConfig.getLocalAudioPipe().removeSink(sink);
            } else {
                nativeRemoveAudioSink(handle);
            }
        }
    }

    private void clearAudioSink() {
        // With no sinks or no native stream, this returns and leaves the map unchanged. If any
        // removal throws, the exception is logged and the map is not cleared.
        if (audioSinks.size() == 0 || nativeVloudStream == 0L) {
            return;
        }
        try {
            LogUtil.d(TAG, "Clear audio sinks (" + audioSinks.size() + ") for " + streamId + ", state=" + streamState);
            if (isLocal()) {
                for (AudioSink sink : audioSinks.keySet()) {
                    VloudSDKConfig.getLocalAudioPipe().removeSink(sink);
                }
            } else {
                for (Long audioSinkHandle : audioSinks.values()) {
                    if (audioSinkHandle != null) {
                        nativeRemoveAudioSink(audioSinkHandle);
                    }
                }
            }

            audioSinks.clear();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void enableAudio(boolean isEnable) {
        checkVloudStreamExists();
        nativeEnableAudio(isEnable);
    }

    @Override
    public boolean isLocal() {
        return isLocal;
    }

    @Override
    public void setVolume(double gain) {
        checkVloudStreamExists();
        nativeSetVolume(gain);
    }

    @Override
    public void enableAudioTrack(boolean enable) {
        checkVloudStreamExists();
        nativeEnableAudioTrack(enable);
    }

    @Override
    public boolean isAudioEnable() {
        checkVloudStreamExists();
        return nativeIsAudioEnable();
    }

    @Override
    public void enableVideo(boolean enable) {
        checkVloudStreamExists();
        // When a mute image is set and video is being disabled, native video stays on and the
        // source sends the image at mVideoBitmapFps. Every other call toggles native video and
        // clears the mute image.
        if (mVideoBitmap != null && !enable && isVideoSourceAvailable()) {
            videoSource.get().setVideoMuteImage(mVideoBitmap, mVideoBitmapFps);
        } else {
            nativeEnableVideo(enable);
            if (isVideoSourceAvailable()) {
                videoSource.get().setVideoMuteImage(null, mVideoBitmapFps);
            }
        }
    }

    @Override
    public void enableVideoTrack(boolean enable) {
        checkVloudStreamExists();
        // Same mute-image rule as enableVideo. Otherwise capture is started or stopped through
        // preview or unPreview before the native track is toggled.
        if (mVideoBitmap != null && !enable && isVideoSourceAvailable()) {
            videoSource.get().setVideoMuteImage(mVideoBitmap, mVideoBitmapFps);
        }else {
            if (enable) {
                preview();
            } else {
                unPreview();
            }

            nativeEnableVideoTrack(enable);

            if (isVideoSourceAvailable()) {
                videoSource.get().setVideoMuteImage(null, mVideoBitmapFps);
            }
        }
    }

    @Override
    public boolean isVideoEnable() {
        checkVloudStreamExists();
        return nativeIsVideoEnable();
    }

    @Override
    public void setVideoEncoderRotation(VloudStream.EncRotationMode rotation) {
        checkVloudStreamExists();
        // Maps the modes to 0 for none, 1 for 90, 2 for 180 and 3 for 270 degrees; null or any
        // other mode sends 0.
        int nativeRotation = 0;
        if (rotation == VloudStream.EncRotationMode.KVIDEOROTATION_90) {
            nativeRotation = 1;
        } else if (rotation == VloudStream.EncRotationMode.KVIDEOROTATION_180) {
            nativeRotation = 2;
        } else if (rotation == VloudStream.EncRotationMode.KVIDEOROTATION_270) {
            nativeRotation = 3;
        }
        nativeSetVideoEncoderRotation(nativeRotation);
    }

    @Override
    public void setVideoEncoderMirror(VloudStream.EncMirrorMode mode) {
        checkVloudStreamExists();
        // Maps the modes to 0, 1 for horizontal, 2 for vertical and 3 for both; null or any other
        // mode sends 0.
        int nativeMode = 0;
        if (mode == VloudStream.EncMirrorMode.HORIZON_MIRROR) {
            nativeMode = 1;
        } else if (mode == VloudStream.EncMirrorMode.VERTICAL_MIRROR) {
            nativeMode = 2;
        } else if (mode == VloudStream.EncMirrorMode.HORIZON_VERTICAL_MIRROR) {
            nativeMode = 3;
        }
        nativeSetVideoEncoderMirror(nativeMode);
    }

    @Override
    public void setVideoInfos(ArrayList<VloudStreamConfig.VideoInfo> videoInfos, int clientId) {
        checkVloudStreamExists();
        nativeSetVideoInfos(videoInfos, clientId);
    }

    @Override
    public void startLocalAudio(int modeType) {
        checkVloudStreamExists();
        nativeStartLocalAudio(modeType);
    }

    @Override
    public void startBridge(String url, int mode) {
        // Uses publish mode 0.
        startBridge(url, mode, 0);
    }


    @Override
    public void startBridge(String url, int mode, int publishMode) {
        checkVloudStreamExists();
        nativeStartBridge(url, mode, publishMode);
    }

    @Override
    public void stopBridge() {
        checkVloudStreamExists();
        nativeStopBridge();
    }

    @Override
    public void startReportStatus() {
        BRTCUtils.reportAndLogout(Logging.Severity.LS_INFO, "VloudRTC", "startReportStatus");
        // Render stats are gathered on the Java side. stopReportStatus does not stop them; release
        // and clearSink do.
        startRenderStats();
        checkVloudStreamExists();
        nativeStartGetStatus();
    }


    @Override
    public void stopReportStatus() {
        BRTCUtils.reportAndLogout(Logging.Severity.LS_INFO, "VloudRTC", "stopReportStatus");
        checkVloudStreamExists();
        nativeStopGetStatus();
    }

    @Override
    public void startGetAudioLevel(int intervalMs) {
        checkVloudStreamExists();
        nativeStartGetAudioLevel(intervalMs);
    }

    @Override
    public void stopGetAudioLevel() {
        checkVloudStreamExists();
        nativeStopGetAudioLevel();
    }

    @Override
    public void setRecordVolume(int volume) {
        checkVloudStreamExists();
        nativeSetRecordVolume(volume);
    }

    @Override
    public int getRecordVolume() {
        checkVloudStreamExists();
        return nativeGetRecordVolume();
    }

    @Override
    public void takeSnapshot(VloudStream.VloudStreamSnapshotListener listener) {
        LogUtil.d(TAG, "takeSnapshot, current listener: " + listener + "last listener: " + snapshotListener);
        // Each call replaces the listener and re-arms the request. The sink is created once and
        // stays registered as a preview renderer, so later calls reuse it; they log an error line
        // but still get a frame.
        snapshotListener = listener;
        requestSnapshot = true;
        if (videoSinkForSnapshot == null) {
            videoSinkForSnapshot = new VideoSink() {
                @Override
                public void onFrame(VideoFrame videoFrame) {
                    if (requestSnapshot && snapshotListener != null) {
                        // Runs on the frame-delivery thread. The frame is encoded to JPEG at
                        // quality 100, decoded into a Bitmap and passed to the listener, and only
                        // then is the request cleared.
                        byte[] bytes = BRTCUtils.videoFrameToJpegByteArray(videoFrame, 100);
                        Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                        snapshotListener.onResult(bitmap);
                        LogUtil.d(TAG, "takeSnapshot.onResult, snapshotListener: " + snapshotListener);
                        requestSnapshot = false;
                    }
                }

                @Override
                public boolean isPreview() {
                    return true;
                }
            };
            addRender(videoSinkForSnapshot);
        } else {
            LogUtil.e(TAG, "videoSinkForSnapshot is not null");
        }
    }

    @Override
    public void setLocalVideoFrameListener(IVideoFrameListener videoFrameListener) {
        // Kept so that a GPUImageProcessor created later by setVideoCapture also receives it.
        this.videoFrameListener = videoFrameListener;
        if (gpuImageProcessor != null) {
            gpuImageProcessor.setVideoFrameListener(videoFrameListener);
        }
    }

    @Override
    public void setVideoCapture(VideoCapturer videoCapturer, int rotation) {
        this.videoCapturer = videoCapturer;

        long nativeVideoSource = nativeCreateVideoSource(videoCapturer.isScreencast());
        videoSource = new AtomicReference<>(new VideoSource(nativeVideoSource));

        videoSource.get().setOrientationMode(rotation);
        updateTargetFormat();

        surfaceTextureHelper = SurfaceTextureHelper.create("CaptureThread", VloudClient.getRootEglBase().getEglBaseContext());
        videoSource.get().setVideoProcessor(defaultVideoProcessor);

        videoLogoProcessor = new VideoLogoProcessor(nativeVideoSource);
        if (surfaceTextureHelper != null) {
            gpuImageProcessor = new GPUImageProcessor(surfaceTextureHelper.getHandler());
            VloudClient.getVloudBeautyManager().setI420Handler(surfaceTextureHelper.getHandler());
        }
        VloudClient.getVloudBeautyManager().addObserver(gpuImageProcessor);
        VloudClient.getVloudBeautyManager().setYuvConverter(gpuImageProcessor.getYuvConverter());
        if (videoFrameListener != null) {
            gpuImageProcessor.setVideoFrameListener(videoFrameListener);
        }

        defaultVideoProcessor.addProcessor(gpuImageProcessor);
        defaultVideoProcessor.addProcessor(videoLogoProcessor);
        videoCapturer.initialize(surfaceTextureHelper, ContextUtils.getApplicationContext(), proxyCaptureObserver);

        checkVloudStreamExists();
        nativeSetVideoSource(nativeVideoSource);
    }

    @Override
    public int getVideoCaptureType() {
        // Returns -1 when no capturer is set or it is of another kind, 0 for a camera and 1 for
        // screen capture.
        if (videoCapturer == null) {
            return -1;
        } else {
            if (videoCapturer instanceof CameraVideoCapturer) {
                return 0;
            } else if (videoCapturer instanceof ScreenCapturerAndroid) {
                return 1;
            } else {
                return -1;
            }
        }
    }

    @Override
    public void requestKeyframe() {
        checkVloudStreamExists();
        nativeRequestKeyframe();
    }

    @Override
    public boolean sendSEIMsg(byte[] msg, int msgType) {
        checkVloudStreamExists();
        return nativeSendSEIMsg(msg, msgType);
    }

    @Override
    public void toggleVideoStream(int index) {
        checkVloudStreamExists();
        nativeToggleVideoStream(index);
    }

    void writeFile(byte[] data, String path) {
        // Creates the file if it is missing and overwrites its contents. Failures are logged
        // instead of thrown, and the stream is closed in finally.
        FileOutputStream fileOutputStream = null;
        try {
            File file = new File(path);
            if (!file.exists()) {
                boolean result = file.createNewFile();
                if (!result) {
                    LogUtil.e(TAG, "create file failed");
                }
            }
            fileOutputStream = new FileOutputStream(file);
            fileOutputStream.write(data);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (fileOutputStream != null) {
                try {
                    fileOutputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @CalledByNative
    private void initializeAndCache(long handle, String streamId, String userId, String roomId) {
        nativeVloudStream = handle;
        this.streamId = streamId;
        this.userId = userId;
        this.roomId = roomId;
        LogUtil.i(TAG, "Try to cache a remote vloud stream(" + streamId + "), cache size: " + VloudStreamManager.getInstance().addVloudStream(nativeVloudStream, this));
        registerDefaultObserver();
        isLocal = nativeIsLocal();
        JniCommon.nativeAddRef(handle);

        initializeProxyVideoSink(streamId);

        LogUtil.i(TAG, "VloudStreamImp ctor #remote#, " + streamId + ", " + userId + ", " + roomId
                + ", " + Long.toHexString(handle));
    }

    @Override
    @CalledByNative
    long getNativeVloudStream() {
        return nativeVloudStream;
    }

    @CalledByNative
    private void removeCachedVloudStream(final long handle) {
        LogUtil.i(TAG, "After remove cached vloud stream, cache size: " + VloudStreamManager.getInstance().removeVloudStream(handle));
    }

    @CalledByNative
    private VloudStreamImp getCachedVloudStream(final long handle) {
        return VloudStreamManager.getInstance().getVloudStreamByHandle(handle);
    }

    @CalledByNative
    private void clearSink() {
        LogUtil.d(TAG, "clearSink called by native (" + userId + ", " + streamId + ")");
        try {
            clearVideoSink();
            clearAudioSink();
            stopRenderStats();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setVideoMuteImage(Bitmap bitmap, int fps) {
        // The rate is clamped to 5..10, so 3 becomes 5, 30 becomes 10 and 7 stays 7. A null bitmap
        // turns the mute-image path off in enableVideo and enableVideoTrack.
        if (fps < 5) {
            fps = 5;
        } else if (fps > 10) {
            fps = 10;
        }
        mVideoBitmapFps = fps;
        mVideoBitmap = bitmap;
    }

    private void startRenderStats() {
        // Stopping first makes a repeated start restart the schedule. Because stop always nulls
        // the executor, a new single-thread executor is created and the flag is set on every call.
        // A pass runs at once and then every 2000 ms.
        synchronized (renderStatsLock) {
            stopRenderStats();
            if (executorForRenderStats == null) {
                executorForRenderStats = Executors.newScheduledThreadPool(1);
                isRenderStatsRunning = true;
            }
            executorForRenderStats.scheduleAtFixedRate(() -> calculateRenderStats(), 0, 2000, TimeUnit.MILLISECONDS);
        }
    }

    private void calculateRenderStats() {
        // Runs on the executor thread. It walks preview renderers, then normal ones, and collects
        // only SurfaceViewRenderer states. Each state gets the renderer's resource name split on
        // "|", which gives the view name followed by stream ids.
        if (!isRenderStatsRunning) {
            return;
        }
        JSONArray videoRenderStats = new JSONArray();
        try {
            for (VideoSink videoSink : proxyVideoSinkPreview.getSinks()) {
                if (videoSink instanceof SurfaceViewRenderer) {
                    SurfaceViewRenderer surfaceViewRenderer = ((SurfaceViewRenderer) videoSink);
                    EglRenderer.EglRenderState eglRenderState = surfaceViewRenderer.getRenderState();
                    if (eglRenderState != null) {
                        eglRenderState.setResourceNames(surfaceViewRenderer.getResourceName().split("\\|"));
                        videoRenderStats.put(eglRenderState.toJson());

                    }
                }
            }
            for (VideoSink videoSink : proxyVideoSinkNormal.getSinks()) {
                if (videoSink instanceof SurfaceViewRenderer) {
                    SurfaceViewRenderer surfaceViewRenderer = ((SurfaceViewRenderer) videoSink);
                    EglRenderer.EglRenderState eglRenderState = surfaceViewRenderer.getRenderState();
                    if (eglRenderState != null) {
                        eglRenderState.setResourceNames(surfaceViewRenderer.getResourceName().split("\\|"));
                        videoRenderStats.put(eglRenderState.toJson());
                    }
                }
            }
        } catch (Exception e) {
            // The stats of a walk that failed are not stored; the last whole ones stay.
            LogUtil.e(TAG, "calculateRenderStats: " + e);
            return;
        }
        // Replaced as one whole string, so native readers see either the old or the new result.
        renderStats = videoRenderStats.toString();
    }

    @CalledByNative
    private String getVideoEglRenderState() {
        return renderStats;
    }

    private void stopRenderStats() {
        // shutdown lets a pass that has already started finish but schedules no new ones. Clearing
        // the flag makes a pass that starts after this point return at once.
        synchronized (renderStatsLock) {
            if (executorForRenderStats != null) {
                executorForRenderStats.shutdown();
                executorForRenderStats = null;
            }
            isRenderStatsRunning = false;
        }
    }
}
