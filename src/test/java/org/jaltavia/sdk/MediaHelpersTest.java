/*
 * Robolectric unit tests for the SDK's helper classes. Audio routing is driven by headset and
 * Bluetooth broadcasts, and SDKTaskQueue runs through pause, retry, restart and stop. The HTTP
 * error report is checked with a server-side failure and retry, along with HandlerManager's shared
 * threads, the orientation detector's rotation steps and the audio-frame relay. Each test drives
 * its helper through broadcasts, direct calls or a MockWebServer, then checks the resulting state
 * or an ordered log of callbacks. Broadcast receivers only run once the main looper is idled, so
 * every broadcast goes through the helper that idles right after sending.
 */
package org.jaltavia.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Looper;
import android.view.Surface;
import android.view.WindowManager;

import com.baijiayun.ContextUtils;
import com.baijiayun.audio.BRTCAudioManager;
import com.baijiayun.audio.BRTCAudioManager.AudioDevice;
import com.baijiayun.blive.context.BLiveError;
import com.baijiayun.blive.utils.SDKTaskQueue;

import org.jaltavia.sdk.adapter.BRTCReport;
import org.jaltavia.sdk.adapter.BRTCReportParams;
import org.jaltavia.sdk.adapter.utils.HandlerManager;
import org.jaltavia.sdk.adapter.vloudcore.BRTCAudioFrameListener;
import org.jaltavia.sdk.adapter.vloudcore.DisplayOrientationDetector;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDisplay;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

@RunWith(RobolectricTestRunner.class)
public class MediaHelpersTest {
    /**
     * Robolectric builds a fresh application for each test, so these fields and the AudioManager
     * state start over in every test method.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private final AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);

    /**
     * Sends the broadcast and then drains the main looper so the audio manager's receivers have
     * acted before the next assertion.
     */
    private void broadcast(Intent intent) {
        app.sendBroadcast(intent);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void audioRoutingFollowsDevicesAndTheUser() {
        // Muting before create proves that create itself unmutes the microphone and turns the
        // speakerphone on, choosing SPEAKER_PHONE as the starting device.
        audio.setMicrophoneMute(true);
        BRTCAudioManager manager = BRTCAudioManager.create(app, audio, null);
        assertEquals(AudioDevice.SPEAKER_PHONE, manager.getSelectedAudioDevice());
        assertTrue(audio.isSpeakerphoneOn());
        assertFalse(audio.isMicrophoneMute());

        // A headset plug with state 1 moves the route to the wired headset, turns the speakerphone
        // off and adds the headset to the device list.
        broadcast(new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", 1));
        assertEquals(AudioDevice.WIRED_HEADSET, manager.getCurrentAudioRoute());
        assertFalse(audio.isSpeakerphoneOn());
        assertTrue(manager.getAudioDevices().contains(AudioDevice.WIRED_HEADSET));

        // A connected Bluetooth headset does not displace the wired headset route; only the
        // explicit select below moves the route to Bluetooth and turns SCO on.
        broadcast(new Intent(BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED).putExtra(BluetoothProfile.EXTRA_STATE, BluetoothProfile.STATE_CONNECTED));
        assertEquals(AudioDevice.WIRED_HEADSET, manager.getCurrentAudioRoute());
        manager.selectAudioDevice(AudioDevice.BLUETOOTH);
        assertEquals(AudioDevice.BLUETOOTH, manager.getCurrentAudioRoute());
        assertTrue(audio.isBluetoothScoOn());

        // Leaving Bluetooth for the earpiece must also switch SCO off.
        manager.selectAudioDevice(AudioDevice.EARPIECE);
        assertEquals(AudioDevice.EARPIECE, manager.getCurrentAudioRoute());
        assertFalse(audio.isBluetoothScoOn());

        // Mute is set again so the assertions show that stop leaves the microphone unmuted and the
        // speakerphone on.
        audio.setMicrophoneMute(true);
        manager.stop();
        assertTrue(audio.isSpeakerphoneOn());
        assertFalse(audio.isMicrophoneMute());
    }

    @Test
    public void audioRoutingPrefersBluetoothThenHeadsetThenDefault() {
        BRTCAudioManager manager = BRTCAudioManager.create(app, audio, null);
        broadcast(new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", 1));
        broadcast(new Intent(BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED).putExtra(BluetoothProfile.EXTRA_STATE, BluetoothProfile.STATE_CONNECTED));
        manager.selectAudioDevice(AudioDevice.BLUETOOTH);
        // The SCO audio-connected broadcast after the selection keeps the route on Bluetooth.
        broadcast(new Intent(BluetoothHeadset.ACTION_AUDIO_STATE_CHANGED).putExtra(BluetoothProfile.EXTRA_STATE, BluetoothHeadset.STATE_AUDIO_CONNECTED));
        assertEquals(AudioDevice.BLUETOOTH, manager.getCurrentAudioRoute());

        // Disconnecting Bluetooth removes it from the device list. A later selection of BLUETOOTH
        // then lands on SPEAKER_PHONE, not on the still-plugged wired headset.
        broadcast(new Intent(BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED).putExtra(BluetoothProfile.EXTRA_STATE, BluetoothProfile.STATE_DISCONNECTED));
        assertFalse(manager.getAudioDevices().contains(AudioDevice.BLUETOOTH));
        manager.selectAudioDevice(AudioDevice.WIRED_HEADSET);
        assertEquals(AudioDevice.WIRED_HEADSET, manager.getCurrentAudioRoute());
        manager.selectAudioDevice(AudioDevice.BLUETOOTH);
        assertEquals(AudioDevice.SPEAKER_PHONE, manager.getCurrentAudioRoute());
        manager.release();
    }

    /**
     * A test task that writes "run", "done" and "cancel" lines into a shared log. It completes
     * only when the test calls setResult or setError.
     */
    private static class Item extends SDKTaskQueue.TaskItem<String> {
        final String name;
        final List<String> log;

        Item(String name, List<String> log) {
            // The listener is built inside the super call, before the fields are assigned, so it
            // captures the constructor parameters name and log rather than the fields.
            super(new SDKTaskQueue.BTaskItemListener() {
                @Override
                public void onTaskShouldRun(SDKTaskQueue.TaskItem item) {
                }

                @Override
                public void onTaskCompleted(SDKTaskQueue.TaskItem item) {
                    log.add("done " + name);
                }
            });
            this.name = name;
            this.log = log;
        }

        @Override
        public void run() {
            log.add("run " + name);
        }

        @Override
        public String getTaskName() {
            return name;
        }

        @Override
        public void onCancel() {
            log.add("cancel " + name);
        }
    }

    @Test
    public void taskQueueRunsInOrderWithPauseRetryRestartAndStop() {
        List<String> log = new ArrayList<>();
        SDKTaskQueue queue = new SDKTaskQueue(new SDKTaskQueue.BTaskQueueListener() {
            @Override
            public boolean areYouNeedPauseTheTaskQueue(SDKTaskQueue q, SDKTaskQueue.TaskItem item) {
                // The queue asks after each finished task whether to pause; answering true exactly
                // when the task has an error is what stops the queue on b's failure.
                return item.getError() != null;
            }

            @Override
            public void onTaskQueueFinished(SDKTaskQueue q) {
                log.add("finished");
            }

            @Override
            public void onTaskQueueShouldStart(SDKTaskQueue q) {
                log.add("start");
            }
        });
        Item a = new Item("a", log), b = new Item("b", log), c = new Item("c", log);
        queue.addTaskItem(a);
        queue.addTaskItem(b);
        // start logs "start" and runs a at once; the pause right after means a's result completes
        // a without letting b run.
        queue.start();
        queue.pause();
        a.setResult("ok");
        assertEquals(SDKTaskQueue.TaskQueueState.Paused, queue.getState());
        // c, added while paused, is appended after b.
        queue.addTaskItem(c);
        queue.resume();
        // An error still fires onTaskCompleted ("done b"), then the pause check above returns
        // true, so the state goes back to Paused.
        b.setError(new BLiveError(1, "failed"));
        assertEquals(SDKTaskQueue.TaskQueueState.Paused, queue.getState());
        // retry reruns b, giving the second "run b"; completing b and then c ends in Completed and
        // "finished".
        queue.retry();
        b.setResult("ok");
        c.setResult("ok");
        assertEquals(SDKTaskQueue.TaskQueueState.Completed, queue.getState());
        assertEquals(List.of("start", "run a", "done a", "run b", "done b", "run b", "done b", "run c", "done c", "finished"), log);

        log.clear();
        // restart runs from a again. stop then cancels all three items in the order they were
        // added, even the finished a, and returns the queue to Initial with items detached.
        queue.restart();
        a.setResult("again");
        queue.stop();
        assertEquals(List.of("start", "run a", "done a", "run b", "cancel a", "cancel b", "cancel c"), log);
        assertEquals(SDKTaskQueue.TaskQueueState.Initial, queue.getState());
        assertNull(a.getQueue());

        log.clear();
        // A start after stop finds no items, so it logs "start" then "finished" at once and
        // reports Completed.
        queue.start();
        assertEquals(List.of("start", "finished"), log);
        assertEquals(SDKTaskQueue.TaskQueueState.Completed, queue.getState());
    }

    @Test
    public void errorReportsReachTheServerAndFailuresAreRetried() throws Exception {
        // Shortens the private static retry delay to 50 ms so the retry after the 500 lands well
        // inside the five-second waits.
        Field retry = BRTCReport.class.getDeclaredField("RETRY_INTERVAL_MS");
        retry.setAccessible(true);
        retry.setInt(null, 50);
        ContextUtils.initialize(app);
        MockWebServer server = new MockWebServer();
        // MockWebServer hands out responses in arrival order: 500 for the first attempt, 200 for
        // its retry, 400 for the 4002 report and 200 for the 4003 report.
        server.enqueue(new MockResponse().setResponseCode(500));
        server.enqueue(new MockResponse());
        server.enqueue(new MockResponse().setResponseCode(400));
        server.enqueue(new MockResponse());
        BRTCReport report = new BRTCReport();
        // These calls before init must send nothing. The four queued responses are matched to the
        // 4001 report, its retry, 4002 and 4003, so any extra request would shift the asserted
        // codes.
        report.dispose();
        report.addReportTask(new BRTCReportParams());
        report.init(server.url("/err").toString());
        BRTCReportParams params = new BRTCReportParams();
        params.appId = "app1";
        params.roomId = "room9";
        params.userId = "u3";
        params.sig = "s";
        params.errCode = 4001;
        params.errMsg = "camera";
        report.addReportTask(params);
        // The same params object is changed and re-added; the asserted codes 4001, 4002 and 4003
        // show that each add keeps the values it had at that call.
        params.errCode = 4002;
        report.addReportTask(params);
        params.errCode = 4003;
        report.addReportTask(params);
        RecordedRequest first = server.takeRequest(5, TimeUnit.SECONDS);
        RecordedRequest second = server.takeRequest(5, TimeUnit.SECONDS);
        // The 400 answer is not retried: the request after it already carries 4003.
        RecordedRequest refused = server.takeRequest(5, TimeUnit.SECONDS);
        RecordedRequest next = server.takeRequest(5, TimeUnit.SECONDS);
        report.dispose();
        server.shutdown();
        // The retry goes to the same path as the failed first attempt.
        assertEquals(first.getPath(), second.getPath());
        // Fields map to query parameters: appId to appid, roomId to rid and errCode to err_code,
        // plus network_type and errMsg wrapped as JSON in ext.
        assertEquals("app1", second.getRequestUrl().queryParameter("appid"));
        assertEquals("room9", second.getRequestUrl().queryParameter("rid"));
        assertEquals("4001", second.getRequestUrl().queryParameter("err_code"));
        assertEquals("MOBILE", second.getRequestUrl().queryParameter("network_type"));
        assertEquals("{\"err_msg\":\"camera\"}", second.getRequestUrl().queryParameter("ext"));
        assertEquals("4002", refused.getRequestUrl().queryParameter("err_code"));
        assertEquals("4003", next.getRequestUrl().queryParameter("err_code"));
    }

    @Test
    public void handlerThreadsAreSharedAndRecreatedWhenDead() throws InterruptedException {
        HandlerManager manager = HandlerManager.instance();
        Handler api = manager.getApiTask();
        // Repeated getApiTask calls on the singleton return the same Handler, and the VloudJava
        // handler runs on a different looper.
        assertSame(api, HandlerManager.instance().getApiTask());
        assertNotSame(api.getLooper(), manager.getVloudJava().getLooper());
        android.os.HandlerThread old = manager.getApiTaskThread();
        // quit and join make the old thread dead, so the next getApiTask must notice this and
        // build a new thread and handler.
        old.quit();
        old.join();
        Handler renewed = manager.getApiTask();
        assertNotSame(api, renewed);
        assertTrue(manager.getApiTaskThread().isAlive());
        assertTrue(renewed.post(() -> { }));
        // destroyInstance makes instance() build a new manager. It is called again at the end so
        // later tests start without this one's threads.
        HandlerManager.destroyInstance();
        assertNotSame(manager, HandlerManager.instance());
        HandlerManager.destroyInstance();
    }

    @Test
    public void orientationBecomesRotationStepsOnChange() {
        List<BRTCDef.BRTCVideoRotation> seen = new ArrayList<>();
        DisplayOrientationDetector detector = new DisplayOrientationDetector(app);
        detector.setListener(seen::add);
        // Only step changes are reported: 10 gives nothing, 100 gives 270, 120 nothing, -1 is
        // skipped, 200 gives 180 and 300 gives 90. One 0 follows from 330 or 45, and 46 gives 270
        // again, so 45 and 46 fall in different steps.
        for (int degrees : new int[]{10, 100, 120, -1, 200, 300, 330, 45, 46}) detector.onOrientationChanged(degrees);
        assertEquals(List.of(BRTCDef.BRTCVideoRotation.BRTCVideoRotation_270, BRTCDef.BRTCVideoRotation.BRTCVideoRotation_180,
                BRTCDef.BRTCVideoRotation.BRTCVideoRotation_90, BRTCDef.BRTCVideoRotation.BRTCVideoRotation_0,
                BRTCDef.BRTCVideoRotation.BRTCVideoRotation_270), seen);

        ShadowDisplay.getDefaultDisplay();
        shadowOf(((WindowManager) app.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay()).setRotation(Surface.ROTATION_90);
        // A display rotation of ROTATION_90 adds exactly one entry; the second check at the same
        // rotation adds none, leaving six.
        detector.checkDisplayRotation();
        detector.checkDisplayRotation();
        assertEquals(6, seen.size());
    }

    @Test
    public void audioFramesReachTheAppListener() {
        BRTCAudioFrameListener relay = new BRTCAudioFrameListener();
        // A frame sent before a listener is set is dropped; only the three frames sent later
        // appear in the list.
        relay.onCapturedRawAudioFrame(new byte[4], 2, 16000, 1, 5L);
        List<String> frames = new ArrayList<>();
        relay.setListener(new BRTCListener.BRTCAudioFrameListener() {
            @Override
            public void onCapturedRawAudioFrame(BRTCDef.BRTCAudioFrame frame) {
                frames.add("raw " + frame.data.length + " " + frame.sampleRate + " " + frame.channel + " " + frame.timestamp);
            }

            @Override
            public void onLocalProcessedAudioFrame(BRTCDef.BRTCAudioFrame frame) {
                frames.add("processed " + frame.sampleRate);
            }

            @Override
            public void onCustomAudioRenderingFrame(BRTCDef.BRTCAudioFrame frame) {
                frames.add("render " + frame.channel);
            }
        });
        // The third to fifth arguments arrive as sampleRate, channel and timestamp, and the byte
        // array is passed through as data: 320 bytes, 16000, 1 and 42 here.
        relay.onCapturedRawAudioFrame(new byte[320], 160, 16000, 1, 42L);
        relay.onLocalProcessedAudioFrame(new byte[320], 160, 48000, 2, 43L);
        relay.onCustomAudioRenderingFrame(new byte[320], 160, 48000, 2, 44L);
        assertEquals(List.of("raw 320 16000 1 42", "processed 48000", "render 2"), frames);
    }
}
