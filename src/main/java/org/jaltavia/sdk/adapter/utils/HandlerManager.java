/*
 * Keeps two shared background threads, each with a Handler bound to its Looper, and hands them out
 * through one lazily created instance. instance() creates that instance and starts both threads.
 * Each getter first checks whether its thread is null or no longer alive, and if so starts a new
 * thread and builds a new Handler, so callers still get a working Handler after destroyInstance or
 * after a thread dies. destroyInstance asks each live thread to quit, waits for it for a bounded
 * time, and clears the thread references and the instance. apiTask and vloudJava keep their old
 * Handlers until init or a getter replaces them.
 */
package org.jaltavia.sdk.adapter.utils;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.HandlerThread;

import com.baijiayun.utils.LogUtil;

public class HandlerManager {
    /**
     * Each Handler posts to the Looper of the thread declared two lines below it, and every place
     * that starts a new thread also builds a new Handler for it.
     */
    private static Handler apiTask;
    private static Handler vloudJava;
    private static HandlerThread apiTaskThread;
    private static HandlerThread vloudJavaThread;

    /**
     * Each lock guards the rebuild of one thread and Handler pair, so rebuilding one pair never
     * waits on the other.
     */
    private static final Object vloudJavaObj = new Object();
    private static final Object apiTaskObj = new Object();

    private static HandlerManager handlerManager;
    private static final String TAG = "HandlerManager";

    @SuppressLint("NewApi")
    public synchronized static void destroyInstance() {
        // quitSafely lets messages that are already due run before the Looper stops; join waits at
        // most 2000 ms, so shutdown returns even if a message is still running.
        if (apiTaskThread != null && apiTaskThread.isAlive()) {
            apiTaskThread.quitSafely();
            try {
                apiTaskThread.join(2000);
            } catch (InterruptedException e) {
                e.printStackTrace();
                Thread.currentThread().interrupt();
            }
        }
        if (vloudJavaThread != null && vloudJavaThread.isAlive()) {
            vloudJavaThread.quitSafely();
            try {
                vloudJavaThread.join(2000);
            } catch (InterruptedException e) {
                e.printStackTrace();
                Thread.currentThread().interrupt();
            }
        }

        // With these cleared, the next instance() call or getter starts fresh threads instead of
        // reusing stopped ones.
        apiTaskThread = null;
        vloudJavaThread = null;
        handlerManager = null;
    }

    /**
     * Called only from instance(). The null checks reuse any thread a getter started after
     * destroyInstance, so instance() never starts a second thread of the same kind.
     */
    private void init(){
        if(apiTaskThread == null) {
            apiTaskThread = new HandlerThread("APITaskThread");
            apiTaskThread.start();
            apiTask = new Handler(apiTaskThread.getLooper());
        }
        if(vloudJavaThread == null) {
            vloudJavaThread = new HandlerThread("VloudJavaThread");
            vloudJavaThread.start();
            vloudJava = new Handler(vloudJavaThread.getLooper());
        }
    }

    /**
     * Synchronized on the class, so two threads calling at once still create and start only one
     * instance.
     */
    public synchronized static HandlerManager instance() {
        if (handlerManager == null) {
            handlerManager = new HandlerManager();
            handlerManager.init();
        }
        return handlerManager;
    }

    /**
     * Checks outside the lock, then again inside it, so a thread that has died is replaced only
     * once. The Handler is read under the lock, so a caller on another thread gets the one of the
     * thread it found alive.
     */
    public Handler getApiTask() {
        if (apiTaskThread == null || !apiTaskThread.isAlive()) {
            synchronized (apiTaskObj) {
                if (apiTaskThread == null || !apiTaskThread.isAlive()) {
                    LogUtil.w(TAG, "api task handler is invalid, reset new api task handler");
                    apiTaskThread = new HandlerThread("APITaskThread");
                    apiTaskThread.start();
                    apiTask = new Handler(apiTaskThread.getLooper());
                }
            }
        }

        synchronized (apiTaskObj) {
            return apiTask;
        }
    }

    /**
     * Holds the instance lock and then vloudJavaObj. The Handler returned matches the thread that
     * was alive or newly started at the check.
     */
    public synchronized Handler getVloudJava() {
        if (vloudJavaThread == null || !vloudJavaThread.isAlive()) {
            synchronized (vloudJavaObj) {
                if (vloudJavaThread == null || !vloudJavaThread.isAlive()) {
                    LogUtil.w(TAG, "vloud java handler is invalid, reset new vloud java handler");
                    vloudJavaThread = new HandlerThread("VloudJavaThread");
                    vloudJavaThread.start();
                    vloudJava = new Handler(vloudJavaThread.getLooper());
                }
            }
        }
        return vloudJava;
    }

    /**
     * Rebuilding here also replaces apiTask, so a later getApiTask returns a Handler on the thread
     * this method returns.
     */
    public synchronized HandlerThread getApiTaskThread() {
        if (apiTaskThread == null || !apiTaskThread.isAlive()) {
            synchronized (apiTaskObj) {
                if (apiTaskThread == null || !apiTaskThread.isAlive()) {
                    LogUtil.w(TAG, "api task thread is invalid, reset new api task handler");
                    apiTaskThread = new HandlerThread("APITaskThread");
                    apiTaskThread.start();
                    apiTask = new Handler(apiTaskThread.getLooper());
                }
            }
        }

        return apiTaskThread;
    }

    /**
     * Same check-then-lock rebuild as the vloudJava getter, but without the instance lock.
     */
    public HandlerThread getVloudJavaThread() {
        if (vloudJavaThread == null || !vloudJavaThread.isAlive()) {
            synchronized (vloudJavaObj) {
                if (vloudJavaThread == null || !vloudJavaThread.isAlive()) {
                    LogUtil.w(TAG, "vloud java thread is invalid, reset new vloud java handler");
                    vloudJavaThread = new HandlerThread("VloudJavaThread");
                    vloudJavaThread.start();
                    vloudJava = new Handler(vloudJavaThread.getLooper());
                }
            }
        }
        return vloudJavaThread;
    }

}
