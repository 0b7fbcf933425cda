/*
 * Tracks whether a Bluetooth headset is connected and whether its SCO audio link is up, as a
 * State, for the owning BRTCAudioManager. start() registers for the headset connection and audio
 * broadcasts and asks the adapter for the headset profile proxy. From then on, the profile
 * listener and the receiver move the state, and each change they handle calls the owner's
 * updateAudioDeviceState through a weak reference. The owner drives startScoAudio and stopScoAudio
 * and reads getState, and stop() undoes start(). UNINITIALIZED doubles as the "not started" mark:
 * every callback returns early while in it, so events before start or after stop are ignored.
 */
package com.baijiayun.audio;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;

import com.baijiayun.utils.LogUtil;

import java.lang.ref.WeakReference;

/**
 * Follows the Bluetooth headset and its SCO audio link for {@link BRTCAudioManager}: the headset
 * profile and the headset broadcasts give the state, and each change asks the audio manager to
 * route again.
 */
@SuppressLint("MissingPermission")
public class BRTCBluetoothManager {
    private static final String TAG = "BRTCBluetoothManager";

    /**
     * SCO_CONNECTING is entered only through startScoAudio and SCO_DISCONNECTING only through
     * stopScoAudio; SCO_CONNECTED comes from the audio broadcast.
     */
    public enum State {
        UNINITIALIZED, ERROR, HEADSET_UNAVAILABLE, HEADSET_AVAILABLE, SCO_DISCONNECTING, SCO_CONNECTING, SCO_CONNECTED
    }

    private final Context context;
    private final AudioManager audioManager;
    /**
     * Held weakly so this manager does not keep the audio manager alive; once that has been
     * collected, updateAudioRoute does nothing.
     */
    private final WeakReference<BRTCAudioManager> owner;
    /**
     * Starts UNINITIALIZED. start() moves it to HEADSET_UNAVAILABLE only when an adapter exists,
     * and that is what lets the callbacks act.
     */
    private State state = State.UNINITIALIZED;
    private BluetoothAdapter adapter;
    /**
     * The headset profile proxy. It is null until onServiceConnected delivers it, and again after
     * the service disconnects or stop() closes it. updateDevice needs it to query devices.
     */
    private BluetoothHeadset headset;

    private final BluetoothProfile.ServiceListener profileListener = new BluetoothProfile.ServiceListener() {
        @Override
        public void onServiceConnected(int profile, BluetoothProfile proxy) {
            // Other profiles are ignored, as is a connection that arrives after stop() reset the
            // state. The proxy is stored and the owner asked to re-route, but the state is not
            // changed here; it moves through updateDevice or the broadcasts.
            if (profile != BluetoothProfile.HEADSET || state == State.UNINITIALIZED) return;
            headset = (BluetoothHeadset) proxy;
            updateAudioRoute();
        }

        @Override
        public void onServiceDisconnected(int profile) {
            if (profile != BluetoothProfile.HEADSET || state == State.UNINITIALIZED) return;
            // SCO is torn down while the state still says connecting or connected. stopScoAudio
            // checks that state, so setting HEADSET_UNAVAILABLE first would skip the teardown.
            stopScoAudio();
            headset = null;
            state = State.HEADSET_UNAVAILABLE;
            updateAudioRoute();
        }
    };

    private final BroadcastReceiver headsetReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Broadcasts that arrive before start() or after stop() are dropped by this guard.
            if (state == State.UNINITIALIZED) return;
            if (BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED.equals(intent.getAction())) {
                // Intermediate connection states such as connecting keep the current state but
                // still trigger the re-route below.
                int connection = intent.getIntExtra(BluetoothProfile.EXTRA_STATE, BluetoothProfile.STATE_DISCONNECTED);
                if (connection == BluetoothProfile.STATE_CONNECTED) {
                    state = State.HEADSET_AVAILABLE;
                } else if (connection == BluetoothProfile.STATE_DISCONNECTED) {
                    // Same order as on service disconnect: SCO is stopped before the state leaves
                    // the SCO values that stopScoAudio looks for.
                    stopScoAudio();
                    state = State.HEADSET_UNAVAILABLE;
                }
            } else if (BluetoothHeadset.ACTION_AUDIO_STATE_CHANGED.equals(intent.getAction())) {
                int audio = intent.getIntExtra(BluetoothProfile.EXTRA_STATE, BluetoothHeadset.STATE_AUDIO_DISCONNECTED);
                if (audio == BluetoothHeadset.STATE_AUDIO_CONNECTED) {
                    state = State.SCO_CONNECTED;
                } else if (audio == BluetoothHeadset.STATE_AUDIO_DISCONNECTED && state != State.HEADSET_UNAVAILABLE) {
                    state = State.HEADSET_AVAILABLE;
                }
            } else {
                // Any other action is neither logged nor re-routed.
                return;
            }
            LogUtil.d(TAG, "headset broadcast " + intent.getAction() + ", state=" + state);
            updateAudioRoute();
        }
    };

    private BRTCBluetoothManager(Context context, AudioManager audioManager, WeakReference<BRTCAudioManager> owner) {
        this.context = context;
        this.audioManager = audioManager;
        this.owner = owner;
    }

    public static BRTCBluetoothManager create(Context context, AudioManager audioManager, WeakReference<BRTCAudioManager> owner) {
        return new BRTCBluetoothManager(context, audioManager, owner);
    }

    public State getState() {
        return state;
    }

    /** Starts following the headset; without a Bluetooth adapter the state stays UNINITIALIZED. */
    public void start() {
        // A second start is a no-op. So is a start with no adapter, and stop() then also returns
        // early because the state is still UNINITIALIZED.
        if (state != State.UNINITIALIZED) return;
        BluetoothManager manager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        adapter = manager == null ? null : manager.getAdapter();
        if (adapter == null) {
            LogUtil.w(TAG, "no Bluetooth adapter");
            return;
        }
        // The state leaves UNINITIALIZED before the receiver is registered, so the guards do not
        // drop the first broadcast.
        state = State.HEADSET_UNAVAILABLE;
        IntentFilter filter = new IntentFilter(BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED);
        filter.addAction(BluetoothHeadset.ACTION_AUDIO_STATE_CHANGED);
        // With no permission and no scheduler given, broadcasts are delivered on the main thread.
        context.registerReceiver(headsetReceiver, filter, null, null);
        try {
            // The proxy arrives later through profileListener. A SecurityException leaves the
            // receiver registered and headset null, so only broadcasts move the state.
            adapter.getProfileProxy(context, profileListener, BluetoothProfile.HEADSET);
        } catch (SecurityException e) {
            LogUtil.w(TAG, "no Bluetooth permission: " + e.getMessage());
        }
    }

    public void stop() {
        // Only a started manager unregisters, matching the single registration in start().
        if (state == State.UNINITIALIZED) return;
        stopScoAudio();
        context.unregisterReceiver(headsetReceiver);
        // The proxy is closed only if it was delivered. The adapter is set here, because the state
        // left UNINITIALIZED only after one was found.
        if (headset != null) adapter.closeProfileProxy(BluetoothProfile.HEADSET, headset);
        headset = null;
        state = State.UNINITIALIZED;
    }

    /** Asks the headset profile, when it is connected, whether a headset is there. */
    public void updateDevice() {
        if (state == State.UNINITIALIZED || headset == null) return;
        try {
            // This overwrites any SCO state: a headset with SCO connected reads back as
            // HEADSET_AVAILABLE after this call.
            state = headset.getConnectedDevices().isEmpty() ? State.HEADSET_UNAVAILABLE : State.HEADSET_AVAILABLE;
        } catch (SecurityException e) {
            LogUtil.w(TAG, "no Bluetooth permission: " + e.getMessage());
        }
    }

    /** Opens the SCO audio link to an available headset; false when there is none. */
    public boolean startScoAudio() {
        // Only allowed from HEADSET_AVAILABLE; SCO_CONNECTED comes later from the audio broadcast,
        // not from this call.
        if (state != State.HEADSET_AVAILABLE) return false;
        state = State.SCO_CONNECTING;
        audioManager.startBluetoothSco();
        audioManager.setBluetoothScoOn(true);
        return true;
    }

    public void stopScoAudio() {
        // From any other state nothing is sent to the audio manager.
        if (state != State.SCO_CONNECTING && state != State.SCO_CONNECTED) return;
        audioManager.stopBluetoothSco();
        audioManager.setBluetoothScoOn(false);
        // SCO_DISCONNECTING holds until the audio-disconnected broadcast moves it back to
        // HEADSET_AVAILABLE.
        state = State.SCO_DISCONNECTING;
    }

    private void updateAudioRoute() {
        BRTCAudioManager manager = owner.get();
        if (manager != null) manager.updateAudioDeviceState();
    }
}
