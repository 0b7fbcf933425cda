/* Stand-in for the media SDK's fake camera (outside code): a camera that has no device and refuses
 * every control. */
package com.baijiayun;

public class VloudFakeCameraCapturer extends FrameCapturer implements CameraVideoCapturer {
    @Override
    public void switchCamera(CameraSwitchHandler handler) {
        if (handler != null) handler.onCameraSwitchError("No camera permission");
    }

    @Override
    public void switchCamera(CameraSwitchHandler handler, String cameraName) {
        switchCamera(handler);
    }

    @Override
    public int enableCameraAutoFocus(boolean enable) {
        return -1;
    }

    @Override
    public boolean isAutoFocusEnable() {
        return false;
    }

    @Override
    public int setCameraFocusPosition(int x, int y) {
        return -1;
    }

    @Override
    public boolean isCameraTorchSupported() {
        return false;
    }

    @Override
    public boolean enableTorch(boolean enable) {
        return false;
    }

    @Override
    public boolean isCameraZoomSupported() {
        return false;
    }

    @Override
    public float getCameraZoomMaxRatio() {
        return 1f;
    }

    @Override
    public void setZoom(int ratio) {
    }

    @Override
    public void setForceOrientation(int orientation) {
    }

    @Override
    public void dispose() {
    }
}
