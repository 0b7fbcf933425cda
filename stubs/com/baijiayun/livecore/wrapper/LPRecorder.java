/* Stand-in for the live-class core (outside code): the local publisher. It keeps in memory what the room's
 * server would: whether it publishes, which of camera and microphone are attached, the preview,
 * the camera's facing; the camera-on and mic-on streams tell each change. No camera is opened. */
package com.baijiayun.livecore.wrapper;

import com.baijiayun.livebase.context.LPConstants;
import com.baijiayun.livecore.context.LPError;
import com.baijiayun.livecore.wrapper.impl.LPCameraView;
import com.baijiayun.livecore.wrapper.listener.LPRecorderListener;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.subjects.BehaviorSubject;

public class LPRecorder {
    private int beautyLevel;
    private final BehaviorSubject<Boolean> cameraOn = BehaviorSubject.createDefault(false);
    private final BehaviorSubject<Boolean> micOn = BehaviorSubject.createDefault(false);
    private final List<LPRecorderListener> listeners = new ArrayList<>();
    private boolean publishing;
    private boolean screenSharing;
    private LPCameraView preview;
    private boolean frontCamera = true;
    private LPConstants.LPResolutionType definition = LPConstants.LPResolutionType.LOW;
    private LPConstants.LPResolutionType maxVideoDefinition = LPConstants.LPResolutionType._720;

    public Observable<Boolean> getObservableOfCameraOn() {
        return cameraOn.distinctUntilChanged();
    }

    public Observable<Boolean> getObservableOfMicOn() {
        return micOn.distinctUntilChanged();
    }

    public void addRecorderListener(LPRecorderListener listener) {
        listeners.add(listener);
    }

    public void removeRecorderListener(LPRecorderListener listener) {
        listeners.remove(listener);
    }

    public boolean isPublishing() {
        return publishing;
    }

    public boolean isScreenSharing() {
        return screenSharing;
    }

    public boolean isAudioAttached() {
        return micOn.getValue();
    }

    public boolean isVideoAttached() {
        return cameraOn.getValue();
    }

    public LPCameraView getPreview() {
        return preview;
    }

    public void setPreview(LPCameraView preview) {
        this.preview = preview;
    }

    /** Shows the camera in the view before publishing. */
    public void startLocalPreview(LPCameraView view) {
        preview = view;
        for (LPRecorderListener listener : new ArrayList<>(listeners)) listener.onReadyToPlay();
    }

    public void stopLocalPreview() {
        preview = null;
    }

    public void publish() {
        publishing = true;
    }

    public void stopPublishing() {
        publishing = false;
        cameraOn.onNext(false);
        micOn.onNext(false);
    }

    public void attachAVideo() {
        attachVideo();
        attachAudio();
    }

    public void attachVideo() {
        if (!publishing) return;
        cameraOn.onNext(true);
        for (LPRecorderListener listener : new ArrayList<>(listeners)) listener.onReadyToPlay();
    }

    public void attachAudio() {
        if (publishing) micOn.onNext(true);
    }

    public void detachVideo() {
        cameraOn.onNext(false);
    }

    public void detachAudio() {
        micOn.onNext(false);
    }

    public void switchCamera() {
        frontCamera = !frontCamera;
    }

    /** True while the front camera is in use. */
    public boolean getCameraOrientation() {
        return frontCamera;
    }

    public LPConstants.LPResolutionType getMaxVideoDefinition() {
        return maxVideoDefinition;
    }

    public void setMaxVideoDefinition(LPConstants.LPResolutionType maxVideoDefinition) {
        this.maxVideoDefinition = maxVideoDefinition;
    }

    public LPConstants.LPResolutionType getVideoDefinition() {
        return definition;
    }

    /** Null when set, else the reason it was refused. */
    public LPError setCaptureVideoDefinition(LPConstants.LPResolutionType type) {
        if (type.ordinal() > maxVideoDefinition.ordinal()) return new LPError(-1, "超出最高清晰度");
        definition = type;
        return null;
    }

    /** The camera's beauty filter: 0 is off, higher is stronger. */
    public int getBeautyLevel() {
        return beautyLevel;
    }

    public void setBeautyLevel(int beautyLevel) {
        this.beautyLevel = beautyLevel;
    }
}
