/* Stand-in for the renamed WebRTC camera capturers (outside code): keeps the camera it works on
 * and the controls asked of it; no camera hardware is opened. */
package com.baijiayun;

import java.util.Arrays;

/**
 * Camera events fire from the constructor, and switches finish before they return, unlike WebRTC's
 * capturer, which opens the camera on startCapture and switches on its camera thread; no frames
 * ever come from a camera.
 */
class CameraCapturer extends FrameCapturer implements CameraVideoCapturer {
    private final CameraEnumerator enumerator;
    private final CameraEventsHandler events;
    private String cameraName;
    private boolean autoFocus = true;
    private boolean torch;
    private int zoom = 1;
    private int forcedOrientation = -1;

    CameraCapturer(CameraEnumerator enumerator, String cameraName, CameraEventsHandler events) {
        this.enumerator = enumerator;
        this.cameraName = cameraName;
        this.events = events;
        if (events != null) {
            events.onCameraOpening(cameraName);
            events.onCameraOpened(cameraName);
        }
    }

    @Override
    public void switchCamera(CameraSwitchHandler handler) {
        String[] names = enumerator.getDeviceNames();
        if (names.length < 2) {
            if (handler != null) handler.onCameraSwitchError("No camera to switch to");
            return;
        }
        switchCamera(handler, names[(Arrays.asList(names).indexOf(cameraName) + 1) % names.length]);
    }

    @Override
    public void switchCamera(CameraSwitchHandler handler, String name) {
        if (!Arrays.asList(enumerator.getDeviceNames()).contains(name)) {
            if (handler != null) handler.onCameraSwitchError("No camera " + name);
            return;
        }
        cameraName = name;
        torch = false;
        if (handler != null) handler.onCameraSwitchDone(name, enumerator.isFrontFacing(name));
    }

    @Override
    public int enableCameraAutoFocus(boolean enable) {
        autoFocus = enable;
        return 0;
    }

    @Override
    public boolean isAutoFocusEnable() {
        return autoFocus;
    }

    @Override
    public int setCameraFocusPosition(int x, int y) {
        return x >= 0 && y >= 0 ? 0 : -1;
    }

    @Override
    public boolean isCameraTorchSupported() {
        return enumerator instanceof Camera2Enumerator && ((Camera2Enumerator) enumerator).hasFlash(cameraName);
    }

    @Override
    public boolean enableTorch(boolean enable) {
        if (!isCameraTorchSupported()) return false;
        torch = enable;
        return true;
    }

    @Override
    public boolean isCameraZoomSupported() {
        return getCameraZoomMaxRatio() > 1f;
    }

    @Override
    public float getCameraZoomMaxRatio() {
        return enumerator instanceof Camera2Enumerator ? ((Camera2Enumerator) enumerator).maxZoom(cameraName) : 1f;
    }

    @Override
    public void setZoom(int ratio) {
        zoom = (int) Math.max(1, Math.min(ratio, getCameraZoomMaxRatio()));
    }

    @Override
    public void setForceOrientation(int orientation) {
        forcedOrientation = orientation;
    }

    @Override
    public void dispose() {
        // This only reports the close, whereas WebRTC's dispose first stops capture; this stub
        // does not call stopCapture.
        if (events != null) events.onCameraClosed();
    }

    /** The camera in use, the torch, the zoom and the forced orientation (-1 for none). */
    @Override
    public String toString() {
        return "camera " + cameraName + " torch=" + torch + " zoom=" + zoom + " orientation=" + forcedOrientation;
    }
}
