/*
 * Drives the SDK end to end under Robolectric: global audio setup and client lifetime, three
 * clients sharing one room and its messages, a local screen stream through capture, publishing,
 * audio sinks and release, and the stream config builder's arithmetic. The three tests that touch
 * audio or rooms call VloudClient.initGlobals first and pair it with uninitGlobals; the config
 * test needs neither. Observers and listeners append to plain lists, and the assertions compare
 * whole lists, so both the content and the order of callbacks are checked.
 */
package org.jaltavia.webrtc.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;

import com.baijiayun.ScreenCapturerAndroid;
import com.baijiayun.SurfaceViewRenderer;
import com.baijiayun.VideoFrame;
import com.baijiayun.audio.AudioRoutingController;
import com.baijiayun.audio.JavaAudioDeviceModule;

import org.jaltavia.webrtc.sdk.audio.AudioSink;
import org.jaltavia.webrtc.sdk.bean.JoinConfig;
import org.jaltavia.webrtc.sdk.bean.VloudRoomInfo;
import org.jaltavia.webrtc.sdk.bean.VloudStreamConfig;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MediaRoomTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void globalsBuildTheAudioDeviceAndClientsComeAndGo() {
        VloudClient.initGlobals(context);
        List<String> record = new ArrayList<>();
        // The callback is registered after initGlobals and before any client exists, so the record
        // list sees every start and stop the audio device reports.
        VloudClient.setRecordStateCallback(new JavaAudioDeviceModule.AudioRecordStateCallback() {
            @Override
            public void onWebRtcAudioRecordStart() {
                record.add("start");
            }

            @Override
            public void onWebRtcAudioRecordStop() {
                record.add("stop");
            }
        });
        VloudClient.setSpeakerPhoneOn(false);
        // The route comes back as an int, so the test compares it with the Earpiece constant's
        // ordinal; with the speakerphone off the earpiece is the expected route.
        assertEquals(AudioRoutingController.AudioRoute.Earpiece.ordinal(), VloudClient.getCurrentAudioRoute());
        VloudClient.setMicrophoneVolume(120);
        assertEquals(120, VloudClient.getMicrophoneVolume());
        VloudClient.setMicrophoneMute(true);
        // Muting makes the volume read 0 even though 120 was set just before.
        assertEquals(0, VloudClient.getMicrophoneVolume());

        VloudClient client = VloudClient.create("app", new VloudClientObserver() {
        });
        assertNotNull(client);
        client.startLocalAudio();
        client.stopLocalAudio();
        // One start and one stop, in call order, prove that local audio goes through the global
        // audio device.
        assertEquals(List.of("start", "stop"), record);

        VloudClient.uninitGlobals();
        client.startLocalAudio();
        assertEquals(2, record.size());
        // With the globals gone there is no audio device: nothing records and the volume reads -1.
        assertEquals(-1, VloudClient.getSpeakerVolume(true));
    }

    /**
     * Each observer prefixes its lines with its own userId, so one shared list shows which client
     * heard what, and in what order, across all clients. Every client joins room1 with the same
     * token.
     */
    private static VloudClient join(String userId, List<String> heard) {
        VloudClient client = VloudClient.create("app", new VloudClientObserver() {
            @Override
            public void onConnect() {
                heard.add(userId + " connected");
            }

            @Override
            public void onRoomJoined(String roomName, VloudRoomInfo roomInfo) {
                heard.add(userId + " joined " + roomName);
            }

            @Override
            public void onLeaveRoom(String roomName) {
                heard.add(userId + " left " + roomName);
            }

            @Override
            public void onMessage(String roomId, VloudClientImp.MessageInfo message) {
                // For example, a private message from t read by s gives "s got just you from t
                // privately".
                heard.add(userId + " got " + message.msg + " from " + message.userId + (message.privateMsg ? " privately" : ""));
            }
        });
        JoinConfig config = new JoinConfig();
        config.roomId = "room1";
        config.userId = userId;
        client.joinRoom(config, "token");
        return client;
    }

    @Test
    public void observersHearTheirJoinLeaveAndTheRoomsMessages() {
        VloudClient.initGlobals(context);
        List<String> heard = new ArrayList<>();
        VloudClient teacher = join("t", heard);
        VloudClient student = join("s", heard);
        VloudClient other = join("o", heard);
        // An empty target goes to the whole room; the expected list shows that s and o get it but
        // the sender t does not.
        teacher.sendMessage(1, "", "hello");
        // Naming "s" as the target delivers to s alone, flagged as private.
        teacher.sendMessage(1, "s", "just you");
        student.leaveRoom();
        // Leaving comes before destroy, so "s left room1" is heard, and after that s gets nothing
        // more: "bye" reaches only o.
        VloudClient.destroy(student);
        assertTrue(VloudClient.getNativeUnionStreamObserver() != 0);
        teacher.sendMessage(1, "", "bye");
        // Each client's "connected" and "joined" lines come before the next client's, which the
        // test expects because join's callbacks arrive before create and joinRoom return.
        assertEquals(List.of("t connected", "t joined room1", "s connected", "s joined room1", "o connected", "o joined room1",
                "s got hello from t", "o got hello from t", "s got just you from t privately", "s left room1", "o got bye from t"), heard);
        VloudClient.uninitGlobals();
    }

    @Test
    public void localStreamCapturesPublishesAndFeedsSinks() {
        VloudClient.initGlobals(context);
        VloudStreamConfig config = VloudStreamConfig.Builder.create()
                .setSubjectHasVideo(true)
                .setSubjectHasAudio(true)
                .setVideoStreamType(VloudStreamConfig.VideoStreamType.SCREEN)
                .getConfig();
        // The SCREEN stream type is what gives the id its "screen-" prefix and makes isScreenShare
        // true.
        VloudStream stream = VloudStream.create(config, "u1", "room1");
        assertTrue(stream.getStreamId().startsWith("screen-"));
        assertTrue(stream.isScreenShare());
        assertTrue(stream.isLocal());

        ScreenCapturerAndroid capturer = new ScreenCapturerAndroid(new Intent(), null);
        List<VideoFrame> frames = new ArrayList<>();
        stream.setVideoCapture(capturer, 0);
        stream.setLocalVideoFrameListener(frames::add);
        SurfaceViewRenderer canvas = new SurfaceViewRenderer(context);
        canvas.init(null);
        stream.addRender(canvas);
        // Publishing pushes one frame to both the frame listener and the renderer; the test
        // expects it 640 wide after rotation.
        stream.publish();
        assertEquals(1, frames.size());
        assertEquals(1, canvas.getFramesRendered());
        assertEquals(640, frames.get(0).getRotatedWidth());
        assertTrue(stream.isVideoEnable());
        stream.enableVideoTrack(false);
        assertFalse(stream.isVideoEnable());
        stream.unPublish();
        // After unPublish, audio is expected to read as disabled even though the config asked for
        // audio.
        assertFalse(stream.isAudioEnable());

        List<Integer> heard = new ArrayList<>();
        AudioSink sink = (data, sampleRate, channels) -> heard.add(data.length);
        stream.addSink(sink);
        // The sink gets the bytes through the shared local audio pipe, not through the stream, so
        // the pipe must exist after initGlobals. The second push, after removeSink, adds nothing,
        // and heard holds a single 320.
        VloudSDKConfig.getLocalAudioPipe().onWebRtcAudioRecordSamplesReady(new byte[320], 16000, 1);
        stream.removeSink(sink);
        VloudSDKConfig.getLocalAudioPipe().onWebRtcAudioRecordSamplesReady(new byte[320], 16000, 1);
        assertEquals(List.of(320), heard);

        long handle = stream.getNativeVloudStream();
        // The manager maps the native handle back to the same stream object until release, and
        // gives null after it.
        assertSame(stream, VloudStreamManager.getInstance().getVloudStreamByHandle(handle));
        stream.release();
        assertNull(VloudStreamManager.getInstance().getVloudStreamByHandle(handle));

        // A stream whose native side is gone still lets its capturer go.
        VloudStream disposed = VloudStream.create(config, "u2", "room1");
        ScreenCapturerAndroid second = new ScreenCapturerAndroid(new Intent(), null);
        disposed.setVideoCapture(second, 0);
        // Calling dispose and then release must still stop the screen capturer, which the test
        // checks through isScreenStreamEnabled.
        disposed.dispose();
        disposed.release();
        assertFalse(second.isScreenStreamEnabled());
        VloudClient.uninitGlobals();
    }

    @Test
    public void streamConfigSumsLayerBitratesAndNormalisesCodecs() {
        // The two layers sum to 1500 + 500 = 2000. The 640x360 layer is expected at index 0 even
        // though 1280x720 was added first, so the list does not keep insertion order.
        VloudStreamConfig config = VloudStreamConfig.Builder.create()
                .addVideoInfo(1280, 720, 1500)
                .addVideoInfo(640, 360, 500)
                .setAnalysis("a1")
                .getConfig();
        assertEquals("a1", config.getAnalysis());
        assertEquals(2000, config.getVideoBandWidth());
        assertEquals(640, config.getVideoInfos().get(0).getWidth());
        config.setAudioCodec("aac");
        // The setter rewrites the lowercase "aac" to the upper-case "MPEG4-GENERIC" form.
        assertEquals("MPEG4-GENERIC", config.getAudioCodec());

        // A layer without a bitrate keeps the bandwidth that was set.
        VloudStreamConfig given = VloudStreamConfig.Builder.create()
                .setVideoBandWidth(800)
                .addVideoInfo(640, 360, -1)
                .getConfig();
        assertEquals(800, given.getVideoBandWidth());
    }
}
