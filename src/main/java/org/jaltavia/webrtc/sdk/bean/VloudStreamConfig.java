/*
 * Holds the settings for one media stream that crosses JNI: the native side constructs
 * VloudStreamConfig through its private constructor and reads it through the @CalledByNative
 * getters, while Java code assembles one with the nested Builder. The Builder gathers codecs,
 * bandwidths, flags, audio-processing options and a list of VideoInfo entries. getConfig then
 * sorts that list by pixel area, derives the video bandwidth from per-stream bitrates when all of
 * them are given, replaces null enum choices with defaults and calls the constructor. The three
 * enums turn native integer indexes back into constants, with a fallback for out-of-range values.
 * Setters on the built object allow later changes; its codec setters normalize input, while the
 * Builder's store it as given.
 */
package org.jaltavia.webrtc.sdk.bean;

import com.baijiayun.CalledByNative;
import com.baijiayun.utils.LogUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * After construction only streamId and videoStreamCount are fixed; every other field can be
 * changed through the public setters.
 */
public class VloudStreamConfig {


    /**
     * Option names as plain lowercase strings; the audio-process map stores keys exactly as given,
     * so a key must match these spellings character for character to equal one of them.
     */
    public static final String AUDIO_EXPERIMENTAL_AGC = "experimental_agc";
    public static final String AUDIO_EXTENDED_FILTER_AEC = "extended_filter_aec";
    public static final String AUDIO_DELAY_AGNOSTIC_AEC = "delay_agnostic_aec";
    public static final String AUDIO_EXPERIMENTAL_NS = "experimental_ns";

    public static final String AUDIO_HIGHPASS_FILTER = "highpass_filter";
    public static final String AUDIO_TYPING_DETECTION = "typing_detection";
    public static final String AUDIO_RESIDUAL_ECHO_DETECTOR = "residual_echo_detector";
    public static final String AUDIO_ECHO_CANCELLATION = "echo_cancellation";
    public static final String AUDIO_NOISE_SUPPRESSION = "noise_suppression";
    public static final String AUDIO_AUTO_GAIN_CONTROL = "auto_gain_control";
    public static final String AUDIO_AUTO_GAIN_CONTROL2 = "auto_gain_control2";
    public static final String AUDIO_AUTO_GAIN_CONTROL2_AD_INIT_GAIN_DB = "agc2_adaptive_digital_init_gain_db";
    public static final String AUDIO_AUDIO_NETWORK_ADAPTOR = "audio_network_adaptor";

    public static final String AUDIO_VOICE_DETECTION = "voice_detection";
    public static final String AUDIO_STEREO_SWAPPING = "stereo_swapping";
    public static final String AUDIO_AUTO_GAIN_CONTROL2_DB = "auto_gain_control2_db";
    public static final String AUDIO_AEC_DUMPFILE = "aec_dump_file_enable";
    public static final String AUDIO_AEC_DUMPFILE_PATH = "aec_dump_file_path";


    private static final String TAG = "VloudStreamConfig";
    private final String streamId;
    private boolean subjectHasVideo;
    private boolean subjectHasAudio;
    private boolean subjectVideoEnable;
    private boolean subjectAudioEnable;
    private String audioCodec = "";
    private String videoCodec = "";
    private int audioBandWidth;
    private int videoBandWidth;
    private int fps;
    /**
     * Set once to the number of VideoInfo entries passed to the constructor; addVideoResolution
     * grows videoInfos without changing this count, so the two can differ afterwards.
     */
    private final int videoStreamCount;
    private VideoProfile videoProfile;
    private VideoStreamType videoStreamType;
    private boolean audioProcessing;
    private boolean audioNack;
    private boolean audioRedundancy;
    /**
     * A list owned by this object, copied from the constructor's array, so adding to it leaves the
     * Builder's list and that array unchanged.
     */
    private ArrayList<VideoInfo> videoInfos;
    private String analysis = "";
    /**
     * The same Map instance the Builder filled, not a copy, so later puts on that Builder are
     * visible here too.
     */
    private Map<String,String> audioProcessConfig;
    private VloudDegradationPreference degradationPreference;
    /**
     * The constructor always overwrites this -1; the Builder also starts from -1 unless
     * setUserVideoSvcEnable is called.
     */
    private int userVideoSvcEnable = -1;

    @CalledByNative
    private Map getAudioProcessConfig(){
        return audioProcessConfig;
    }

    /**
     * Appends at the end without re-sorting by area and without updating videoStreamCount;
     * duplicates are kept.
     */
    public void addVideoResolution(VideoInfo videoInfo) {
        videoInfos.add(videoInfo);
    }

    @CalledByNative
    public String getAnalysis() {
        return analysis;
    }

    @CalledByNative
    public int getAudioBandWidth() {
        return audioBandWidth;
    }

    @CalledByNative
    public String getAudioCodec() {
        return audioCodec;
    }

    @CalledByNative
    public boolean getAudioNack() {
        return audioNack;
    }

    @CalledByNative
    public boolean getAudioProcessing() {
        return audioProcessing;
    }

    @CalledByNative
    public boolean getAudioRedundancy() {
        return audioRedundancy;
    }

    @CalledByNative
    public VloudDegradationPreference getDegradationPreference() {
        return degradationPreference;
    }

    @CalledByNative
    public int getFps() {
        return fps;
    }

    @CalledByNative
    public String getStreamId() {
        return streamId;
    }

    @CalledByNative
    public boolean getSubjectAudioEnable() {
        return subjectAudioEnable;
    }

    @CalledByNative
    public boolean getSubjectHasAudio() {
        return subjectHasAudio;
    }

    @CalledByNative
    public boolean getSubjectHasVideo() {
        return subjectHasVideo;
    }

    @CalledByNative
    public boolean getSubjectVideoEnable() {
        return subjectVideoEnable;
    }

    @CalledByNative
    public int getUserVideoSvcEnable() {
        return userVideoSvcEnable;
    }

    @CalledByNative
    public int getVideoBandWidth() {
        return videoBandWidth;
    }

    @CalledByNative
    public String getVideoCodec() {
        return videoCodec;
    }

    @CalledByNative
    public ArrayList<VideoInfo> getVideoInfos() {
        return videoInfos;
    }

    @CalledByNative
    public VideoProfile getVideoProfile() {
        return videoProfile;
    }

    @CalledByNative
    public int getVideoStreamCount() {
        return videoStreamCount;
    }

    @CalledByNative
    public VideoStreamType getVideoStreamType() {
        return videoStreamType;
    }

    public void setAnalysis(String analysis) {
        this.analysis = analysis;
    }

    public void setAudioBandWidth(int audioBandWidth) {
        this.audioBandWidth = audioBandWidth;
    }

    public void setAudioCodec(final String audioCodec) {
        // Upper-casing first makes matching case-insensitive, so "opus" stores "OPUS"; a null
        // argument throws NullPointerException before the switch is reached.
        switch (audioCodec.toUpperCase()) {
            case "PCMU":
                this.audioCodec = "PCMU";
                break;
            case "ISAC":
                this.audioCodec = "ISAC";
                break;
            case "OPUS":
                this.audioCodec = "OPUS";
                break;
            case "AAC":
            // Both spellings collapse to one name: "aac" and "AAC" each store "MPEG4-GENERIC".
            case "MPEG4-GENERIC":
                this.audioCodec = "MPEG4-GENERIC";
                break;
            // Any name not listed falls back to "MPEG4-GENERIC", so "G722" is stored as
            // "MPEG4-GENERIC" and no value is ever rejected.
            default:
                this.audioCodec = "MPEG4-GENERIC";
        }
    }

    public void setAudioNack(boolean audioNack) {
        this.audioNack = audioNack;
    }

    public void setAudioProcessing(boolean audioProcessing) {
        this.audioProcessing = audioProcessing;
    }

    public void setAudioRedundancy(boolean audioRedundancy) {
        this.audioRedundancy = audioRedundancy;
    }

    public void setDegradationPreference(VloudDegradationPreference preference) {
        degradationPreference = preference;
    }

    public void setFps(int fps) {
        this.fps = fps;
    }

    public void setSubjectAudioEnable(boolean subjectAudioEnable) {
        this.subjectAudioEnable = subjectAudioEnable;
    }

    public void setSubjectHasAudio(boolean subjectHasAudio) {
        this.subjectHasAudio = subjectHasAudio;
    }

    public void setSubjectHasVideo(boolean subjectHasVideo) {
        this.subjectHasVideo = subjectHasVideo;
    }

    public void setSubjectVideoEnable(boolean subjectVideoEnable) {
        this.subjectVideoEnable = subjectVideoEnable;
    }

    public void setUserVideoSvcEnable(int userVideoSvcEnable) {
        this.userVideoSvcEnable = userVideoSvcEnable;
    }

    public void setVideoBandWidth(int videoBandWidth) {
        this.videoBandWidth = videoBandWidth;
    }

    public void setVideoCodec(final String videoCodec) {
        // Same pattern as setAudioCodec: "vp9" stores "VP9", and an unlisted name such as "AV1"
        // falls back to "H264"; null throws NullPointerException.
        switch (videoCodec.toUpperCase()) {
            case "VP8":
                this.videoCodec = "VP8";
                break;
            case "VP9":
                this.videoCodec = "VP9";
                break;
            case "H264":
                this.videoCodec = "H264";
                break;
            default:
                this.videoCodec = "H264";
        }
    }

    public void setVideoProfile(VideoProfile videoProfile) {
        this.videoProfile = videoProfile;
    }

    public void setVideoStreamType(VideoStreamType videoStreamType) {
        this.videoStreamType = videoStreamType;
    }

    @CalledByNative
    private VloudStreamConfig(String streamId, boolean subjectHasVideo, boolean subjectHasAudio,
                              boolean subjectVideoEnable, boolean subjectAudioEnable, String audioCodec, String videoCodec,
                              int fps, int audioBandWidth, int videoBandWidth, VideoInfo[] videoInfos, int videoStreamCount,
                              VideoProfile videoProfile, VideoStreamType videoStreamType, boolean audioProcessing,
                              boolean audioNack, boolean audioRedundancy, String analysis,Map<String,String> audioProcessConfig,
                              VloudDegradationPreference degradationPreference,
                              int userVideoSvcEnable) {
        this.streamId = streamId;
        this.subjectHasVideo = subjectHasVideo;
        this.subjectHasAudio = subjectHasAudio;
        this.subjectVideoEnable = subjectVideoEnable;
        this.subjectAudioEnable = subjectAudioEnable;
        // The codec strings are stored unchanged here, unlike in the setters, so the Builder's
        // default "" reaches this object as an empty string.
        this.audioCodec = audioCodec;
        this.videoCodec = videoCodec;
        this.audioBandWidth = audioBandWidth;
        this.videoBandWidth = videoBandWidth;
        this.fps = fps;
        this.videoStreamCount = videoStreamCount;
        this.videoProfile = videoProfile;
        this.videoStreamType = videoStreamType;
        this.audioProcessing = audioProcessing;
        this.audioNack = audioNack;
        this.audioRedundancy = audioRedundancy;
        this.analysis = analysis;
        // Arrays.asList gives a fixed-size view, so it is copied into an ArrayList that
        // addVideoResolution can grow; the order is whatever the caller sorted.
        this.videoInfos = new ArrayList<>(Arrays.asList(videoInfos));
        // Stores the reference itself; see the field note on sharing with the Builder.
        this.audioProcessConfig = audioProcessConfig;
        this.degradationPreference = degradationPreference;
        this.userVideoSvcEnable = userVideoSvcEnable;
    }

    public enum VloudDegradationPreference {
        /**
         * 不自适应分辨率
         */
        DISABLED,
        /**
         * 保持帧率
         */
        MAINTAIN_FRAMERATE,
        /**
         * 保持分辨率
         */
        MAINTAIN_RESOLUTION,
        /**
         * 平衡
         */
        BALANCED;


        @CalledByNative("VloudDegradationPreference")
        static VloudDegradationPreference fromNativeIndex(int nativeIndex) {
            // Valid indexes are 0 through 3 in declaration order; for example 2 gives
            // MAINTAIN_RESOLUTION, while -1 or 7 fall back to BALANCED.
            if (nativeIndex < DISABLED.ordinal() || nativeIndex > BALANCED.ordinal()) {
                return VloudDegradationPreference.values()[BALANCED.ordinal()];
            } else {
                return VloudDegradationPreference.values()[nativeIndex];
            }
        }

    }

    /**
     * 分辨率枚举
     */
    public enum VideoProfile {
        /**
         * 小分辨率
         */
        SUB,
        /**
         * 大分辨率
         */
        BIG;

        @CalledByNative("VideoProfile")
        static VideoProfile fromNativeIndex(int nativeIndex) {
            // Only 0 and 1 are accepted: 0 gives SUB, 1 gives BIG, and any other value such as 5
            // falls back to BIG.
            if (nativeIndex == SUB.ordinal() || nativeIndex == BIG.ordinal()) {
                return VideoProfile.values()[nativeIndex];
            } else {
                return VideoProfile.values()[BIG.ordinal()];
            }

        }
    }

    public enum VideoStreamType {
        /**
         * 音视频
         */
        CAMERA,
        /**
         * 屏幕共享流
         */
        SCREEN,
        /**
         * 文件流
         */
        FILE;

        @CalledByNative("VideoStreamType")
        static VideoStreamType fromNativeIndex(int nativeIndex) {
            // Indexes 0 to 2 map in declaration order, so 2 gives FILE; anything else, such as 3
            // or -1, falls back to CAMERA.
            if (nativeIndex == CAMERA.ordinal() || nativeIndex == SCREEN.ordinal() || nativeIndex == FILE.ordinal()) {
                return VideoStreamType.values()[nativeIndex];
            } else {
                return VideoStreamType.values()[CAMERA.ordinal()];
            }
        }

    }

    /**
     * One encoding layer: a resolution plus a bitrate, where -1 means no bitrate was given.
     * Instances order by pixel area.
     */
    public static class VideoInfo implements Comparable<VideoInfo> {
        private int width;
        private int height;
        private int bitrate;

        @CalledByNative("VideoInfo")
        public VideoInfo(int width, int height, int bitrate) {
            this.width = width;
            this.height = height;
            this.bitrate = bitrate;
        }

        @CalledByNative("VideoInfo")
        public int getBitrate() {
            return bitrate;
        }

        @CalledByNative("VideoInfo")
        public int getHeight() {
            return height;
        }

        @CalledByNative("VideoInfo")
        public int getWidth() {
            return width;
        }

        @Override
        public int compareTo(VideoInfo o) {
            // Sorts by pixel area, smallest first: 1280x720 against 640x360 gives 921600 - 230400
            // = 691200, so the larger layer sorts after. Equal areas with different shapes, such
            // as 640x360 and 360x640, compare as 0.
            return height * width - o.height * o.width;
        }
    }

    public static class Builder {
        private String streamId;
        private String audioCodec = "";
        private String videoCodec = "";
        private int audioBandWidth;
        private int videoBandWidth;
        private int fps;
        private ArrayList<VideoInfo> videoInfos;
        private int width;
        private int height;
        /**
         * Defaults that getConfig also reapplies if a caller later sets either field to null.
         */
        private VideoProfile videoProfile = VideoProfile.BIG;
        private VideoStreamType videoStreamType = VideoStreamType.CAMERA;
        private boolean subjectHasVideo;
        private boolean subjectHasAudio;
        private boolean subjectVideoEnable;
        private boolean subjectAudioEnable;
        private boolean audioProcessing;
        private boolean audioNack;
        private boolean audioRedundancy;
        private String analysis = "";
        private Map<String,String> audioProcessConfig;
        private VloudDegradationPreference degradationPreference;
        /**
         * Starts at -1 in the constructor below, matching the built object's field default.
         */
        private int userVideoSvcEnable;

        /**
         * Private, so instances come only from create(). Audio processing and all four subject
         * flags start true, NACK and redundancy false, and degradation MAINTAIN_FRAMERATE.
         */
        private Builder() {
            audioProcessing = true;
            audioNack = false;
            audioRedundancy = false;
            userVideoSvcEnable = -1;
            subjectHasAudio = true;
            subjectHasVideo = true;
            subjectAudioEnable = true;
            subjectVideoEnable = true;
            videoInfos = new ArrayList<>();
            audioProcessConfig = new HashMap<>();
            width = 0;
            height = 0;
            degradationPreference = VloudDegradationPreference.MAINTAIN_FRAMERATE;
        }

        public static Builder create() {
            return new Builder();
        }

        /**
         *  音频算法参数
         */
        public Builder addAudioProcessConfig(String key, String value) {
            // A repeated key replaces the earlier value; this map later becomes the built config's
            // map without copying.
            audioProcessConfig.put(key, value);
            return this;
        }

        /**
         * 添加视频参数配置
         * @param bitrate 推荐码率
         */
        public Builder addVideoInfo(int width, int height, int bitrate) {
            // No checks on the values, and the call order does not matter because getConfig sorts
            // the list by area before building.
            videoInfos.add(new VideoInfo(width, height, bitrate));
            return this;
        }

        /*
         已废弃，建议使用 addVideoInfo
         */
        @Deprecated
        public Builder addVideoResolution(int width, int height) {
            // Bitrate -1 marks the layer as unspecified, which stops getConfig from deriving
            // videoBandWidth from the per-layer bitrates.
            addVideoInfo(width, height, -1);
            return this;
        }

        /**
         * Every call rebuilds the stream list from the builder's own state. The legacy width and
         * height pair is appended once and then cleared, so calling this twice adds it once.
         */
        public VloudStreamConfig getConfig() {
            // The legacy pair is used only when both dimensions are nonzero; setting just one of
            // them is ignored.
            if (height != 0 && width != 0) {
                addVideoInfo(width, height, -1);
                width = 0;
                height = 0;
            }
            // Sorts the Builder's own list in place, so toString and later getConfig calls see the
            // ascending order.
            Collections.sort(videoInfos);
            boolean hasUnspecifiedBitrate = false;
            int videoStreamCount = videoInfos.size();
            // The array is a snapshot: entries added to the Builder after this call do not reach
            // the returned config.
            VideoInfo[] infos = new VideoInfo[videoStreamCount];
            videoInfos.toArray(infos);
            int totalVideoBitrate = 0;
            for (int i = 0; i < videoStreamCount; i++) {
                VideoInfo videoInfo = infos[i];
                if (videoInfo.getBitrate() == -1) {
                    hasUnspecifiedBitrate = true;
                }
                // The -1 markers are summed too, but the total is used only when no marker was
                // seen, so it never affects the result.
                totalVideoBitrate = totalVideoBitrate + videoInfo.getBitrate();
            }
            // With 1280x720 at 1200 and 640x360 at 400, videoBandWidth becomes 1600, replacing any
            // setVideoBandWidth value. If any layer has -1, the set value is kept. An empty list
            // counts as fully specified, so videoBandWidth becomes 0.
            if (!hasUnspecifiedBitrate) {
                videoBandWidth = totalVideoBitrate;
            }
            // Guards against setVideoProfile(null); degradationPreference gets no such fallback
            // and is passed on as set, null included.
            if (videoProfile == null) {
                videoProfile = VideoProfile.BIG;
            }
            if (videoStreamType == null) {
                videoStreamType = VideoStreamType.CAMERA;
            }
            // Logs the builder state, with the legacy resolution among the streams.
            LogUtil.i(TAG, this.toString());
            // audioProcessConfig is passed as the Builder's own map, while videoInfos goes in as
            // the array snapshot taken above.
            return new VloudStreamConfig(streamId, subjectHasVideo, subjectHasAudio, subjectVideoEnable,
                    subjectAudioEnable, audioCodec, videoCodec, fps, audioBandWidth, videoBandWidth, infos,
                    videoStreamCount, videoProfile, videoStreamType, audioProcessing, audioNack, audioRedundancy, analysis,audioProcessConfig,degradationPreference,userVideoSvcEnable);
        }

        public Builder setAnalysis(String analysis) {
            this.analysis = analysis;
            return this;
        }

        public Builder setAudioBandWidth(int audioBandWidth) {
            this.audioBandWidth = audioBandWidth;
            return this;
        }

        public Builder setAudioCodec(String codec) {
            this.audioCodec = codec;
            return this;
        }

        public Builder setAudioNack(boolean audioNack) {
            this.audioNack = audioNack;
            return this;
        }

        public Builder setAudioProcessConfig(Map<String,Boolean> audioProcessConfig) {
            for (Map.Entry<String, Boolean> entry : audioProcessConfig.entrySet()) {
                // Each Boolean becomes "true" or "false" and is merged into the existing entries
                // rather than replacing the map; a null value throws NullPointerException.
                this.audioProcessConfig.put(entry.getKey(),entry.getValue().toString());
            }
            return this;
        }

        public Builder setAudioProcessValueConfig(Map<String,Integer> audioProcessConfig) {
            for (Map.Entry<String, Integer> entry : audioProcessConfig.entrySet()) {
                // Integers are stored as decimal text, e.g. 12 becomes "12"; as above, existing
                // keys are overwritten and a null value throws.
                this.audioProcessConfig.put(entry.getKey(),entry.getValue().toString());
            }
            return this;
        }

        public Builder setAudioProcessing(boolean audioProcessing) {
            this.audioProcessing = audioProcessing;
            return this;
        }

        public Builder setAudioRedundancy(boolean audioRedundancy) {
            this.audioRedundancy = audioRedundancy;
            return this;
        }

        public Builder setFps(int fps) {
            this.fps = fps;
            return this;
        }

        public Builder setStreamId(String streamId) {
            this.streamId = streamId;
            return this;
        }

        public Builder setSubjectAudioEnable(boolean subjectAudioEnable) {
            this.subjectAudioEnable = subjectAudioEnable;
            return this;
        }

        public Builder setSubjectHasAudio(boolean subjectHasAudio) {
            this.subjectHasAudio = subjectHasAudio;
            return this;
        }

        public Builder setSubjectHasVideo(boolean subjectHasVideo) {
            this.subjectHasVideo = subjectHasVideo;
            return this;
        }

        public Builder setSubjectVideoEnable(boolean subjectVideoEnable) {
            this.subjectVideoEnable = subjectVideoEnable;
            return this;
        }

        public Builder setUserVideoSvcEnable(int userVideoSvcEnable) {
            this.userVideoSvcEnable = userVideoSvcEnable;
            return this;
        }

        /*
         已废弃，建议使用 addVideoInfo(int width, int height, int bitrate)， 添加视频参数配置
         */
        @Deprecated
        public Builder setVideoBandWidth(int videoBandWidth) {
            // Takes effect only when at least one layer has a -1 bitrate; otherwise getConfig
            // replaces it with the sum of the layer bitrates.
            this.videoBandWidth = videoBandWidth;
            return this;
        }

        public Builder setVideoCodec(String codec) {
            this.videoCodec = codec;
            return this;
        }

        /*
         已废弃，建议使用 addVideoInfo(int width, int height, int bitrate)， 添加视频参数配置
         */
        @Deprecated
        public Builder setVideoHeight(int height) {
            // Kept apart from videoInfos until getConfig, which adds it as a layer only if width
            // is also nonzero.
            this.height = height;
            return this;
        }

        public Builder setVideoProfile(VideoProfile videoProfile) {
            this.videoProfile = videoProfile;
            return this;
        }

        public Builder setVideoStreamType(VideoStreamType videoStreamType) {
            this.videoStreamType = videoStreamType;
            return this;
        }

        /*
         已废弃，建议使用 addVideoInfo(int width, int height, int bitrate)， 添加视频参数配置
         */
        @Deprecated
        public Builder setVideoWidth(int width) {
            // Paired with setVideoHeight; neither value alone creates a layer.
            this.width = width;
            return this;
        }

        /**
         * Passing null is stored as null and reaches the built config unchanged, since getConfig
         * does not default this field.
         */
        public Builder setVloudDegradationPreference(VloudDegradationPreference preference) {
            this.degradationPreference = preference;
            return this;
        }

        @Override
        public String toString() {
            StringBuilder builder = new StringBuilder();
            builder.append("streamId: ").append(streamId).append("; ")
                    .append("subjectHasVideo: ").append(subjectHasVideo).append("; ")
                    .append("subjectHasAudio: ").append(subjectHasAudio).append("; ")
                    .append("subjectVideoEnable: ").append(subjectVideoEnable).append("; ")
                    .append("subjectAudioEnable: ").append(subjectAudioEnable).append("; ")
                    .append("audioCodec: ").append(audioCodec).append("; ")
                    .append("videoCodec: ").append(videoCodec).append("; ")
                    .append("audioBandWidth: ").append(audioBandWidth).append("; ")
                    .append("videoBandWidth: ").append(videoBandWidth).append("; ")
                    .append("fps: ").append(fps).append("; ")
                    .append("resolutions: ");
            // Prints only width by height for each layer, without bitrates; before getConfig runs,
            // the legacy width and height pair is not in this list.
            for (VideoInfo info : videoInfos) {
                builder.append("[").append(info.getWidth()).append("x").append(info.getHeight()).append("]");
            }
            // The count is the current list size, and the audio-process map is not included in
            // this text.
            builder.append("; ")
                    .append("videoStreamCount: ").append(videoInfos.size()).append("; ")
                    .append("videoProfile: ").append(videoProfile).append("; ")
                    .append("videoStreamType: ").append(videoStreamType).append("; ")
                    .append("audioProcessing: ").append(audioProcessing).append("; ")
                    .append("audioNack: ").append(audioNack).append("; ")
                    .append("analysis: ").append(analysis).append("; ")
                    .append("audioRedundancy: ").append(audioRedundancy).append("; ")
                    .append("degradationPreference: ").append(degradationPreference).append("; ")
                    .append("userVideoSvcEnable: ").append(userVideoSvcEnable).append("; ");
            return builder.toString();
        }


    }
}
