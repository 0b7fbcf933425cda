/*
 * Runs the media-layer walkthrough end to end under Robolectric on the host. A loopback
 * MockWebServer receives one error report, while the test sets up audio routing, the orientation
 * detector, a shadow back camera with the permission granted, and a screen-capture helper. That
 * helper's Handler answers the projection-init message by starting MediaService and calling
 * initProjection. The test then joins a room, publishes a local stream fed by the camera capturer
 * and drawn into a SurfaceViewRenderer, and tears down in reverse order: unpublish, leave,
 * release, uninitGlobals. The blocking takeRequest near the end is what shows the report arrived,
 * so report.dispose comes only after that wait.
 */
package org.jaltavia;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.baijiayun.ContextUtils;
import com.baijiayun.SurfaceViewRenderer;
import com.baijiayun.VideoCapturer;
import com.baijiayun.audio.BRTCAudioManager;

import org.jaltavia.sdk.adapter.BRTCReport;
import org.jaltavia.sdk.adapter.BRTCReportParams;
import org.jaltavia.sdk.adapter.MainThreadProxyEventHandler;
import org.jaltavia.sdk.adapter.utils.HandlerManager;
import org.jaltavia.sdk.adapter.vloudcore.BRTCScreenCapture;
import org.jaltavia.sdk.adapter.vloudcore.CameraCaptureWrapper;
import org.jaltavia.sdk.adapter.vloudcore.DisplayOrientationDetector;
import org.jaltavia.sdk.adapter.vloudcore.MediaService;
import org.jaltavia.webrtc.sdk.VloudClient;
import org.jaltavia.webrtc.sdk.VloudClientObserver;
import org.jaltavia.webrtc.sdk.VloudStream;
import org.jaltavia.webrtc.sdk.bean.JoinConfig;
import org.jaltavia.webrtc.sdk.bean.VloudRoomInfo;
import org.jaltavia.webrtc.sdk.bean.VloudStreamConfig;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.net.InetAddress;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

/** The README's media-layer example, run under the host: mvn test -Dtest=MediaLayerExample */
@RunWith(RobolectricTestRunner.class)
public class MediaLayerExample {

    @Test
    public void run() throws Exception {
        // Sends android.util.Log output, including the orientation listener's "media" lines, to
        // standard output so it appears in the Maven console.
        ShadowLog.stream = System.out;
        MockWebServer server = new MockWebServer();
        // One queued response answers the single report request; an empty MockResponse replies
        // with status 200.
        server.enqueue(new MockResponse());
        // The loopback address and the fixed port must match the URL given to report.init below;
        // changing one means changing the other.
        server.start(InetAddress.getLoopbackAddress(), 8361);
        Context context = RuntimeEnvironment.getApplication();

        // ContextUtils gets the application context before any SDK object below is built.
        ContextUtils.initialize(context);
        BRTCAudioManager audio = BRTCAudioManager.create(context,
                (AudioManager) context.getSystemService(Context.AUDIO_SERVICE), null);
        // Earpiece is an explicit user choice; the helper tests show that right after create the
        // route is the speakerphone.
        audio.selectAudioDevice(BRTCAudioManager.AudioDevice.EARPIECE);

        BRTCReport report = new BRTCReport();
        report.init("http://localhost:8361/report");
        BRTCReportParams params = new BRTCReportParams();
        params.appId = "app"; params.roomId = "room"; params.errCode = 4001; params.errMsg = "camera busy";
        // The request is not awaited here; takeRequest near the end waits for it while the rest of
        // the walkthrough runs.
        report.addReportTask(params);

        DisplayOrientationDetector orientation = new DisplayOrientationDetector(context);
        orientation.setListener(rotation -> Log.i("media", "rotate to " + rotation));
        orientation.enable();
        // Feeds a 90-degree reading straight into the detector, as the sensor would; the listener
        // logs only when the rotation step changes.
        orientation.onOrientationChanged(90);

        // The device: a back camera, and the app may use it.
        CameraCharacteristics back = ShadowCameraCharacteristics.newCameraCharacteristics();
        // Registers camera "0" facing back and grants CAMERA; without the grant the wrapper hands
        // out a fake capturer, which the fake= printout below would show.
        shadowOf(back).set(CameraCharacteristics.LENS_FACING, CameraCharacteristics.LENS_FACING_BACK);
        shadowOf((CameraManager) context.getSystemService(Context.CAMERA_SERVICE)).addCamera("0", back);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);

        CameraCaptureWrapper camera = new CameraCaptureWrapper(context);
        camera.setCameraFacing(CameraCaptureWrapper.CameraFacing.BACK);
        VideoCapturer capturer = camera.getCameraCapture();
        System.out.println("camera capturer: " + capturer.getClass().getSimpleName() + ", fake=" + camera.isCameraFake());

        final BRTCScreenCapture screen = new BRTCScreenCapture(context);
        // A main-looper Handler only receives its messages when the main looper is idled, which
        // happens after doScreenSetup.
        screen.setHandler(new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                System.out.println("screen message " + msg.what);
                // The message's arg1, arg2 and obj are passed unchanged as initProjection's
                // request code, result code and consent Intent, after the foreground service has
                // been started.
                if (msg.what == BRTCScreenCapture.MSG_SCREEN_INIT_PROJECTION) {
                    context.startForegroundService(new Intent(context, MediaService.class));
                    screen.initProjection(msg.arg1, msg.arg2, (Intent) msg.obj);
                }
            }
        });
        screen.setEventHandler(new MainThreadProxyEventHandler() {
            public void onError(int code, String message, Bundle extra) { System.out.println("screen error " + code); }
            public void onScreenCaptureStarted() { System.out.println("screen capture started"); }
            public void onScreenCaptureStoped(int reason) { System.out.println("screen capture stopped"); }
        });
        // start returns a status code; the video tests show a second start while one is pending
        // returns INVALID_STATE.
        System.out.println("screen start: " + screen.start());
        // doScreenSetup launches the consent helper activity; nothing answers it in this
        // walkthrough, so only the messages queued so far are delivered.
        screen.doScreenSetup();
        ShadowLooper.idleMainLooper();

        // initGlobals must come before VloudClient.create, and uninitGlobals is the last engine
        // call after the stream is released.
        VloudClient.initGlobals(context);
        VloudClient room = VloudClient.create("example", new VloudClientObserver() {
            public void onRoomJoined(String roomName, VloudRoomInfo info) { System.out.println("joined " + roomName); }
            public void onLeaveRoom(String roomName) { System.out.println("left " + roomName); }
        });
        JoinConfig join = new JoinConfig();
        join.roomId = "room"; join.userId = "u1";
        room.joinRoom(join, "token");
        VloudStream local = VloudStream.create(VloudStreamConfig.Builder.create()
                .setSubjectHasVideo(true).setSubjectHasAudio(true).addVideoInfo(640, 480, 800).getConfig(), "u1", "room");
        local.setVideoCapture(capturer, 0);
        SurfaceViewRenderer canvas = new SurfaceViewRenderer(context);
        canvas.init(null);
        local.addRender(canvas);
        // Publishing and adding the stream to the room only after the capturer and renderer are
        // attached means the first published frames already have a sink.
        local.publish();
        room.addStream(local);
        System.out.println("published " + local.getStreamId() + ", video on: " + local.isVideoEnable()
                + ", canvas frames: " + canvas.getFramesRendered());
        // Teardown mirrors setup in reverse: unpublish the stream, leave the room, release the
        // stream, then drop the globals.
        local.unPublish();
        room.leaveRoom();
        local.release();
        VloudClient.uninitGlobals();

        // HandlerManager is a singleton; the posted task runs later on that handler's own thread
        // and prints its name.
        Handler engineThread = HandlerManager.instance().getVloudJava();
        engineThread.post(() -> System.out.println("running on " + Thread.currentThread().getName()));
        // Waits up to five seconds for the report queued earlier and prints the URL it was sent
        // to.
        System.out.println("report server got " + server.takeRequest(5, TimeUnit.SECONDS).getRequestUrl());
        audio.stop();
        report.dispose();
        server.shutdown();
    }
}
