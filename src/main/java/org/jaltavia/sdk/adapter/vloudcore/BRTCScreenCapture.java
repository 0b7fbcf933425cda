/*
 * Runs the Android screen-capture permission flow and holds the capturer built from its result.
 * doScreenSetup registers a receiver and launches BRTCScreenCaptureActivity. That activity records
 * itself in a static field, broadcasts that it exists, and in onActivityResult posts
 * MSG_SCREEN_INIT_PROJECTION or MSG_SCREEN_QUIT to the setup handler and notifies the event
 * handler. initProjection turns a granted result into a ScreenCapturerAndroid, which pause and
 * resume switch on and off. start and stop move mState between idle and initializing and post
 * MSG_SCREEN_START or MSG_SCREEN_STOP, so setHandler must be called before start can succeed.
 */
package org.jaltavia.sdk.adapter.vloudcore;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.PixelFormat;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.baijiayun.ScreenCapturerAndroid;
import com.baijiayun.utils.LogUtil;

import java.util.concurrent.atomic.AtomicInteger;

import org.jaltavia.sdk.adapter.MainThreadProxyEventHandler;
import org.jaltavia.webrtc.sdk.util.Utils;

@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public class BRTCScreenCapture {
    /**
     * Used for system services, for receiver registration and for launching the activity.
     * FLAG_ACTIVITY_NEW_TASK lets that launch work from a context that is not an Activity.
     */
    private final Context mContext;

    /**
     * The overlay view currently added to the WindowManager. It is set only when permission allows
     * the add, and hideFloatingWindow clears it on the UI thread.
     */
    private View mFloatingWindow;
    /**
     * Set true when the user grants capture. Set false by stop and on the quit path in
     * onActivityResult.
     */
    private boolean isEnabled;
    /**
     * Holds SCREEN_STATE_IDLE or SCREEN_STATE_INITIALIZING. It is atomic because start and stop
     * write it from the caller's thread while the activity reads and writes it on the main thread.
     */
    private final AtomicInteger mState;
    private static final String TAG = "BRTCScreenCapture";
    public static final int SCREEN_STATE_IDLE = 0;
    public static final int SCREEN_STATE_INITIALIZING = 1;
    /**
     * These are Message.what values for mScreenSetupHandler, a separate set from the SCREEN_STATE
     * values above.
     */
    public static final int MSG_SCREEN_INIT_PROJECTION = 2;
    public static final int MSG_SCREEN_START = 3;
    public static final int MSG_SCREEN_STOP = 4;
    public static final int MSG_SCREEN_QUIT = 5;
    /**
     * Action of the broadcast the activity sends from onCreate; doScreenSetup registers
     * mScreenBroadcastReceiver for it.
     */
    public static final String ASSISTANT_ACTIVITY_CREATED_INTENT = "BRTCScreenCapture.OnAssistantActivityCreated";
    private final BroadcastReceiver mScreenBroadcastReceiver;
    private MainThreadProxyEventHandler mEventHandler;
    private Handler mScreenSetupHandler;
    private ScreenCapturerAndroid mScreenCapturerAndroid;
    @SuppressLint("StaticFieldLeak")
    public static BRTCScreenCaptureActivity mScreenCaptureActivity;
    /**
     * initProjection accepts only this request code; any other code reports error -1308.
     */
    public static final int MEDIA_PROJECTION_REQUEST_CODE = 1001;
    public MediaProjectionManager mMediaProjectManager;


    public static void setmScreenCaptureActivity(BRTCScreenCaptureActivity activity) {
        mScreenCaptureActivity = activity;
    }

    public enum SCREEN_SHARE_ERROR_CODE {
        NO_ERROR,
        INVALID_STATE,
        OS_VERSION_UNSUPPORT,
        ALREADY_START,
    }

    public BRTCScreenCapture(Context context) {
        mScreenBroadcastReceiver = new ScreenBroadcastReceiver(this);
        mContext = context;
        mState = new AtomicInteger(SCREEN_STATE_IDLE);
    }

    /**
     * The receiver is registered before the activity starts, so the broadcast sent from the
     * activity's onCreate is not missed.
     */
    public void doScreenSetup() {
        if(mMediaProjectManager == null) {
            mMediaProjectManager = (MediaProjectionManager) mContext.getSystemService(Context.MEDIA_PROJECTION_SERVICE);
        }
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ASSISTANT_ACTIVITY_CREATED_INTENT);
        mContext.registerReceiver(mScreenBroadcastReceiver, intentFilter);
        Intent intent = new Intent(mContext, BRTCScreenCaptureActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(intent);
    }

    /**
     * Posted to the UI thread, like the add in showFloatingWindow. A second call finds the field
     * null and does nothing.
     */
    public void hideFloatingWindow() {
        Utils.runOnUiThread(() -> {
            if (null != mFloatingWindow) {
                WindowManager windowManager = (WindowManager)mFloatingWindow.getContext().getSystemService(Context.WINDOW_SERVICE);
                windowManager.removeViewImmediate(mFloatingWindow);
                mFloatingWindow = null;
            }
        });
    }

    /**
     * Unregisters the receiver first and ignores the IllegalArgumentException Android throws when
     * it is not registered. A wrong request code or a resultCode other than RESULT_OK (for example
     * a cancelled dialog) reports -1308 and returns null, keeping any earlier capturer. On success
     * the new capturer replaces the stored one, and its projection callback reports -7001 when the
     * projection stops.
     */
    public final ScreenCapturerAndroid initProjection(int requestCode, int resultCode, Intent data) {
        try {
            mContext.unregisterReceiver(mScreenBroadcastReceiver);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            Log.e(TAG, "initProjection: error:" + e.getMessage());
        }
        if (requestCode != MEDIA_PROJECTION_REQUEST_CODE) {
            LogUtil.d(TAG, "Unknown request code: " + requestCode);
            if (mEventHandler != null) {
                mEventHandler.onError(-1308, "", null);
            }
            return null;
        }
        if (resultCode != Activity.RESULT_OK) {
            LogUtil.e(TAG, "Screen Cast Permission Denied, resultCode: " + resultCode);
            if (mEventHandler != null) {
                mEventHandler.onError(-1308, "", null);
            }
            return null;
        }
        mScreenCapturerAndroid = new ScreenCapturerAndroid(data, new MediaProjection.Callback() {
            @Override
            public void onStop() {
                LogUtil.w(TAG, "User stopped MediaProjection");
                if (mEventHandler != null) {
                    mEventHandler.onError(-7001, "", null);
                }
            }
        });
        return mScreenCapturerAndroid;
    }

    public boolean isEnabled() {
        return isEnabled;
    }

    /**
     * Returns false until initProjection has built a capturer; otherwise turns its stream off and
     * returns true. resume mirrors this.
     */
    public boolean pause() {
        if(mScreenCapturerAndroid == null) {
            return false;
        }

        mScreenCapturerAndroid.enableScreenStream(false);
        return true;
    }

    /**
     * Unlike initProjection, an IllegalArgumentException from a receiver that is not registered
     * reaches the caller.
     */
    public final void rejectProjection() {
        mContext.unregisterReceiver(mScreenBroadcastReceiver);
    }

    public boolean resume() {
        if(mScreenCapturerAndroid == null) {
            return false;
        }

        mScreenCapturerAndroid.enableScreenStream(true);
        return true;
    }

    public void setEventHandler(MainThreadProxyEventHandler eventHandler) {
        mEventHandler = eventHandler;
    }

    public void setHandler(Handler handler) {
        mScreenSetupHandler = handler;
    }

    /**
     * A null view is ignored. On Android 6.0 and later without overlay permission, only a toast is
     * shown and the view is not kept. Window type: Android 8.0 and later use APPLICATION_OVERLAY,
     * API 25 and 26 would use TYPE_PHONE (SDK_INT > N), and API 24 and below use TYPE_TOAST.
     */
    public void showFloatingWindow(View floatingWindow) {
        if (floatingWindow != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.canDrawOverlays(floatingWindow.getContext())) {
                Toast.makeText(mContext.getApplicationContext(), "Can't show floating window for no drawing overlay permission", Toast.LENGTH_SHORT).show();
            } else {
                mFloatingWindow = floatingWindow;
                WindowManager windowManager = (WindowManager)floatingWindow.getContext().getSystemService(Context.WINDOW_SERVICE);
                int flag = WindowManager.LayoutParams.TYPE_TOAST;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    flag = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
                } else if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N){
                    flag = WindowManager.LayoutParams.TYPE_PHONE;
                }
                WindowManager.LayoutParams param = new WindowManager.LayoutParams(flag);
                // Not focusable, so key input stays with the app underneath. Touches outside the
                // view are reported to it.
                param.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
                param.flags |= WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH;
                param.width = WindowManager.LayoutParams.WRAP_CONTENT;
                param.height = WindowManager.LayoutParams.WRAP_CONTENT;
                param.format = PixelFormat.TRANSLUCENT;
                Utils.runOnUiThread(() -> windowManager.addView(floatingWindow, param));
            }
        }
    }

    /**
     * Checks run in order and the first failure is returned: a non-idle state, an old OS, a
     * permission activity still open, or no setup handler. removeMessages before sending keeps at
     * most one MSG_SCREEN_START pending.
     */
    public SCREEN_SHARE_ERROR_CODE start () {
        if (mState.get() != SCREEN_STATE_IDLE) {
            return SCREEN_SHARE_ERROR_CODE.INVALID_STATE;
        }

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return SCREEN_SHARE_ERROR_CODE.OS_VERSION_UNSUPPORT;
        }

        if (mScreenCaptureActivity != null) {
            LogUtil.e(TAG, "start failed you may best confim the user permission");
            return SCREEN_SHARE_ERROR_CODE.ALREADY_START;
        }
        // The state is set after the handler check, so a null handler returns INVALID_STATE and
        // leaves the capture idle for a later start.
        if (mScreenSetupHandler == null) {
            LogUtil.e(TAG, "start failed mScreenSetupHandler is null");
            return SCREEN_SHARE_ERROR_CODE.INVALID_STATE;
        }
        mState.set(SCREEN_STATE_INITIALIZING);
        mScreenSetupHandler.removeMessages(MSG_SCREEN_START);
        mScreenSetupHandler.sendEmptyMessage(MSG_SCREEN_START);
        return SCREEN_SHARE_ERROR_CODE.NO_ERROR;
    }

    /**
     * An idle capture returns false. Otherwise the state and isEnabled are reset even when no
     * handler is set to receive MSG_SCREEN_STOP, so a later start is accepted.
     */
    public boolean stop() {
        if (mState.get() == SCREEN_STATE_IDLE) {
            return false;
        }

        if (mScreenSetupHandler != null) {
            mScreenSetupHandler.removeMessages(MSG_SCREEN_STOP);
            mScreenSetupHandler.sendEmptyMessage(MSG_SCREEN_STOP);
        }

        mState.set(SCREEN_STATE_IDLE);
        isEnabled = false;
        return true;
    }

    public static class BRTCScreenCaptureActivity extends Activity {
        public BRTCScreenCapture mScreenCapture;

        @Override
        protected void onCreate(@Nullable Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setmScreenCaptureActivity(this);
            sendBroadcast(new Intent(ASSISTANT_ACTIVITY_CREATED_INTENT));

        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            if(mScreenCapture == null) {
                LogUtil.w(TAG, "mScreenCapture is null ");
            } else if(mScreenCapture.mState == null || mScreenCapture.mState.get() == SCREEN_STATE_IDLE || data == null) {
                if(mScreenCapture.mState != null) {
                    mScreenCapture.mState.set(SCREEN_STATE_IDLE);
                }
                mScreenCapture.isEnabled = false;
                // The message carries the request code, result code and data unchanged, so the
                // handler sees the same values this method received.
                Message msg = new Message();
                msg.what = MSG_SCREEN_QUIT;
                msg.arg1 = requestCode;
                msg.arg2 = resultCode;
                msg.obj = data;
                // The message goes to the handler and the callback to the event handler, each
                // when it is set.
                if (mScreenCapture.mScreenSetupHandler != null) {
                    mScreenCapture.mScreenSetupHandler.removeMessages(MSG_SCREEN_QUIT);
                    mScreenCapture.mScreenSetupHandler.sendMessage(msg);
                }
                if (mScreenCapture.mEventHandler != null) {
                    mScreenCapture.mEventHandler.onScreenCaptureStoped(0);
                }

            } else {
                LogUtil.i(TAG, "允许共享: " + resultCode);

                Message msg = new Message();
                msg.what = MSG_SCREEN_INIT_PROJECTION;
                msg.arg1 = requestCode;
                msg.arg2 = resultCode;
                msg.obj = data;
                mScreenCapture.isEnabled = true;
                if (mScreenCapture.mScreenSetupHandler != null) {
                    mScreenCapture.mScreenSetupHandler.removeMessages(MSG_SCREEN_INIT_PROJECTION);
                    mScreenCapture.mScreenSetupHandler.sendMessage(msg);
                }
                if (mScreenCapture.mEventHandler != null) {
                    mScreenCapture.mEventHandler.onScreenCaptureStarted();
                }

            }
            // Runs on every path. Clearing the static field lets start accept a new request
            // instead of returning ALREADY_START.
            finish();
            mScreenCapture = null;
            setmScreenCaptureActivity(null);
        }
    }
}
