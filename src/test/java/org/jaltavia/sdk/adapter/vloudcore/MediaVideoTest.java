/*
 * Robolectric tests for the video-side adapters over shadow camera2 devices and views. They cover
 * CameraCaptureWrapper's camera choice, switching and controls, and BRTCVloudCanvas's renderer
 * settings and lifecycle. Also covered are the first-frame size callback, the per-stream canvas
 * registry, BRTCScreenCapture's consent flow through its helper activity, and MediaService's
 * foreground notification. Cameras are registered through shadows before a wrapper is built.
 * Screen events from both the capture's Handler and its event handler go into one shared list, so
 * the asserted orders interleave the two sources. Posted work reaches the main thread only when
 * idle() drains the main looper before each check.
 */
package org.jaltavia.sdk.adapter.vloudcore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.FrameLayout;

import com.baijiayun.RendererCommon;
import com.baijiayun.ScreenCapturerAndroid;
import com.baijiayun.Size;
import com.baijiayun.VideoFrame;
import com.baijiayun.VloudFakeCameraCapturer;

import org.jaltavia.sdk.BRTCDef;
import org.jaltavia.sdk.BRTCVideoView;
import org.jaltavia.sdk.adapter.BRTCAdaptCanvas;
import org.jaltavia.sdk.adapter.MainThreadProxyEventHandler;
import org.jaltavia.webrtc.sdk.VloudViewRenderer;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCameraCharacteristics;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MediaVideoTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The max digital zoom of 4 set here is what getCameraZoomMaxRatio reports, and the flash flag
     * decides whether the torch can be turned on.
     */
    private void addCamera(String id, int facing, boolean flash) {
        CameraCharacteristics c = ShadowCameraCharacteristics.newCameraCharacteristics();
        shadowOf(c).set(CameraCharacteristics.LENS_FACING, facing);
        shadowOf(c).set(CameraCharacteristics.FLASH_INFO_AVAILABLE, flash);
        shadowOf(c).set(CameraCharacteristics.SCALER_AVAILABLE_MAX_DIGITAL_ZOOM, 4f);
        shadowOf((CameraManager) app.getSystemService(Context.CAMERA_SERVICE)).addCamera(id, c);
    }

    /**
     * Registers back camera "0" with flash and front camera "1" without. The listener records only
     * opens, closes and switch outcomes.
     */
    private CameraCaptureWrapper cameras(List<String> events) {
        addCamera("0", CameraCharacteristics.LENS_FACING_BACK, true);
        addCamera("1", CameraCharacteristics.LENS_FACING_FRONT, false);
        CameraCaptureWrapper wrapper = new CameraCaptureWrapper(app);
        wrapper.setCameraDeviceListener(new CameraCaptureWrapper.CameraDeviceEventListener() {
            public void onFirstFrameAvailable() { }
            public void onCameraFreezed(String e) { }
            public void onCameraError(String e) { }
            public void onCameraDisconnected() { }
            public void onCameraClosed() { events.add("closed"); }
            public void onCameraOpened() { events.add("opened"); }
            public void onCameraSwitchDone(boolean front) { events.add("switched front=" + front); }
            public void onCameraSwitchError(String e) { events.add("switch error"); }
        });
        return wrapper;
    }

    @Test
    public void cameraIsChosenByIdThenFacingThenFirst() {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        List<String> events = new ArrayList<>();
        CameraCaptureWrapper byFacing = cameras(events);
        // With no id or facing set, the front camera "1" is opened: switching to it returns false
        // and fires no switch event.
        byFacing.getCameraCapture();
        assertFalse(byFacing.switchCameraWithId("1"));
        assertEquals(List.of("opened"), events);

        CameraCaptureWrapper byId = new CameraCaptureWrapper(app);
        // A known preferred id wins, so camera "0" is already open and switching to it returns
        // false.
        byId.setPreferredCameraId("0");
        byId.getCameraCapture();
        assertFalse(byId.switchCameraWithId("0"));

        CameraCaptureWrapper unknownId = new CameraCaptureWrapper(app);
        // An unknown preferred id falls back to the requested facing, BACK, which again selects
        // "0".
        unknownId.setPreferredCameraId("7");
        unknownId.setCameraFacing(CameraCaptureWrapper.CameraFacing.BACK);
        unknownId.getCameraCapture();
        assertFalse(unknownId.switchCameraWithId("0"));

        CameraCaptureWrapper camera1 = new CameraCaptureWrapper(app);
        // This enumerator setting makes getCameraCapture return null rather than a capturer.
        camera1.setCameraEnumerator("camera1", false);
        assertTrue(camera1.getCameraCapture() == null);
    }

    @Test
    public void cameraSwitchesAndControlsTorchZoomAndFocus() {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        List<String> events = new ArrayList<>();
        CameraCaptureWrapper wrapper = cameras(events);
        wrapper.getCameraCapture();
        assertEquals(List.of("0", "1"), List.of(wrapper.getCameraNames()));
        // The front camera has no flash, so the torch is refused until the switch to the back
        // camera.
        assertFalse(wrapper.enableTorch(true));
        assertTrue(wrapper.switchCamera());
        assertEquals(CameraCaptureWrapper.CameraFacing.BACK, wrapper.getCameraFacing());
        assertTrue(wrapper.isCameraTorchSupported());
        assertTrue(wrapper.enableTorch(true));
        assertTrue(wrapper.isCameraZoomSupported());
        assertEquals(4f, wrapper.getCameraZoomMaxRatio(), 0f);
        wrapper.setZoom(3);
        // Both autofocus and focus-position calls return 0 here, and autofocus then reads back as
        // disabled.
        assertEquals(0, wrapper.enableCameraAutoFocus(false));
        assertFalse(wrapper.isCameraAutoFocusEnable());
        assertEquals(0, wrapper.setFocusPosition(10, 20));
        assertTrue(wrapper.switchCameraWithId("1"));
        assertEquals(CameraCaptureWrapper.CameraFacing.FRONT, wrapper.getCameraFacing());
        // An unknown id returns true, yet the listener receives "switch error" instead of a switch
        // event.
        assertTrue(wrapper.switchCameraWithId("9"));
        // Asked for 1200x700, the wrapper picks a size 1280 wide.
        Size closest = wrapper.getClosestSizeByResolution(1200, 700);
        assertEquals(1280, closest.width);
        wrapper.dispose();
        assertEquals(List.of("opened", "switched front=false", "switched front=true", "switch error", "closed"), events);
        // After dispose the wrapper can open a camera again; choosing BACK gives "0", so switching
        // to it returns false.
        wrapper.setCameraFacing(CameraCaptureWrapper.CameraFacing.BACK);
        wrapper.getCameraCapture();
        assertFalse(wrapper.switchCameraWithId("0"));
    }

    @Test
    public void withoutCameraPermissionACameraIsFaked() {
        CameraCaptureWrapper wrapper = cameras(new ArrayList<>());
        // Without the CAMERA permission a fake capturer is returned and the torch is refused.
        assertTrue(wrapper.getCameraCapture() instanceof VloudFakeCameraCapturer);
        assertTrue(wrapper.isCameraFake());
        assertFalse(wrapper.enableTorch(true));
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        // Once the permission is granted, the next call returns a real capturer, so the permission
        // is checked on each call.
        assertFalse(wrapper.getCameraCapture() instanceof VloudFakeCameraCapturer);
        assertFalse(wrapper.isCameraFake());
    }

    @Test
    public void canvasShowsTheRendererWithItsSettingsAndClears() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        FrameLayout container = new FrameLayout(activity);
        BRTCVloudCanvas canvas = new BRTCVloudCanvas(activity);
        VloudViewRenderer renderer = (VloudViewRenderer) canvas.getView();
        // The canvas puts its VloudViewRenderer into the given container.
        canvas.setViewContainer(container);
        assertSame(container, renderer.getParent());
        canvas.setMirror(true, false);
        canvas.setRenderMode(BRTCDef.BRTCVideoFillMode.BRTCVideoFillMode_Fill);
        canvas.setRenderRotation(1);
        canvas.setIsPreview(true);
        // The settings reach the renderer only after idling: Fill maps to SCALE_ASPECT_FILL and
        // render rotation 1 to 90 degrees.
        idle();
        assertTrue(renderer.isMirror());
        assertFalse(renderer.isMirrorVertically());
        assertEquals(RendererCommon.ScalingType.SCALE_ASPECT_FILL, renderer.getScalingType());
        assertEquals(90f, renderer.getRotation(), 0f);
        assertTrue(renderer.isPreview());

        activity.setContentView(container);
        idle();
        // The renderer initializes only once its container is in the activity's window, and only
        // then counts frames.
        assertTrue(renderer.isInitialized());
        renderer.onFrame(new VideoFrame(640, 360, 0, 1));
        assertEquals(1, renderer.getFramesRendered());

        canvas.setZOrderMediaOverlay(true);
        idle();
        // Changing the z-order keeps the renderer in the same container, while clearAllViews
        // removes it and releases it.
        assertSame(container, renderer.getParent());
        canvas.clearAllViews();
        idle();
        assertEquals(0, container.getChildCount());
        assertFalse(renderer.isInitialized());
    }

    @Test
    public void firstFrameSizeIsToldOnceOnTheMainThread() throws Exception {
        BRTCVloudCanvas canvas = new BRTCVloudCanvas(app);
        BRTCAdaptCanvas adapt = new BRTCAdaptCanvas(canvas);
        List<String> calls = new ArrayList<>();
        FirstRenderListener listener = new FirstRenderListener((w, h, c) -> {
            assertSame(Looper.getMainLooper(), Looper.myLooper());
            assertSame(adapt, c);
            calls.add(w + "x" + h);
        }, adapt);
        Thread decoder = new Thread(() -> {
            // The first frame is 640x360 with rotation 90, so its size is reported swapped as
            // 360x640. Later frames are ignored, and the callback runs on the main looper with the
            // wrapping BRTCAdaptCanvas.
            listener.onFrame(new VideoFrame(640, 360, 90, 1));
            listener.onFrame(new VideoFrame(1280, 720, 0, 2));
        });
        decoder.start();
        decoder.join();
        idle();
        assertEquals(List.of("360x640"), calls);
        assertFalse(listener.isPreview());
    }

    @Test
    public void streamCanvasRegistryAddsRemovesAndResets() {
        BRTCVloudStreamCanvas registry = new BRTCVloudStreamCanvas();
        BRTCVloudStream stream = new BRTCVloudStream();
        BRTCVideoView a = new BRTCVloudCanvas(app), b = new BRTCVloudCanvas(app);
        registry.addStreamCanvas(stream, a);
        // Adding the same canvas twice keeps one entry, and canvases stay in the order they were
        // added.
        registry.addStreamCanvas(stream, a);
        registry.addStreamCanvas(stream, b);
        assertEquals(List.of(a, b), registry.getStreamCanvas(stream));
        registry.removeStreamCanvas(stream, a);
        assertEquals(List.of(b), registry.getStreamCanvas(stream));
        // resetStreamCanvasList replaces the whole list. Removing the stream afterwards drops its
        // entry, so the lookup returns null.
        registry.resetStreamCanvasList(stream, new ArrayList<>(List.of(a)));
        assertEquals(List.of(a), registry.getStreamCanvas(stream));
        registry.removeStreamCanvas(stream);
        assertNull(registry.getStreamCanvas(stream));
        // Removing a canvas from a stream that was never registered is accepted without an error.
        registry.removeStreamCanvas(new BRTCVloudStream(), a);
        registry.addStreamCanvas(stream, b);
        registry.clearCanvasList();
        assertTrue(registry.getCanvasList().isEmpty());
    }

    private final List<String> screenEvents = new ArrayList<>();

    /**
     * Wires both handlers, starts the capture and runs setup, then builds the helper activity from
     * the started Intent. The test can then play the consent result, and idling delivers the first
     * message.
     */
    private BRTCScreenCapture.BRTCScreenCaptureActivity openHelper(BRTCScreenCapture capture) {
        capture.setHandler(new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                screenEvents.add("msg " + msg.what);
            }
        });
        capture.setEventHandler(new MainThreadProxyEventHandler() {
            public void onError(int code, String message, Bundle extra) { screenEvents.add("error " + code); }
            public void onScreenCaptureStarted() { screenEvents.add("started"); }
            public void onScreenCaptureStoped(int reason) { screenEvents.add("stopped " + reason); }
        });
        capture.start();
        capture.doScreenSetup();
        Intent helper = shadowOf(app).getNextStartedActivity();
        BRTCScreenCapture.BRTCScreenCaptureActivity activity =
                Robolectric.buildActivity(BRTCScreenCapture.BRTCScreenCaptureActivity.class, helper).create().get();
        idle();
        return activity;
    }

    @Test
    public void screenShareAsksForTheProjectionAndRunsOnConsent() {
        BRTCScreenCapture capture = new BRTCScreenCapture(app);
        BRTCScreenCapture.BRTCScreenCaptureActivity activity = openHelper(capture);
        // While a share is pending, a second start returns INVALID_STATE. The helper holds the
        // capture and asks for the projection with MEDIA_PROJECTION_REQUEST_CODE.
        assertEquals(BRTCScreenCapture.SCREEN_SHARE_ERROR_CODE.INVALID_STATE, capture.start());
        assertSame(capture, activity.mScreenCapture);
        assertEquals(BRTCScreenCapture.MEDIA_PROJECTION_REQUEST_CODE, shadowOf(activity).getNextStartedActivityForResult().requestCode);

        Intent grant = new Intent("granted");
        // Consent with RESULT_OK finishes the helper and enables the capture.
        activity.onActivityResult(BRTCScreenCapture.MEDIA_PROJECTION_REQUEST_CODE, Activity.RESULT_OK, grant);
        idle();
        assertTrue(activity.isFinishing());
        assertTrue(capture.isEnabled());
        // The returned capturer keeps the consent Intent as its permission data. pause and resume
        // toggle its stream, and stop succeeds only the first time.
        ScreenCapturerAndroid capturer = capture.initProjection(BRTCScreenCapture.MEDIA_PROJECTION_REQUEST_CODE, Activity.RESULT_OK, grant);
        assertSame(grant, capturer.getPermissionData());
        assertTrue(capture.pause());
        assertFalse(capturer.isScreenStreamEnabled());
        assertTrue(capture.resume());
        assertTrue(capturer.isScreenStreamEnabled());
        assertTrue(capture.stop());
        assertFalse(capture.stop());
        capturer.dispose();
        idle();
        assertEquals(List.of("msg 3", "started", "msg 2", "error -7001", "msg 4"), screenEvents);
    }

    @Test
    public void aRefusedProjectionIsAnError() {
        BRTCScreenCapture capture = new BRTCScreenCapture(app);
        // pause before any start returns false.
        assertFalse(capture.pause());
        BRTCScreenCapture.BRTCScreenCaptureActivity activity = openHelper(capture);
        activity.onActivityResult(BRTCScreenCapture.MEDIA_PROJECTION_REQUEST_CODE, Activity.RESULT_CANCELED, null);
        idle();
        // Both a cancelled result and a request code other than MEDIA_PROJECTION_REQUEST_CODE make
        // initProjection return null, leaving the capture disabled.
        assertNull(capture.initProjection(BRTCScreenCapture.MEDIA_PROJECTION_REQUEST_CODE, Activity.RESULT_CANCELED, null));
        assertNull(capture.initProjection(7, Activity.RESULT_OK, new Intent()));
        assertFalse(capture.isEnabled());
        assertEquals(List.of("msg 3", "stopped 0", "msg 5", "error -1308", "error -1308"), screenEvents);
    }

    @Test
    public void mediaServiceShowsItsNotification() {
        // Creating the service puts it in the foreground with notification id 1, the title
        // asserted below and a content Intent aimed at a fixed activity class.
        MediaService service = Robolectric.buildService(MediaService.class).create().get();
        Notification notification = shadowOf(service).getLastForegroundNotification();
        assertEquals("屏幕共享进行中", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals(1, shadowOf(service).getLastForegroundNotificationId());
        assertEquals("com.example.zonghenggongkao.View.activity.ContractInformationActivity",
                shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
    }
}
