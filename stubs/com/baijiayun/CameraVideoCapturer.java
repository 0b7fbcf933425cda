/* Stand-in for the renamed WebRTC CameraVideoCapturer (outside code), with the media SDK's own
 * controls: torch, zoom, focus and forced orientation. */
package com.baijiayun;

public interface CameraVideoCapturer extends VideoCapturer {
    interface CameraEventsHandler {
        void onCameraError(String errorDescription);

        void onCameraDisconnected();

        void onCameraFreezed(String errorDescription);

        void onCameraOpening(String cameraName);

        void onFirstFrameAvailable();

        void onCameraClosed();

        void onCameraOpened(String cameraName);
    }

    interface CameraSwitchHandler {
        void onCameraSwitchDone(String cameraName, boolean isFrontCamera);

        void onCameraSwitchError(String errorDescription);
    }

    void switchCamera(CameraSwitchHandler handler);

    void switchCamera(CameraSwitchHandler handler, String cameraName);

    int enableCameraAutoFocus(boolean enable);

    boolean isAutoFocusEnable();

    int setCameraFocusPosition(int x, int y);

    boolean isCameraTorchSupported();

    boolean enableTorch(boolean enable);

    boolean isCameraZoomSupported();

    float getCameraZoomMaxRatio();

    void setZoom(int ratio);

    void setForceOrientation(int orientation);
}
