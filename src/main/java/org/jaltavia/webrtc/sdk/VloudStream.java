/*
 * Abstract face of a room's media stream; the only factory here is create, which builds a
 * VloudStreamImp for a local user's stream. The operations come in start and stop pairs: publish
 * and unPublish, preview and unPreview, subscribe and unSubscribe, startBridge and stopBridge,
 * startReportStatus and stopReportStatus, startGetAudioLevel and stopGetAudioLevel, addRender and
 * removeRender, addSink and removeSink. getNativeVloudStream is package-private, so only classes
 * in this package can reach the native handle.
 */
package org.jaltavia.webrtc.sdk;

import android.graphics.Bitmap;

import com.baijiayun.VideoCapturer;
import com.baijiayun.VideoSink;

import org.jaltavia.webrtc.sdk.audio.AudioSink;
import org.jaltavia.webrtc.sdk.bean.VloudStreamConfig;
import org.jaltavia.webrtc.sdk.video.IVideoFrameListener;

import java.io.IOException;
import java.util.ArrayList;

/**
 * A media stream of a room: the local one made by {@link #create}, or a remote one the engine
 * hands over. It is published or subscribed, shown through renderers and heard through sinks.
 */
public abstract class VloudStream {
    /**
     * Quarter-turn rotations applied at the encoder, from 0 up to 270 degrees.
     */
    public enum EncRotationMode {
        KVIDEOROTATION_0, KVIDEOROTATION_90, KVIDEOROTATION_180, KVIDEOROTATION_270
    }

    /**
     * No flip, a horizontal or a vertical flip, or both at once.
     */
    public enum EncMirrorMode {
        NONE, HORIZON_MIRROR, VERTICAL_MIRROR, HORIZON_VERTICAL_MIRROR
    }

    /**
     * A snapshot is delivered through this callback as a Bitmap rather than returned from
     * takeSnapshot.
     */
    public interface VloudStreamSnapshotListener {
        void onResult(Bitmap bitmap);
    }

    /** Makes the local stream of a user in a room. */
    public static VloudStream create(VloudStreamConfig config, String userId, String roomId) {
        // Nothing is cached, so two calls with the same user and room give two separate stream
        // objects.
        return new VloudStreamImp(config, userId, roomId);
    }

    abstract long getNativeVloudStream();

    public abstract boolean isScreenShare();

    public abstract String getStreamId();

    public abstract String getBridgeUrl();

    public abstract String getUserId();

    public abstract String getRoomId();

    public abstract VloudStreamConfig getConfig();

    public abstract void setConfig(VloudStreamConfig config);

    public abstract boolean hasAudio();

    public abstract boolean hasVideo();

    public abstract boolean isLocal();

    public abstract void initializeProxyVideoSink(String streamId);

    public abstract void registerObserver(VloudStreamObserver observer);

    public abstract void unregisterObserver();

    public abstract void registerDefaultObserver();

    public abstract void release();

    public abstract void dispose();

    public abstract void subscribe();

    public abstract void unSubscribe();

    public abstract void publish();

    public abstract void preview();

    public abstract void unPublish();

    public abstract void unPublish(boolean stopPreview);

    public abstract void unPreview();

    /**
     * Declares IOException, so each caller must catch or rethrow it. Logos are keyed by logoId,
     * the same id removeLogo takes.
     */
    public abstract void addTextLogo(String logoId, String text, String fontName, int fontX, int fontY, int width, int height, double alpha) throws IOException;

    public abstract void addImageLogo(String logoId, Bitmap bitmap, int srcX, int srcY, double alpha);

    /**
     * Differs from the overload above only by the target width and height given for the bitmap.
     */
    public abstract void addImageLogo(String logoId, Bitmap bitmap, int srcX, int srcY, int dstWidth, int dstHeight, double alpha);

    public abstract void removeLogo(String logoId);

    public abstract void replaceAudioTrack(boolean enable);

    public abstract void replaceVideoTrack(boolean enable);

    public abstract void addRender(VideoSink sink);

    public abstract void removeRender(VideoSink sink);

    public abstract void addSink(AudioSink sink);

    public abstract void removeSink(AudioSink sink);

    public abstract void enableAudio(boolean enable);

    /**
     * The gain is a double here, while setRecordVolume and getRecordVolume work in int.
     */
    public abstract void setVolume(double gain);

    public abstract void enableAudioTrack(boolean enable);

    public abstract boolean isAudioEnable();

    public abstract void enableVideo(boolean enable);

    public abstract void enableVideoTrack(boolean enable);

    public abstract boolean isVideoEnable();

    public abstract void setVideoEncoderRotation(EncRotationMode rotation);

    public abstract void setVideoEncoderMirror(EncMirrorMode mode);

    public abstract void setVideoInfos(ArrayList<VloudStreamConfig.VideoInfo> videoInfos, int clientId);

    public abstract void startLocalAudio(int modeType);

    public abstract void setVideoMuteImage(Bitmap bitmap, int fps);

    public abstract void startBridge(String url, int mode);

    public abstract void startBridge(String url, int mode, int publishMode);

    public abstract void stopBridge();

    public abstract void startReportStatus();

    public abstract void stopReportStatus();

    public abstract void startGetAudioLevel(int intervalMs);

    public abstract void stopGetAudioLevel();

    public abstract void setRecordVolume(int volume);

    public abstract int getRecordVolume();

    public abstract void takeSnapshot(VloudStreamSnapshotListener listener);

    public abstract void setLocalVideoFrameListener(IVideoFrameListener listener);

    public abstract void setVideoCapture(VideoCapturer videoCapturer, int rotation);

    public abstract int getVideoCaptureType();

    public abstract void requestKeyframe();

    /**
     * Reports through its boolean result whether the message was taken.
     */
    public abstract boolean sendSEIMsg(byte[] msg, int msgType);

    public abstract void toggleVideoStream(int index);
}
