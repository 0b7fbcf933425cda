package org.jaltavia.webrtc.sdk;

import android.content.Context;
import android.media.MediaRecorder;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

import com.baijiayun.BuiltinAudioDecoderFactoryFactory;
import com.baijiayun.BuiltinAudioEncoderFactoryFactory;
import com.baijiayun.CalledByNative;
import com.baijiayun.ContextUtils;
import com.baijiayun.DefaultVideoDecoderFactory;
import com.baijiayun.DefaultVideoEncoderFactory;
import com.baijiayun.EglBase;
import com.baijiayun.JNILogging;
import com.baijiayun.Loggable;
import com.baijiayun.Logging;
import com.baijiayun.NativeLibrary;
import com.baijiayun.SoftwareVideoDecoderFactory;
import com.baijiayun.SoftwareVideoEncoderFactory;
import com.baijiayun.VideoDecoderFactory;
import com.baijiayun.VideoEncoderFactory;
import com.baijiayun.audio.AudioDeviceModule;
import com.baijiayun.audio.AudioRoutingController;
import com.baijiayun.audio.JavaAudioDeviceModule;
import com.baijiayun.audio.WebRtcAudioTrack;
import com.baijiayun.utils.LogUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import org.jaltavia.webrtc.sdk.audio.AudioErrorHandler;
import org.jaltavia.webrtc.sdk.audio.AudioStateHandler;
import org.jaltavia.webrtc.sdk.bean.JoinConfig;
import org.jaltavia.webrtc.sdk.bean.RoomState;
import org.jaltavia.webrtc.sdk.bean.UpdateUserInfo;
import org.jaltavia.webrtc.sdk.bean.VloudConnectConfig;
import org.jaltavia.webrtc.sdk.bean.VloudPresence;

/**
 * VloudClient instances are used for deal with room service. The instance holds local and remote streams
 * in current channel.
 */
public abstract class VloudClient {
    /**
     * VideoLowQualityType is used for setting fallback types for video stream during bad network.
     */
    public enum VideoLowQualityType {
        /**
         * Fallback is disabled.
         */
        DISABLED,
        /**
         * Lower framerate during fallback.
         */
        FRAMERATE,
        /**
         * Lower size during fallback.
         */
        RESOLUTION,
        /**
         * Fallback on both dimensions during fallback.
         */
        BALANCED
    }

    private static final String TAG = "VloudClient";
    private static List<VloudClient> clients = new LinkedList<>();
    private static EglBase rootEglBase;
    private static VloudBeautyManager beautyManager;
    private static boolean initialized = false;
    private static long nativeUnionStreamObserver;
    private static AudioDeviceModule audioDeviceModule;
    private static boolean isPreCreateAudioRecord;
    private static boolean useLegacyAudioTrack;
    //audio error callback
    private static AudioErrorHandler audioErrorHandler = new AudioErrorHandler();
    //audio state callback
    private static AudioStateHandler audioStateHandler = new AudioStateHandler();

    private static ConcurrentHashMap<String, Integer> videoDecoderMaxInstanceLimitInfo = new ConcurrentHashMap<>();
    private static int videoDecoderMaxPixelLimit = 0;
    /**
     * Read only when the audio device module is built in initGlobals.
     */
    private static boolean mAEC = false, mNS = false, mAGC = false, mToggleAudioSource = false; // by default disabled
    //audio custom
    private static VloudCustomAudio customAudio;
    private static VloudStreamObserverProxy streamObserverProxy = null;
    /**
     * -1 means no override of the output sample rate.
     */
    private static int overrideOutputSampleRate = -1;

    /**
     * Models that always use the MIC audio source.
     */
    private static List<String> AUDIO_SOURCE_EXCEPTION_MODELS = new ArrayList<>(Arrays.asList("SM-G9500", "SM-G9810", "SM-T720"));

    /**
     * Add SDK field trails.
     *
     * @param field name of field trail
     */
    public static void addFieldTrails(String field) {
        VloudSDKConfig.addFieldTrials(field);
    }

    /**
     * add video decoder limit info, should call before {@link #initGlobals(Context)}
     */
    public static void addVideoDecoderLimitInfo(String codecName, int limit) {
        // Always true since the map is initialized at declaration.
        if (videoDecoderMaxInstanceLimitInfo != null) {
            videoDecoderMaxInstanceLimitInfo.put(codecName, limit);

        }
    }

    /**
     * Create an instance of VloudClient.
     *
     * @param appName  the id of current sdk client
     * @param observer callback implements of VloudClientObserver
     * @return instance of VloudClient
     */
    @NonNull
    public static synchronized VloudClient create(String appName, @NonNull VloudClientObserver observer) {
        NativeObserverHold nativeObserver = nativeCreate(appName, observer);
        // the last native observer is the native client, the rest are stream observers
        Long[] streamObservers = new Long[nativeObserver.nativeObservers.length - 1];
        // The native side returns the client pointer as the last array element; every earlier
        // element is a stream observer. An empty array would make the length negative and throw
        // here.
        long nativeClient = nativeObserver.nativeObservers[streamObservers.length];
        System.arraycopy(nativeObserver.nativeObservers, 0, streamObservers, 0, streamObservers.length);
        nativeObserver.nativeObservers = streamObservers;
        VloudClientImp vloudClient = new VloudClientImp(nativeClient, nativeObserver, new DefaultVloudClientObserver(observer));
        clients.add(vloudClient);
        LogUtil.i(TAG, "Create new VloudClient, native object:" + nativeClient + ", current VloudClient count:" + clients.size());
        // Each create replaces the union stream observer, so only the most recently created
        // client's native union observer is kept; all clients share one proxy instance.
        nativeUnionStreamObserver = nativeCreateUnionStreamObserver(getVloudStreamObserverProxy());
        return vloudClient;
    }

    /**
     * Reads the AEC, NS, AGC, audio-source and sample-rate fields, so their setters only matter
     * before initGlobals.
     */
    private static AudioDeviceModule createADM() {
        return JavaAudioDeviceModule.builder()
                .setAudioSource(mToggleAudioSource ? MediaRecorder.AudioSource.MIC : MediaRecorder.AudioSource.VOICE_COMMUNICATION)
                .setOutputSampleRate(overrideOutputSampleRate)
                .setSamplesReadyCallback(VloudSDKConfig.getLocalAudioPipe())
                .setAudioRecordErrorCallback(audioErrorHandler)
                .setAudioTrackErrorCallback(audioErrorHandler)
                .setAudioTrackStateCallback(audioStateHandler)
                .setAudioRecordStateCallback(audioStateHandler)
                .setUseHardwareAcousticEchoCanceler(mAEC)
                .setUseHardwareNoiseSuppressor(mNS)
                .setUseHardwareAutomaticGainControl(mAGC)
                .createAudioDeviceModule();
    }

    /**
     * Destroy your vloud client.
     *
     * @param vloudClient VloudClient instance you created before
     */
    public static synchronized void destroy(VloudClient vloudClient) {
        if (clients.remove(vloudClient)) {
            nativeDestroy(vloudClient);
            vloudClient.dispose();
        }
        // The union observer pointer reported to native code is cleared with the last client.
        if (clients.isEmpty()) {
            nativeUnionStreamObserver = 0;
        }
    }

    /**
     * Destroy the global beauty manger instance.
     */
    public static synchronized void destroyBeautyManager() {
        // Later calls to getVloudBeautyManager create a fresh instance.
        beautyManager = null;
    }

    public static void enableAutoRequestAudioFocus(boolean enable) {
        if (audioDeviceModule instanceof JavaAudioDeviceModule) {
            ((JavaAudioDeviceModule) audioDeviceModule).enableAutoRequestAudioFocus(enable);
        }
    }

    /**
     * Enable pre-create AudioRecord before publish stream, should call before {@link #initGlobals(Context)}
     *
     * @param isPreCreate is pre-create AudioRecord
     */
    public static void enablePreCreateAudioRecord(boolean isPreCreate) {
        isPreCreateAudioRecord = isPreCreate;
    }

    /**
     * Get current audio route, returns 0 before {@link #initGlobals(Context)}
     *
     * @return ordinal of the current {@link AudioRoutingController.AudioRoute}
     */
    public static int getCurrentAudioRoute() {
        // Returns the ordinal, so callers depend on the enum's declaration order.
        if (audioDeviceModule != null) {
            return audioDeviceModule.getCurrentAudioRoute().ordinal();
        } else {
            return 0;
        }
    }

    public static VloudCustomAudio getCustomAudio() {
        if (customAudio != null) {
            return customAudio;
        }
        return null;
    }

    /**
     * Get current microphone volume value, can't call until {@link #initGlobals(Context)}
     *
     * @return microphone volume value
     */
    public static int getMicrophoneVolume() {
        if (audioDeviceModule != null) {
            return audioDeviceModule.getMicrophoneVolume();
        }
        return 0;
    }

    @CalledByNative
    public static long getNativeUnionStreamObserver() {
        return nativeUnionStreamObserver;
    }

    /**
     * Lazily creates one shared EglBase; on failure null is returned and the next call retries.
     */
    static synchronized EglBase getRootEglBase() {
        if (rootEglBase == null) {
            EglBase base = null;
            RuntimeException mainError = null;
            try {
                base = EglBase.createEgl14(EglBase.CONFIG_PLAIN, "VloudEglBase");
            } catch (RuntimeException e) {
                mainError = e;
            }
            // The unnamed create is tried only when the named one produced no EglBase.
            if (base == null) {
                try {
                    base = EglBase.createEgl14(EglBase.CONFIG_PLAIN);
                } catch (RuntimeException e) {
                    mainError = e;
                }
            }
            // Null is returned only when neither attempt produced an EglBase.
            if (base == null) {
                LogUtil.e(TAG, "Failed to create EglBase", mainError);
            } else {
                rootEglBase = base;
            }
        }
        return rootEglBase;
    }

    /**
     * Get current speaker volume value, returns -1 before {@link #initGlobals(Context)} is called.
     *
     * @param useClipping whether to clip the returned value
     * @return speaker volume value
     */
    public static int getSpeakerVolume(boolean useClipping) {
        if (audioDeviceModule != null) {
            return audioDeviceModule.getSpeakerVolume(useClipping);
        }
        // -1 distinguishes the uninitialized state from a real volume.
        return -1;
    }

    /**
     * Get the global beauty manager instance.
     *
     * @return global beauty manager instance
     */
    public static synchronized VloudBeautyManager getVloudBeautyManager() {
        if (beautyManager == null) {
            beautyManager = new VloudBeautyManager();
        }
        return beautyManager;
    }

    public static synchronized VloudStreamObserverProxy getVloudStreamObserverProxy() {
        if (streamObserverProxy == null) {
            streamObserverProxy = new VloudStreamObserverProxy();
        }
        return streamObserverProxy;
    }

    /**
     * Init Sdk global environment, should call this before {@link #create(String, VloudClientObserver)}
     *
     * @param appCtx Application Context
     */
    public static synchronized void initClient(Context appCtx) {
        if (appCtx != null) {
            initializeGlobal(appCtx);
            VloudSDKConfig.initLog();
        }
    }

    /**
     * Init Sdk global environment, should call this before {@link #create(String, VloudClientObserver)}
     *
     * @param appCtx Application Context
     */
    public static void initGlobals(Context appCtx) {
        synchronized (clientInitLock) {
            // Returns without initializing when the context is null or the native library failed
            // to load; no error is raised.
            if (appCtx == null || !initializeGlobal(appCtx)) {
                return;
            }
            final String fieldTrials = VloudSDKConfig.getFieldTrials();
            LogUtil.i(TAG, "initGlobals(" + initialized + "), use hardware accelerate: " + VloudSDKConfig.getVideoHwAcceleration()
                    + ", hw aec: " + JavaAudioDeviceModule.isBuiltInAcousticEchoCancelerSupported()
                    + ", hw ns: " + JavaAudioDeviceModule.isBuiltInNoiseSuppressorSupported()
                    + ", field trials: " + fieldTrials
                    + ", version: 2.9.3007"
            );
            // initGlobals is idempotent: repeated calls only log, so settings changed afterwards
            // have no effect until uninitGlobals.
            if (!initialized) {
                // Listed models are switched to the MIC source regardless of setToggleAudioSource;
                // this must run before createADM reads the flag.
                if (AUDIO_SOURCE_EXCEPTION_MODELS.contains(Build.MODEL)) {
                    mToggleAudioSource = true;
                }
                // Must run before createADM, which passes overrideOutputSampleRate; -1 is kept
                // when no model matches.
                checkOutputSampleRate();

                customAudio = VloudCustomAudio.create();

                audioDeviceModule = createADM();
                // The casts rely on createADM always building a JavaAudioDeviceModule.
                if (isPreCreateAudioRecord) {
                    ((JavaAudioDeviceModule) audioDeviceModule).preInitializeAudioRecord();
                }
                ((JavaAudioDeviceModule) audioDeviceModule).setUseLegacyAudioTrack(useLegacyAudioTrack);
                VideoEncoderFactory videoEncoderFactory = null;
                VideoDecoderFactory videoDecoderFactory = null;
                if (VloudSDKConfig.getVideoHwAcceleration()) {
                    final EglBase eglBase = getRootEglBase();
                    EglBase.Context context = null;
                    if (eglBase != null) {
                        context = eglBase.getEglBaseContext();
                    }
                    // A null EGL context is passed through when the root EglBase could not be
                    // created.
                    // videoDecoderMaxPixelLimit stays 0 unless setVideoDecoderWHLimit was called,
                    // e.g. 1920x1080 gives 2073600.
                    DefaultVideoDecoderFactory decoderFactory = new DefaultVideoDecoderFactory(context, videoDecoderMaxPixelLimit);
                    videoEncoderFactory = new DefaultVideoEncoderFactory(context, true, true);
                    videoDecoderFactory = decoderFactory;
                    // Only limits added before this point are applied; later
                    // addVideoDecoderLimitInfo calls are ignored until the next initialization.
                    for (String codecName : videoDecoderMaxInstanceLimitInfo.keySet()) {
                        decoderFactory.setMaxHardwareDecoderLimit(codecName,
                                videoDecoderMaxInstanceLimitInfo.get(codecName));

                    }
                } else {
                    videoEncoderFactory = new SoftwareVideoEncoderFactory();
                    videoDecoderFactory = new SoftwareVideoDecoderFactory();
                }
                // Field trials are handed to native code before nativeInit so they are in place
                // when the native factories are built.
                nativeInitializeFieldTrials(fieldTrials);
                nativeInit(audioDeviceModule.getNativeAudioDeviceModulePointer(), new BuiltinAudioEncoderFactoryFactory().createNativeAudioEncoderFactory(),
                        new BuiltinAudioDecoderFactoryFactory().createNativeAudioDecoderFactory(),
                        videoEncoderFactory, videoDecoderFactory, 0, 0, 0, 0, 0);
                VloudSDKConfig.initLog();
                // Set only after nativeInit returns; an exception above leaves the state
                // uninitialized but with a created audio device module.
                initialized = true;
            }
        }
    }

    private static boolean initializeGlobal(Context appCtx) {
        // The native library is loaded at most once per process; uninitGlobals does not unload it.
        if (!NativeLibrary.isLoaded()) {
            ContextUtils.initialize(appCtx);
            NativeLibrary.initialize(new NativeLibrary.DefaultLoader(), "vloud_so");
            nativeInitializeAndroidGlobals();
        }
        // Reports whether loading succeeded, which also covers a failed load attempt.
        return NativeLibrary.isLoaded();
    }

    private static native void nativeClose();

    private static native NativeObserverHold nativeCreate(String appName, VloudClientObserver observer);

    private static native long nativeCreateUnionStreamObserver(VloudStreamObserver observer);

    static native void nativeDeleteLoggable();

    private static native void nativeDestroy(VloudClient vloudClient);

    private static native void nativeInit(long audioDeviceModule,
                                          long audioEncoderFactory, long audioDecoderFactory,
                                          VideoEncoderFactory videoEncoderFactory, VideoDecoderFactory videoDecoderFactory,
                                          long videoEncoderSetLearnedParameters, long videoDecoderSetLearnedParameters,
                                          long vloudLoggable, long networkStatMonitor, long networkControllerFactory);

    private static native void nativeInitializeAndroidGlobals();

    private static native void nativeInitializeFieldTrials(String fieldTrials);

    static native void nativeInjectLoggable(JNILogging jniLogging, int severity);

    /**
     * Commands are matched case-insensitively; unknown commands do nothing. A null command throws.
     */
    public static synchronized void processLocalAudioDataDump(String command) {
        if (command.equalsIgnoreCase("startDumpLocalAudioData")) {
            VloudSDKConfig.getLocalAudioPipe().startDumpRawAudioData();

        }
        if (command.equalsIgnoreCase("stopDumpLocalAudioData")) {
            VloudSDKConfig.getLocalAudioPipe().stopDumpRawAudioData();
        }
    }

    /**
     * Set AcousticEchoCanceler status, only take effect at {@link #initGlobals(Context)}
     *
     * @param state true open AEC, false close AEC
     */
    public static void setAcousticEchoCanceler(boolean state) {
        mAEC = state;

    }

    /**
     * Set audio route, can't call until {@link #initGlobals(Context)}
     *
     * @param value audio route value, see {@link AudioRoutingController.AudioRoute}
     */
    public static void setAudioRoute(AudioRoutingController.AudioRoute value) {
        if (audioDeviceModule != null) {
            audioDeviceModule.setAudioRoute(value);
        }
    }

    /**
     * Set audio route state callback, can't call until {@link #initGlobals(Context)}
     *
     * @param callback see {@link JavaAudioDeviceModule.AudioRouteStateCallback}
     */
    public static void setAudioRouteStateCallback(JavaAudioDeviceModule.AudioRouteStateCallback callback) {
        if (audioDeviceModule != null) {
            audioDeviceModule.setAudioRouteStateCallback(callback);
        }
    }

    /**
     * Set AutomaticGainControl status, only take effect at {@link #initGlobals(Context)}
     *
     * @param state true open AGC, false close AGC
     */
    public static void setAutomaticGainControl(boolean state) {
        mAGC = state;
    }

    /**
     * Set logger, can't call until {@link #initGlobals(Context)}
     *
     * @param loggable the implement instance of {@link Loggable}
     * @param level    min level of log, {@link Logging.Severity}
     */
    public static void setLoggable(Loggable loggable, Logging.Severity level) {
        VloudSDKConfig.setLoggable(loggable, level);
    }

    /**
     * Set level of logging.
     *
     * @param severity level of log
     */
    public static void setLoggingLevel(Logging.Severity severity) {
        VloudSDKConfig.setLoggingLevel(severity);
    }

    /**
     * Set storage path of log file, should call before {@link #initGlobals(Context)}
     *
     * @param storagePath    path of log file storage location
     * @param maxStorageSize max storage size of log file
     * @param severity       level of log {@link Logging.Severity}
     */
    public static void setLoggingStoragePath(String storagePath, int maxStorageSize, Logging.Severity severity) {
        VloudSDKConfig.setLoggingStoragePath(storagePath, maxStorageSize, severity);
    }

    /**
     * Set microphone mute status, can't call until {@link #initGlobals(Context)}
     *
     * @param muted mute microphone or not
     */
    public static void setMicrophoneMute(boolean muted) {
        if (audioDeviceModule != null) {
            audioDeviceModule.setMicrophoneMute(muted);
        }
    }

    /**
     * Set microphone volume value, can't call until {@link #initGlobals(Context)}
     *
     * @param volume microphone volume value
     */
    public static void setMicrophoneVolume(int volume) {
        if (audioDeviceModule != null) {
            audioDeviceModule.setMicrophoneVolume(volume);
        }
    }

    /**
     * Set NoiseSuppressor status, only take effect at {@link #initGlobals(Context)}
     *
     * @param state true open NS, false close NS
     */
    public static void setNoiseSuppressor(boolean state) {
        mNS = state;
    }

    /**
     * Set opus encode redundancy, call this method before {@link #initGlobals(Context)}
     *
     * @param value redundancy value
     */
    public static void setOpusEncodeRedundancy(float value) {
        VloudSDKConfig.setOpusEncodeRedundancy(value);
    }

    /**
     * Set audio record error callback.
     *
     * @param callback see {@link JavaAudioDeviceModule.AudioRecordErrorCallback}
     */
    public static void setRecordErrorCallback(JavaAudioDeviceModule.AudioRecordErrorCallback callback) {
        audioErrorHandler.setRecordErrorCallback(callback);
    }

    /**
     * Set audio record state callback.
     *
     * @param callback see {@link JavaAudioDeviceModule.AudioRecordStateCallback}
     */
    public static void setRecordStateCallback(JavaAudioDeviceModule.AudioRecordStateCallback callback) {
        audioStateHandler.setAudioRecordStateCallback(callback);

    }

    /**
     * Set speaker mute status, can't call until {@link #initGlobals(Context)}
     *
     * @param muted mute speaker or not
     */
    public static void setSpeakerMute(boolean muted) {
        if (audioDeviceModule != null) {
            audioDeviceModule.setSpeakerMute(muted);
        }
    }

    /**
     * Set speaker phone status, can't call until {@link #initGlobals(Context)}
     *
     * @param on true audio output to speaker, false output to other route
     */
    public static void setSpeakerPhoneOn(boolean on) {
        if (audioDeviceModule != null) {
            audioDeviceModule.setSpeakerPhoneOn(on);
        }
    }

    /**
     * Set speaker volume, can't call until {@link #initGlobals(Context)}
     *
     * @param volume speaker volume value
     */
    public static void setSpeakerVolume(int volume) {
        if (audioDeviceModule != null) {
            audioDeviceModule.setSpeakerVolume(volume);
        }
    }

    /**
     * Set toggle audio source, default is VOICE_COMMUNICATION, only take effect at {@link #initGlobals(Context)}
     *
     * @param value true use MIC, false use VOICE_COMMUNICATION
     */
    public static void setToggleAudioSource(boolean value) {
        mToggleAudioSource = value;
    }

    /**
     * Set audio track error callback.
     *
     * @param callback see {@link JavaAudioDeviceModule.AudioTrackErrorCallback}
     */
    public static void setTrackErrorCallback(JavaAudioDeviceModule.AudioTrackErrorCallback callback) {
        audioErrorHandler.setTrackErrorCallback(callback);

    }

    /**
     * Set audio track state callback.
     *
     * @param callback see {@link JavaAudioDeviceModule.AudioTrackStateCallback}
     */
    public static void setTrackStateCallback(JavaAudioDeviceModule.AudioTrackStateCallback callback) {
        audioStateHandler.setAudioTrackStateCallback(callback);
    }

    /**
     * Set global video fallback type, should call this method before {@link #initGlobals(Context)} called.
     *
     * @param videoLowQuality is the specified type. {@link VideoLowQualityType}
     */
    public static void setVideoAdapter(VideoLowQualityType videoLowQuality) {
        VloudSDKConfig.setVideoAdapter(videoLowQuality);
    }

    /**
     * Set video hw decode limit, need call before {@link #initGlobals(Context)}
     *
     * @param maxW width limit
     * @param maxH height limit
     */
    public static void setVideoDecoderWHLimit(int maxW, int maxH) {
        // Width times height as an int; for example 3840x2160 stores 8294400. Very large values
        // overflow.
        videoDecoderMaxPixelLimit = maxW * maxH;
    }

    /**
     * Set video fallback enabled, should call this method before {@link #initGlobals(Context)} called.
     *
     * @param enabled video fallback state
     */
    public static void setVideoFallbackEnable(Boolean enabled) {
        VloudSDKConfig.setVideoFallbackEnable(enabled);
    }

    /**
     * Set video hardware accelerate status, should call this method before {@link #initGlobals(Context)} called.
     *
     * @param state hardware accelerate state
     */
    public static void setVideoHwAcceleration(boolean state) {
        VloudSDKConfig.setVideoHwAcceleration(state);
    }

    /**
     * Unintialize client global environment, call {@link #initGlobals(Context)} if want to initialize again.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
    public static void uninitGlobals() {
        synchronized (clientInitLock) {
            if (initialized) {
                LogUtil.i(TAG, "uninitGlobals, current clients count: " + clients.size());
                while (!clients.isEmpty()) {
                    // destroy removes the head of the list on each call, so this loop ends once
                    // every client is gone; destroy re-enters the class lock while clientInitLock
                    // is held.
                    destroy(clients.get(0));
                }
                VloudSDKConfig.getLocalAudioPipe().dispose();
                if (customAudio != null) {
                    VloudCustomAudio.destroy();
                    customAudio = null;
                }
                LogUtil.i(TAG, "close native");
                // Native shutdown runs only after all clients and the custom audio are destroyed,
                // and before the audio device module is released.
                nativeClose();
                VloudSDKConfig.unInitLog();
                if (audioDeviceModule != null) {
                    audioDeviceModule.release();
                    audioDeviceModule = null;
                }
                // Cleared last so a later initGlobals rebuilds the audio device module, codec
                // factories and native state from the current settings.
                initialized = false;
            }
        }
    }

    public static void useLegacyAudioTrack(boolean useLegacy) {
        useLegacyAudioTrack = useLegacy;
    }

    /**
     * Set the system volume type, applied to the audio track usage attribute before {@link #initGlobals(Context)}
     *
     * @param type system volume type
     */
    public void setSystemVolumeType(int type) {
        // Before initialization the value is stored on WebRtcAudioTrack so the track created later
        // uses it.
        if (audioDeviceModule != null) {
            audioDeviceModule.setSystemVolumeType(type);
        } else {
            WebRtcAudioTrack.setAudioTrackUsageAttribute(type);
        }
    }

    /**
     * Enable local audio recording, can't call until {@link #initGlobals(Context)}
     */
    public void startLocalAudio() {
        if (audioDeviceModule != null) {
            audioDeviceModule.setAudioRecordEnable(true);
        }
    }

    /**
     * Disable local audio recording, can't call until {@link #initGlobals(Context)}
     */
    public void stopLocalAudio() {
        if (audioDeviceModule != null) {
            audioDeviceModule.setAudioRecordEnable(false);
        }
    }

    /**
     * Add single device info, before join room, can't call until {@link #initGlobals(Context)}
     *
     * @param device a instance of {@link VloudDevice}
     */
    public abstract void AddDevice(VloudDevice device);

    /**
     * Add single stream into room, can't call for replace add stream, you should call {@link #removeStream(VloudStream)} first.
     *
     * @param vloudStream instance of VloudStream hold the publish video resource.
     * @see VloudStream
     */
    public abstract void addStream(@NonNull VloudStream vloudStream);

    /**
     * change app background status
     *
     * @param isBackground app background status
     */
    public abstract void appToggleBackground(boolean isBackground);

    /**
     * Change master during room.
     *
     * @param masterUserId the user id of a new master.
     */
    public abstract void changeMaster(String masterUserId);

    /**
     * data channel send {@code data} message out
     *
     * @param data message need to send out
     */
    public abstract void dataChannelSendMessage(String data);

    /**
     * Free memory of current instance.
     */
    public abstract void dispose();

    /**
     * Evict single desired user from the channel.
     *
     * @param userId the user id desired to evict.
     */
    public abstract void evictUser(String userId);

    /**
     * Get message list
     *
     * @param offset message offset
     * @param count  max number of the request
     */
    public abstract void getMessageList(int offset, int count);

    /**
     * Get user by {@code userID}.
     *
     * @return return user by {@code userID}
     */
    public abstract VloudUser getUser(String userID);

    /**
     * Get the number and list of users during this room.
     *
     * @param offset the offset of the page index
     * @param count  the size of per page
     */
    public abstract void getUserList(int offset, int count);

    public abstract void GetPresenceInfo(@NonNull final VloudPresence presence);

    public abstract void GetPresencePubs(@NonNull final VloudPresence presence, final long startIndex, final long count);

    /**
     * Join into the rtc room.
     *
     * @param config join configuration
     * @param token  token certification json of string
     */
    public abstract void joinRoom(JoinConfig config, String token);

    /**
     * Leave the room.
     */
    public abstract void leaveRoom();

    /**
     * Presence
     */
    public abstract void CreatePresence(final boolean reliable, String uid);

    public abstract void UpdatePresence(@NonNull final VloudPresence presence, final Boolean reliable, final String tag, final String id);

    public abstract void RequestPresence(@NonNull final VloudPresence presence);

    public abstract void ReleasePresence(@NonNull final VloudPresence presence);

    public abstract void PubPresence(@NonNull final VloudPresence presence, final String jsonPub);

    /**
     * Pull the desired number of users.
     *
     * @param count number of pull users
     */
    public abstract void pullUsers(int count);

    /**
     * Query the desired user list.
     *
     * @param userIds ordered array of user ids to query
     */
    public abstract void queryUser(String[] userIds);

    /**
     * Switch to the other websocket server.
     *
     * @param url              alternative url to switch.
     * @param destroyWebSocket whether to destroy the current websocket
     */
    public abstract void reConnect(String url, int destroyWebSocket);

    /**
     * Refresh token.
     *
     * @param token latest version of refresh token
     */
    public abstract void refreshToken(String token);

    /**
     * Release the room.
     */
    public abstract void releaseRoom();

    /**
     * Remove the previous add single stream.
     *
     * @param vloudStream instance of the VloudStream hold the playing video resource.
     * @see VloudStream
     */
    public abstract void removeStream(@NonNull VloudStream vloudStream);

    /**
     * Send custom message.
     *
     * @param cmd  command type
     * @param data data for send
     */
    public abstract void sendCustomMessage(String cmd, String data);

    /**
     * Send message
     *
     * @param type type of the message
     * @param to   message receiver
     * @param body data for send
     */
    public abstract void sendMessage(int type, String to, String body);

    /**
     * set user comments info
     */
    public abstract void setComments(String comments);

    /**
     * Set the client observer instance specified by the {@code observer} parameter.
     *
     * @param observer new version of VloudClientObserver.
     * @see VloudClientObserver
     */
    public abstract void setClientObserver(@NonNull VloudClientObserver observer);

    /**
     * Set configuration for reconnection
     *
     * @param config configuration for reconnection
     */
    public abstract void setReconnectConfig(VloudConnectConfig config);

    /**
     * Process call status statistics
     *
     * @param enable   {@code true} start call status statistics, {@code false} stop status statistics
     * @param interval call status statistics report period
     * @param mode     call status statistics mode
     */
    public abstract void statisticsStatus(boolean enable, int interval, int mode);

    /**
     * Update room by {@code state}
     *
     * @param state new room state
     * @see RoomState
     */
    public abstract void updateRoom(RoomState state);

    /**
     * Update user info
     * @param userID the id of user
     * @param info user info
     */
    public abstract void updateUser(String userID, UpdateUserInfo info);

    public abstract void SetMusicObserver(int nID, VloudMusicObserver observer);

    public abstract boolean StartPlayMusic(VloudMusicParam param);

    public abstract void StopPlayMusic(int nID);

    public abstract void PausePlayMusic(int nID);

    public abstract void ResumePlayMusic(int nID);

    public abstract void SetMusicPitch(int nID, float pitch);

    public abstract void SetMusicSpeedRate(int nID, float speed);

    public abstract void SetMusicPlayoutVolume(int nID, int volume);

    public abstract void SetMusicPublishVolume(int nID, int volume);

    public abstract void SetAllMusicVolume(int volume);

    public abstract void SeekMusicToPosInMS(int nID, int pts);

    public abstract long GetMusicDurationInMS(String path);

    public abstract long GetMusicCurrentPosInMS(int nID);

    public abstract void EnableVoiceEarMonitor(boolean enable);

    public abstract void SetVoiceEarMonitorVolume(int volume);

    public abstract void EnableFakeAudioSourcePlay(boolean enable);

    private static class SpecialDeviceOutputSampleRateInfo {
        public String modelName;
        public int outputSampleRate;
    }

    /**
     * Guards initGlobals and uninitGlobals; it is separate from the class lock used by create and
     * destroy.
     */
    private static final Object clientInitLock = new Object();

    private static List<SpecialDeviceOutputSampleRateInfo> specialDeviceOutputSampleRateInfoList = new ArrayList<>();

    /**
     * Appends to the static list on every call, so repeated initializations add duplicate entries;
     * the first match wins.
     */
    private static void checkOutputSampleRate() {
        SpecialDeviceOutputSampleRateInfo specialDeviceOutputSampleRateInfo = new SpecialDeviceOutputSampleRateInfo();
        specialDeviceOutputSampleRateInfo.modelName = "vivo_V2054A";
        specialDeviceOutputSampleRateInfo.outputSampleRate = 44100;
        specialDeviceOutputSampleRateInfoList.add(specialDeviceOutputSampleRateInfo);
        // Matched against manufacturer and model joined by an underscore, ignoring case.
        String currentModelName = Build.MANUFACTURER + "_" + Build.MODEL;
        for (SpecialDeviceOutputSampleRateInfo info : specialDeviceOutputSampleRateInfoList) {
            if (info.modelName.compareToIgnoreCase(currentModelName) == 0) {
                overrideOutputSampleRate = info.outputSampleRate;
                break;
            }
        }
    }
}
