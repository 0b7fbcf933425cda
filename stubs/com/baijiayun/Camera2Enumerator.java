/* Stand-in for the renamed WebRTC Camera2Enumerator (outside code): lists the cameras that
 * Android's camera service reports, with their facing, formats, torch and zoom. */
package com.baijiayun;

import android.content.Context;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.params.StreamConfigurationMap;
import android.graphics.SurfaceTexture;

import java.util.ArrayList;
import java.util.List;

public class Camera2Enumerator implements CameraEnumerator {
    private final CameraManager cameraManager;

    public Camera2Enumerator(Context context) {
        cameraManager = (CameraManager) context.getSystemService(Context.CAMERA_SERVICE);
    }

    /** True when the camera service answers. */
    public static boolean isSupported(Context context) {
        // Only checks that the camera list can be read, where WebRTC's Camera2Enumerator also
        // answers false when any camera reports the legacy hardware level.
        try {
            ((CameraManager) context.getSystemService(Context.CAMERA_SERVICE)).getCameraIdList();
            return true;
        } catch (CameraAccessException | RuntimeException e) {
            return false;
        }
    }

    private CameraCharacteristics characteristics(String name) {
        try {
            return cameraManager.getCameraCharacteristics(name);
        } catch (CameraAccessException | RuntimeException e) {
            return null;
        }
    }

    private Integer facing(String name) {
        CameraCharacteristics c = characteristics(name);
        return c == null ? null : c.get(CameraCharacteristics.LENS_FACING);
    }

    @Override
    public String[] getDeviceNames() {
        try {
            return cameraManager.getCameraIdList();
        } catch (CameraAccessException e) {
            return new String[0];
        }
    }

    @Override
    public boolean isFrontFacing(String deviceName) {
        Integer facing = facing(deviceName);
        return facing != null && facing == CameraCharacteristics.LENS_FACING_FRONT;
    }

    @Override
    public boolean isBackFacing(String deviceName) {
        Integer facing = facing(deviceName);
        return facing != null && facing == CameraCharacteristics.LENS_FACING_BACK;
    }

    /** The camera's preview sizes at 30 fps; 640x480 and 1280x720 when it reports none. */
    @Override
    public List<CameraEnumerationAndroid.CaptureFormat> getSupportedFormats(String deviceName) {
        List<CameraEnumerationAndroid.CaptureFormat> formats = new ArrayList<>();
        CameraCharacteristics c = characteristics(deviceName);
        StreamConfigurationMap map = c == null ? null : c.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP);
        android.util.Size[] sizes = map == null ? null : map.getOutputSizes(SurfaceTexture.class);
        if (sizes == null || sizes.length == 0) {
            // Every format gets the fixed range 15 to 30 here, where WebRTC's Camera2Enumerator
            // takes frame rates from the camera's reported target fps ranges and does not make up
            // sizes.
            formats.add(new CameraEnumerationAndroid.CaptureFormat(640, 480, 15, 30));
            formats.add(new CameraEnumerationAndroid.CaptureFormat(1280, 720, 15, 30));
        } else {
            for (android.util.Size size : sizes) {
                formats.add(new CameraEnumerationAndroid.CaptureFormat(size.getWidth(), size.getHeight(), 15, 30));
            }
        }
        return formats;
    }

    @Override
    public CameraVideoCapturer createCapturer(String deviceName, CameraVideoCapturer.CameraEventsHandler eventsHandler) {
        return new CameraCapturer(this, deviceName, eventsHandler);
    }

    boolean hasFlash(String name) {
        CameraCharacteristics c = characteristics(name);
        Boolean flash = c == null ? null : c.get(CameraCharacteristics.FLASH_INFO_AVAILABLE);
        return flash != null && flash;
    }

    float maxZoom(String name) {
        CameraCharacteristics c = characteristics(name);
        Float zoom = c == null ? null : c.get(CameraCharacteristics.SCALER_AVAILABLE_MAX_DIGITAL_ZOOM);
        return zoom == null ? 1f : zoom;
    }
}
