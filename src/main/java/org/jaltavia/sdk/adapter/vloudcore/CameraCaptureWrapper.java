/*
 * Creates and manages one camera capturer for video capture: getCameraCapture returns a real
 * capturer when the app holds camera permission and a fake one otherwise. Building a real capturer
 * picks an enumerator (the type set by setCameraEnumerator, else Camera2 when supported, else
 * Camera1). It then chooses a device by preferred ID, then an earlier selection, then facing, then
 * the first device, and records that device's formats and sizes for later size matching. Camera
 * and switch callbacks update the shared selectedCameraName, cameraFacing and cameraEnumerator
 * fields and forward to a single listener. Setters only take effect on the next creation, and
 * dispose clears the capturer, enumerator, selection and listener.
 */
package org.jaltavia.sdk.adapter.vloudcore;

import android.content.Context;

import com.baijiayun.Camera1Enumerator;
import com.baijiayun.Camera2Enumerator;
import com.baijiayun.CameraEnumerationAndroid;
import com.baijiayun.CameraEnumerator;
import com.baijiayun.CameraVideoCapturer;
import com.baijiayun.Logging;
import com.baijiayun.Size;
import com.baijiayun.VideoCapturer;
import com.baijiayun.VloudFakeCameraCapturer;
import com.baijiayun.utils.LogUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.jaltavia.webrtc.sdk.BRTCUtils;

public class CameraCaptureWrapper {
    private static final String TAG = "CameraCaptureWrapper";
    private Context context;
    private CameraEnumerator cameraEnumerator;
    private CameraVideoCapturer cameraCapturer;
    /**
     * Formats of the selected camera, with repeated resolutions removed and sorted ascending by
     * pixel area; cameraSize holds the same resolutions in the same order.
     */
    private List<CameraEnumerationAndroid.CaptureFormat> cameraFormatList = new ArrayList<>();
    private List<Size> cameraSize = new ArrayList<>();
    /**
     * Used only when neither the preferred ID nor an earlier selection names a device; a finished
     * camera switch overwrites it.
     */
    private CameraFacing cameraFacing = CameraFacing.FRONT;

    /**
     * Empty means no preference; otherwise it is matched against device names ignoring case.
     */
    private String preferredCameraId = "";
    /**
     * Name of the current device, set by selection, onCameraOpened and a finished switch, and
     * compared in switchCameraWithId.
     */
    private String selectedCameraName = "";
    private CameraDeviceEventListener eventListener;
    /**
     * True only after the last getCameraCapture call found no camera permission and handed out a
     * fake capturer.
     */
    private boolean isCameraFake = false;
    /**
     * Either "camera1" or "camera2", ignoring case; null or empty leaves the choice to
     * createCameraEnumerator. cameraToTexture is passed only to a preselected Camera1 enumerator.
     */
    private String cameraEnumType;
    private boolean cameraToTexture;

    public CameraCaptureWrapper(Context context) {
        this.context = context;
    }

    /**
     * Returns true at once if a real capturer already exists, while a fake one is replaced.
     * Returns false without touching cameraCapturer when permission is missing, no enumerator can
     * be built or no device is listed.
     */
    private boolean createCameraCapturer() {
        if (cameraCapturer != null && !(cameraCapturer instanceof VloudFakeCameraCapturer)) {
            return true;
        }
        if (!BRTCUtils.hasCameraPermission(context)) {
            BRTCUtils.reportAndLogout(Logging.Severity.LS_ERROR, TAG, "Failed to create camera capture" +
                    " because insufficient permissions");
            return false;
        }
        if (cameraEnumType != null && !cameraEnumType.equals("")) {
            // Preselection only builds an enumerator when none exists yet; for an unknown type it
            // leaves the field null, and createCameraEnumerator then applies the default choice.
            if (!preCreateCameraEnumerator()) {
                LogUtil.w(TAG, "Prepare selection camera: " + cameraEnumType + "(toTexture: " + cameraToTexture + ") is not support, Use the default creation method");
            }
        }
        if (!createCameraEnumerator()) {
            LogUtil.w(TAG, "Failed to create camera capture because CameraEnumerator is null object");
            return false;
        }
       if (cameraEnumerator.getDeviceNames().length == 0) {
           LogUtil.e(TAG, "Failed to create camera capture because not found any camera device name");
           return false;
       }

       final String[] cameraDeviceNames = cameraEnumerator.getDeviceNames();
       for (String name : cameraDeviceNames) {
           LogUtil.i(TAG, "Found camera device name: " + name);
       }
       // A preferred ID that matches a device overrides any earlier selection; if nothing matches,
       // the earlier selection stays.
       if (!preferredCameraId.isEmpty()) {
           for (String name : cameraDeviceNames) {
               if (name.compareToIgnoreCase(preferredCameraId) == 0) {
                   selectedCameraName = name;
                   break;
               }
           }
       }

       // selectedCameraName is still set from a fake's replacement or a camera switch (dispose
       // clears it), so facing is only consulted when nothing has been selected yet.
       if (selectedCameraName.isEmpty()) {
           LogUtil.i(TAG, "Create camera capture with facing " + cameraFacing.toString());

           // Takes the first device whose facing matches, e.g. devices "0" (back) and "1" (front)
           // with FRONT select "1".
           for (String name : cameraDeviceNames) {
               if (cameraFacing == CameraFacing.FRONT) {
                   if (cameraEnumerator.isFrontFacing(name)) {
                       selectedCameraName = name;
                       break;
                   }
               } else if (cameraFacing == CameraFacing.BACK) {
                   if (cameraEnumerator.isBackFacing(name)) {
                       selectedCameraName = name;
                       break;
                   }
               }
           }
       }

       if (selectedCameraName.isEmpty()) {
           LogUtil.w(TAG, "Not found camera device name by facing(" + cameraFacing.toString() + "), use the first one");
           // Fallback when no device matches the facing, e.g. a device with only an external
           // camera.
           selectedCameraName = cameraDeviceNames[0];
       }
       LogUtil.i(TAG, "Select camera (" + selectedCameraName + "), facing: " + cameraFacing.toString());
       // The handler forwards events to the listener. Error, disconnect and close drop the
       // enumerator so the next creation builds a new one, and opening reports nothing.
       cameraCapturer = cameraEnumerator.createCapturer(selectedCameraName, new CameraVideoCapturer.CameraEventsHandler() {
            @Override
            public void onCameraError(String errorDescription) {
                cameraEnumerator = null;
                if (eventListener != null) {
                    eventListener.onCameraError(errorDescription);
                }
            }

            @Override
            public void onCameraDisconnected() {
                cameraEnumerator = null;
                if (eventListener != null) {
                    eventListener.onCameraDisconnected();
                }
            }

            @Override
            public void onCameraFreezed(String errorDescription) {
                if (eventListener != null) {
                    eventListener.onCameraFreezed(errorDescription);
                }
            }

            @Override
            public void onCameraOpening(String cameraName) {

            }

            @Override
            public void onFirstFrameAvailable() {
                if (eventListener != null) {
                    eventListener.onFirstFrameAvailable();
                }
            }

            @Override
            public void onCameraClosed() {
               cameraEnumerator = null;
                if (eventListener != null) {
                    eventListener.onCameraClosed();
                }
            }

            @Override
            public void onCameraOpened(String cameraName) {
                LogUtil.i(TAG, "Camera opened: " + cameraName);
                // Records the name the capturer actually opened, which switchCameraWithId later
                // compares with the requested ID.
                selectedCameraName = cameraName;
                if (eventListener != null) {
                    eventListener.onCameraOpened();
                }
            }
        });
        // Formats and sizes are those of the camera just created, not of an earlier one.
        cameraFormatList.clear();
        cameraSize.clear();
        for (CameraEnumerationAndroid.CaptureFormat format : cameraEnumerator.getSupportedFormats(selectedCameraName)) {
            cameraFormatList.add(format);
        }
        // Order matters: repeats are removed and the list sorted before sizes are copied, so
        // cameraSize ends up ascending by area with no repeats.
        removeRepeatFormat();
        sortCaptureFormat();
        formatCameraSize();
        // Success here only means createCapturer returned a capturer; opening the camera is
        // reported later through the handler.
        return this.cameraCapturer != null;
    }

    /**
     * Does nothing if an enumerator already exists, for example one made by
     * preCreateCameraEnumerator. Camera1 is built with true, the same constructor flag that
     * preselection takes from cameraToTexture.
     */
    private boolean createCameraEnumerator() {
        if (cameraEnumerator == null) {
            if (Camera2Enumerator.isSupported(context)) {
                cameraEnumerator = new Camera2Enumerator(context);
                LogUtil.i(TAG, "Use Camera2 API.");
            } else {
                cameraEnumerator = new Camera1Enumerator(true);
                LogUtil.i(TAG, "Does not support Camera2 API, use Camera1 instead");
            }
        }
        return cameraEnumerator != null;
    }

    /**
     * Copies each format's resolution into cameraSize, which getClosestSizeByResolution later
     * searches; cameraSize is cleared before each creation, not here.
     */
    private List<Size> formatCameraSize() {
        // With no formats, cameraSize stays as the caller cleared it, so
        // getClosestSizeByResolution echoes the requested size.
        if (cameraFormatList == null || cameraFormatList.isEmpty()) {
            return cameraSize;
        }
        for (int i = 0; i < cameraFormatList.size(); i++) {
            Size size = new Size(cameraFormatList.get(i).width, cameraFormatList.get(i).height);
            LogUtil.i(TAG, "Camera size: [" + size.width + "x" + size.height + ", fps range: [" + cameraFormatList.get(i).framerate.min + "~" + cameraFormatList.get(i).framerate.max + "]");
            cameraSize.add(size);
        }
        return cameraSize;
    }

    private boolean preCreateCameraEnumerator() {
        if (cameraEnumerator == null) {
            if (cameraEnumType.equalsIgnoreCase("camera1")) {
                cameraEnumerator = new Camera1Enumerator(cameraToTexture);
                LogUtil.i(TAG, "PreSelection Use Camera1 API.(toTexture: " + cameraToTexture + ")");
            } else if (cameraEnumType.equalsIgnoreCase("camera2")) {
                cameraEnumerator = new Camera2Enumerator(context);
                LogUtil.i(TAG, "PreSelection Use Camera2 API.");
            } else {
                LogUtil.i(TAG, "PreSelection Use " + cameraEnumType + " API is not support");
            }
        }
        return cameraEnumerator != null;
    }

    // Drops formats whose resolution repeats an earlier one, also with width and height swapped
    private void removeRepeatFormat() {
        // Example: 640x480, 1280x720, 480x640 leaves 640x480, 1280x720, since 480x640 is 640x480
        // with sides swapped. After each removal the method calls itself to scan again from the
        // start.
        for (int i = 0; i < cameraFormatList.size(); i++) {
            for (int j = i + 1; j < cameraFormatList.size(); j++) {
                if ((cameraFormatList.get(i).width == cameraFormatList.get(j).width && cameraFormatList.get(i).height == cameraFormatList.get(j).height)
                        ||
                        (cameraFormatList.get(i).width == cameraFormatList.get(j).height && cameraFormatList.get(i).height == cameraFormatList.get(j).width)) {
                    cameraFormatList.remove(j);
                    removeRepeatFormat();
                }
            }
        }
    }

    /**
     * Swaps any later format with a smaller area into position i, giving ascending order by width
     * times height, e.g. 1280x720, 640x480, 320x240 becomes 320x240, 640x480, 1280x720.
     */
    private void sortCaptureFormat() {
        for (int i = 0; i < cameraFormatList.size(); i++) {
            for (int j = i + 1; j < cameraFormatList.size(); j++) {
                if ((cameraFormatList.get(i).width * cameraFormatList.get(i).height) > (cameraFormatList.get(j).width * cameraFormatList.get(j).height)) {
                    CameraEnumerationAndroid.CaptureFormat tempFormat = cameraFormatList.get(i);
                    cameraFormatList.set(i, cameraFormatList.get(j));
                    cameraFormatList.set(j, tempFormat);
                }
            }
        }
    }

    /**
     * Facing, preferred ID and enumerator type are kept, so a later getCameraCapture builds a new
     * capturer with the same settings; the listener must be set again.
     */
    public synchronized void dispose() {
        LogUtil.i(TAG, "dispose CameraCaptureWrapper");
        stopCapture();
        cameraEnumerator = null;
        cameraCapturer = null;
        selectedCameraName = "";
        eventListener = null;
    }

    public int enableCameraAutoFocus(boolean enable) {
        if (cameraCapturer == null) {
            // Without a capturer nothing is changed and 0 is returned.
            return 0;
        }
        return cameraCapturer.enableCameraAutoFocus(enable);
    }

    public boolean enableTorch(boolean enable) {
        // Front-facing is refused without asking the capturer; otherwise the capturer decides.
        return cameraFacing != CameraFacing.FRONT && cameraCapturer != null && cameraCapturer.enableTorch(enable);
    }

    /**
     * With permission, a missing or fake capturer goes through createCameraCapturer and the fake
     * flag is cleared. The creation result is not checked: the return value is whatever
     * cameraCapturer holds afterwards. Without permission, each call returns a new fake capturer.
     */
    public VideoCapturer getCameraCapture() {
        if (BRTCUtils.hasCameraPermission(context)) {
            if (cameraCapturer == null || cameraCapturer instanceof VloudFakeCameraCapturer) {
                createCameraCapturer();
            }
            isCameraFake = false;
        } else {
            cameraCapturer = new VloudFakeCameraCapturer();
            isCameraFake = true;
        }
        return cameraCapturer;
    }

    public CameraFacing getCameraFacing() {
        return cameraFacing;
    }

    public String[] getCameraNames() {
        // Empty before the first creation and after dispose or a camera error, close or
        // disconnect, all of which drop the enumerator.
        return cameraEnumerator != null ? cameraEnumerator.getDeviceNames() : new String[]{};
    }

    public List<CameraEnumerationAndroid.CaptureFormat> getCameraSupportFormats(String name) {
        // These formats come straight from the enumerator, without the repeat removal and sorting
        // applied to cameraFormatList.
        return cameraEnumerator != null && !name.isEmpty() ? cameraEnumerator.getSupportedFormats(name) : Collections.emptyList();

    }

    public float getCameraZoomMaxRatio() {
        return cameraCapturer == null ? 0 : cameraCapturer.getCameraZoomMaxRatio();
    }

    public Size getClosestSizeByResolution(int w, int h) {
        if (cameraSize.isEmpty()) {
            // With no sizes recorded, the request comes back unchanged, e.g. (1280, 720) gives
            // 1280x720.
            return new Size(w, h);
        }
        return CameraEnumerationAndroid.getClosestSupportedSize(cameraSize, w, h);
    }

    public boolean isCameraAutoFocusEnable() {
        return cameraCapturer != null && cameraCapturer.isAutoFocusEnable();
    }

    public boolean isCameraFake() {
        return isCameraFake;
    }

    public boolean isCameraTorchSupported() {
        return cameraCapturer != null && cameraCapturer.isCameraTorchSupported();
    }

    public boolean isCameraZoomSupported() {
        return cameraCapturer != null && cameraCapturer.isCameraZoomSupported();
    }

    public void setCameraDeviceListener(CameraDeviceEventListener listener) {
        eventListener = listener;
    }

    /**
     * Read only when the next capturer is created, and only used if no enumerator exists at that
     * point.
     */
    public void setCameraEnumerator(String enumType, boolean toTexture) {
        cameraEnumType = enumType;
        cameraToTexture = toTexture;
    }

    /**
     * Only consulted when no device is selected by name; a finished switch overwrites it with the
     * new camera's facing.
     */
    public void setCameraFacing(CameraFacing cameraFacing) {
        this.cameraFacing = cameraFacing;
    }

    public int setFocusPosition(int x, int y) {
        return cameraCapturer == null ? 0 : cameraCapturer.setCameraFocusPosition(x, y);
    }

    public void setForceOrientation(int orientation) {
        if (cameraCapturer != null) {
            cameraCapturer.setForceOrientation(orientation);
        }
    }

    /**
     * Read on the next createCameraCapturer, where a match overrides facing and any earlier
     * selection.
     */
    public void setPreferredCameraId(String id) {
        preferredCameraId = id;
    }

    public void setZoom(int ratio) {
        if (cameraCapturer != null) {
            cameraCapturer.setZoom(ratio);
        }
    }

    /**
     * Disposes the capturer but leaves the field set; dispose clears it afterwards.
     */
    public synchronized void stopCapture() {
        if (cameraCapturer != null) {
            cameraCapturer.dispose();
        }
    }

    /**
     * The switch finishes asynchronously through cameraSwitchHandler; true only means a capturer
     * took the request.
     */
    public boolean switchCamera() {
        if (cameraCapturer != null) {
            cameraCapturer.switchCamera(cameraSwitchHandler);
            return true;
        }
        return false;
    }

    public boolean switchCameraWithId(String cameraId) {
        LogUtil.i(TAG, "Want to switch camera from [" + selectedCameraName + "] to [" + cameraId + "]" + " for " + cameraCapturer);
        // Refused when no capturer exists or the target equals the current device ignoring case,
        // e.g. "1" when "1" is open.
        if (cameraCapturer == null || selectedCameraName.compareToIgnoreCase(cameraId) == 0) {
            LogUtil.w(TAG, "CameraCapture has not ready, or current select camera("
                    + selectedCameraName
                    + ") does not need to switch. ["
                    + cameraId
                    + "]");
            return false;
        }
        cameraCapturer.switchCamera(cameraSwitchHandler, cameraId);
        return true;
    }

    /**
     * On success, updates facing and selected name from the reported device so enableTorch and
     * switchCameraWithId follow the new camera; failures are only forwarded.
     */
    private final CameraVideoCapturer.CameraSwitchHandler cameraSwitchHandler = new CameraVideoCapturer.CameraSwitchHandler() {
        @Override
        public void onCameraSwitchDone(String cameraDeviceName, boolean isFrontFacing) {
            LogUtil.i(TAG, "onCameraSwitchDone: " + cameraDeviceName + ", isFrontCamera: " + isFrontFacing);
            cameraFacing = isFrontFacing ? CameraFacing.FRONT : CameraFacing.BACK;
            selectedCameraName = cameraDeviceName;
            if (eventListener != null) {
                eventListener.onCameraSwitchDone(isFrontFacing);
            }
        }

        @Override
        public void onCameraSwitchError(String errorDescription) {
            if (eventListener != null) {
                eventListener.onCameraSwitchError(errorDescription);
            }
        }
    };

    /**
     * The label returned by toString is what the log messages print; getId gives 0 for FRONT and 1
     * for BACK.
     */
    public enum CameraFacing {
        FRONT(0, "FRONT"),
        BACK(1, "BACK");

        private int id;
        private String type;

        CameraFacing(int id, String type) {
            this.id = id;
            this.type = type;
        }

        public int getId() {
            return id;
        }

        public String toString() {
            return type;
        }
    }

    /**
     * Receives capturer events forwarded by createCameraCapturer's handler and switch results from
     * cameraSwitchHandler; camera opening has no callback here.
     */
    public interface CameraDeviceEventListener {
        void onFirstFrameAvailable();
        void onCameraFreezed(String errorDescription);
        void onCameraError(String errorDescription);
        void onCameraDisconnected();
        void onCameraClosed();
        void onCameraOpened();
        void onCameraSwitchDone(boolean isFrontFacing);
        void onCameraSwitchError(String errorDescription);
    }
}
