package org.jaltavia;

import android.content.Context;
import android.media.AudioManager;
import android.os.Handler;
import android.util.Log;

import com.baijiayun.ContextUtils;
import com.baijiayun.audio.BRTCAudioManager;

import org.jaltavia.sdk.adapter.BRTCReport;
import org.jaltavia.sdk.adapter.BRTCReportParams;
import org.jaltavia.sdk.adapter.utils.HandlerManager;
import org.jaltavia.sdk.adapter.vloudcore.DisplayOrientationDetector;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.net.InetAddress;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

/** The README's media-layer example, run under the host: mvn test -Dtest=MediaLayerExample */
@RunWith(RobolectricTestRunner.class)
public class MediaLayerExample {

    @Test
    public void run() throws Exception {
        ShadowLog.stream = System.out;
        MockWebServer server = new MockWebServer();
        server.enqueue(new MockResponse());
        server.start(InetAddress.getLoopbackAddress(), 8361);
        Context context = RuntimeEnvironment.getApplication();

        ContextUtils.initialize(context);
        BRTCAudioManager audio = BRTCAudioManager.create(context,
                (AudioManager) context.getSystemService(Context.AUDIO_SERVICE), null);
        audio.selectAudioDevice(BRTCAudioManager.AudioDevice.EARPIECE);

        BRTCReport report = new BRTCReport();
        report.init("http://localhost:8361/report");
        BRTCReportParams params = new BRTCReportParams();
        params.appId = "app"; params.roomId = "room"; params.errCode = 4001; params.errMsg = "camera busy";
        report.addReportTask(params);

        DisplayOrientationDetector orientation = new DisplayOrientationDetector(context);
        orientation.setListener(rotation -> Log.i("media", "rotate to " + rotation));
        orientation.enable();
        orientation.onOrientationChanged(90);

        Handler engineThread = HandlerManager.instance().getVloudJava();
        engineThread.post(() -> System.out.println("running on " + Thread.currentThread().getName()));
        System.out.println("report server got " + server.takeRequest(5, TimeUnit.SECONDS).getRequestUrl());
        audio.stop();
        report.dispose();
        server.shutdown();
    }
}
