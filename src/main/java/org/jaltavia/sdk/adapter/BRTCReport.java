package org.jaltavia.sdk.adapter;

import android.net.Uri;
import android.os.Build;

import com.baijiayun.ThreadUtils;
import com.baijiayun.utils.LogUtil;

import java.util.concurrent.BlockingDeque;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingDeque;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.jaltavia.sdk.adapter.utils.HttpsUtils;
import org.jaltavia.sdk.adapter.utils.NetworkUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Queues error reports and sends each as one HTTP GET on a single worker thread, one task at a
 * time, retrying failed sends from the front of the queue.
 */
public class BRTCReport {
    private final static String TAG = "BRTCSDKErrReport";
    static private int RETRY_INTERVAL_MS = 8000;
    private final static int TASK_EXECUTE_TIMEOUT_MS = 20000;
    /**
     * The deque lets retries and StopTask jump ahead of queued reports with addFirst, while new
     * reports go to the tail with addLast.
     */
    private BlockingDeque<Task> reportQueue = new LinkedBlockingDeque<>();
    private ReportThread reportThread;
    private String sdkDomain;

    private interface TaskEvents {
        /**
         * Task process type
         */
        void onFinished();

        void onError();
    }

    private interface Task {
        /**
         * Tasks that are executed in a thread queue
         */
        String getTaskName();

        boolean doTask(TaskEvents taskEvents);
    }

    /**
     * A queue marker only: the worker loop matches it by name and leaves without calling doTask.
     */
    private class StopTask implements Task {
        StopTask() {
        }

        public String getTaskName() {
            return "StopTask";
        }

        public boolean doTask(TaskEvents taskEvents) {
            return false;
        }
    }

    private class ReportTask implements Task {
        private String reportURL;
        private int errCode;

        /**
         * With null params, reportURL stays null, so a later doTask on this task throws
         * NullPointerException on the worker thread instead of reporting an error.
         */
        ReportTask(BRTCReportParams params) {
            if (params != null)
                buildReportURL(params);
        }

        private void buildReportURL(BRTCReportParams params) {
            JSONObject extObj = new JSONObject();
            try {
                String errMsg = params.errMsg;
                if (errMsg == null)
                    errMsg = "";
                // A null message is sent as an empty string, so err_msg is always present in ext.
                extObj.put("err_msg", errMsg);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            errCode = params.errCode;
            // Values are URL-encoded, so characters such as & or # in a value stay in that value.
            reportURL = sdkDomain + "?appid=" + Uri.encode(params.appId)
                    + "&rid=" + Uri.encode(params.roomId)
                    + "&uid=" + Uri.encode(params.userId)
                    + "&rtc_type=" + params.rtcType
                    + "&sig=" + Uri.encode(params.sig)
                    + "&sdk_ver=2.9.9"
                    + "&os=Android"
                    + "&os_ver=" + Uri.encode(android.os.Build.VERSION.RELEASE)
                    + "&err_code=" + params.errCode
                    + "&network_type=" + Uri.encode(NetworkUtils.getNetworkType())
                    + "&carrier_name=" + Uri.encode(NetworkUtils.getSimOperatorName())
                    + "&device=" + Uri.encode(android.os.Build.MANUFACTURER + android.os.Build.MODEL)
                    + "&ext=" + Uri.encode(extObj.toString());
            // The signature is masked so it does not end up in the log
            LogUtil.i(TAG, reportURL.replaceAll("&sig=[^&]*", "&sig=***"));
        }

        /**
         * Runs on the worker thread, so the sleep holds back every other queued report for
         * RETRY_INTERVAL_MS. There is no retry limit: a report that keeps failing to connect or
         * meets a server error is tried again every 8000 ms for as long as the thread runs.
         */
        private void addToQueueAfterFailed() {
            LogUtil.w(TAG, "Failed to send error report, try after " + RETRY_INTERVAL_MS + " ms");
            try {
                Thread.sleep(RETRY_INTERVAL_MS);
            }catch (InterruptedException e) {
                LogUtil.e(TAG, "addToQueueAfterFailed catch InterruptedException: " + e.getMessage());
                e.printStackTrace();
                // Restores the interrupt flag so the worker loop sees it and ends; the task is
                // still put back on the queue.
                Thread.currentThread().interrupt();
            }
            // addFirst makes the failed report the next one taken, so reports keep their order.
            reportQueue.addFirst(this);
        }

        public String getTaskName() { return "ReportTask"; }

        public boolean doTask(TaskEvents taskEvents) {
            // An empty URL is counted as done through onError and is not retried.
            if (reportURL.isEmpty()) {
                taskEvents.onError();
                return false;
            }

            OkHttpClient mOkHttpClient = HttpsUtils.getX509TrustHttpsClientBuilder().build();
            Request request;
            // An address that can't be read (no domain yet, or a bad one) can never be sent, so
            // the report is dropped like an empty one instead of ending the worker.
            try {
                request = new Request.Builder()
                        .url(reportURL)
                        .get()
                        .build();
            } catch (IllegalArgumentException ex) {
                taskEvents.onError();
                return false;
            }
            Call call = mOkHttpClient.newCall(request);
            // Only a server error is tried again; a refused report (4xx) would be refused again.
            try (Response response = call.execute()) {
                if (response.code() >= 500) {
                    addToQueueAfterFailed();
                }
            } catch(Exception ex) {
                addToQueueAfterFailed();
                ex.printStackTrace();
            }finally {
                // Runs after the failure path as well, so onFinished fires only after the retry
                // sleep. With an 8000 ms sleep this stays under the 20000 ms latch wait.
                taskEvents.onFinished();
            }
            return true;
        }

    }

    private class ReportThread extends Thread {
        /**
         * Read by the caller's thread in waitForReady and written by this thread.
         */
        private volatile boolean running;
        ReportThread() {
        }

        public boolean isRunning(){
            return running;
        }

        public final void quit() {
            running = false;
        }

        public void run() {
            super.run();
            running = true;
            // quit() only clears the flag; a thread blocked in take() keeps waiting until a task
            // arrives, which is why dispose also queues a StopTask.
            while (!this.isInterrupted() && running) {
                try {
                    // take() blocks and never returns null, so the null check below is defensive
                    // only.
                    Task task = reportQueue.take();
                    if (task == null)
                        continue;

                    if (task.getTaskName().compareToIgnoreCase("StopTask") == 0) {
                        LogUtil.i(TAG,"Receive stop task, quit thread loop");
                        break;
                    }

                    final CountDownLatch latch = new CountDownLatch(1);
                    task.doTask(new TaskEvents() {
                        public void onError() {
                            latch.countDown();
                        }

                        public void onFinished() {
                            latch.countDown();
                        }
                    });

                    // The wait stops after 20000 ms even if the task never signals, so one task
                    // that hangs cannot stall the queue forever.
                    ThreadUtils.awaitUninterruptibly(latch, TASK_EXECUTE_TIMEOUT_MS);
                } catch(InterruptedException e) {
                    LogUtil.e(TAG, "ReportThread catch InterruptedException: " + e.getMessage());
                    e.printStackTrace();
                    Thread.currentThread().interrupt();
                }
            }
            LogUtil.i(TAG, "BRTCReport thread finished");
        }

        /**
         * Blocks the caller in 20 ms steps until run() has set running; if the thread exits before
         * that, this loop never ends.
         */
        public final void waitForReady() {
            while (!running) {
                try {
                    Thread.sleep(20L);
                } catch (InterruptedException e) {
                    LogUtil.e(TAG, "ReportThread waitForReady catch InterruptedException: " + e.getMessage());
                    e.printStackTrace();
                    Thread.currentThread().interrupt();
                }
                LogUtil.i(TAG, "wait for " + BRTCReport.class.getSimpleName());
            }
        }
    }

    /**
     * Each call replaces the domain, but only the first call, or the first after dispose, starts a
     * worker. URLs already built keep the old domain.
     */
    public void init(String log_domain) {
        sdkDomain = log_domain;

        if (reportThread == null)
        {
            reportThread = new ReportThread();
            reportThread.start();
            reportThread.waitForReady();
        }
        LogUtil.i(TAG, "BRTCReport init");
    }

    public void dispose() {
        // StopTask goes to the head, so the worker stops before the reports still queued; those
        // wait for the next worker started by init. With no worker running nothing is queued.
        if (reportThread != null) {
            reportQueue.addFirst(new StopTask());
            reportThread.quit();
            reportThread = null;
        }
        LogUtil.i(TAG, "BRTCReport dispose");
    }

    /**
     * Reports added before init are kept until a worker starts; their address is built with the
     * domain in place when the report was built, so one built with no domain is dropped.
     */
    public void addReportTask(BRTCReportParams params) {
        if (reportQueue != null) {
            reportQueue.addLast(new ReportTask(params));
        }
    }

}
