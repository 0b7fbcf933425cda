package com.baijiayun.audio;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.media.AudioDeviceInfo;
import android.media.AudioFocusRequest;
import android.media.AudioManager;
import android.os.Build;

import com.baijiayun.Logging;
import com.baijiayun.utils.LogUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.jaltavia.webrtc.sdk.BRTCUtils;

/**
 * AudioManager implementation for WebRTC
 */
public class BRTCAudioManager {
  private static final String TAG = BRTCAudioManager.class.getSimpleName();

  /**
   * The list is public and mutable, and it is read on every updateAudioDeviceState call, so
   * changes to it take effect on the next update.
   */
  public static List<String> BLUETOOTH_SCO_BLACK_LIST = new ArrayList<String>(
          Arrays.asList("Xiaomi_M2102J2SC", "Meizu_M1822"));

  /**
   * The enumeration AudioDevice describe the different actively used audio devices
   */
  public enum AudioDevice {
    SPEAKER_PHONE,
    WIRED_HEADSET,
    EARPIECE,
    BLUETOOTH,
    NONE
  }

  /**
   * AudioManager core state
   */
  public enum AudioManagerState {
    UNINITIALIZED,
    PREINITIALIZED,
    RUNNING
  }

  /**
   * class BRTCAudioManager state changes
   */
  public interface AudioManagerEvents {

    /**
     * Callback, the current active device has been changed
     *
     * @param newDevice the current device
     * @param availableDevices all available devices
     */
    void onAudioDeviceChanged(AudioDevice newDevice, Set<AudioDevice> availableDevices);
  }

  private class WiredHeadsetReceiver extends BroadcastReceiver {
    private static final int STATE_UNPLUGGED = 0;
    private static final int STATE_PLUGGED = 1;
    private static final int HAS_NO_MIC = 0;
    private static final int HAS_MIC = 1;

    /**
     * android.intent.action.HEADSET_PLUG inform headset state,
     * whether is plugged and whether headset has microphone
     */
    @Override
    public void onReceive(Context context, Intent intent) {
      int state = intent.getIntExtra("state", STATE_UNPLUGGED);
      int microphone = intent.getIntExtra("microphone", HAS_NO_MIC);
      String name = intent.getStringExtra("name");
      LogUtil.d(TAG, "WiredHeadsetReceiver.onReceive: "
          + "a=" + intent.getAction() + ", "
          + "s=" + (state == STATE_UNPLUGGED ? "unplugged" : "plugged") + ", "
          + "m=" + (microphone == HAS_MIC ? "mic" : "no mic") + ", "
          + "n=" + name + ", "
          + "sb=" + isInitialStickyBroadcast());
      // This also runs for the sticky HEADSET_PLUG broadcast delivered right after registration,
      // so the initial plug state is applied once start() has registered the receiver.
      hasWiredHeadset = state == STATE_PLUGGED;
      if (hasWiredHeadset) {
        selectAudioDevice(AudioDevice.WIRED_HEADSET);
      } else {
        // Restore the previous audio device unless it was the wired headset itself
        if (latestAudioDevice != AudioDevice.WIRED_HEADSET) {
          selectAudioDevice(latestAudioDevice);
        }
      }
    }
  }


  private class SpeakerReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
      String action = intent.getAction();
      // While another app holds audio focus, or while the app is in the background, speakerphone
      // changes made by others are left alone. Outside those cases the speaker is forced back to
      // match selectedAudioDevice.
      if (audioFocusState == AudioManager.AUDIOFOCUS_LOSS
              || audioFocusState == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT || isBackground){
        LogUtil.d(TAG, "other app may be operating the speaker");
        return;
      }
      // When the system reports a speakerphone change, the speaker is flipped back whenever it
      // disagrees with the selected route.
      if (action.equals("android.media.action.SPEAKERPHONE_STATE_CHANGED")) {
        AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        if (am.isSpeakerphoneOn()) {
          LogUtil.d(TAG, "SpeakerReceiver.onReceive: speaker on");
          if (selectedAudioDevice != AudioDevice.SPEAKER_PHONE) {
            LogUtil.d(TAG, "current audio route is not speaker, force set speaker off");
            am.setSpeakerphoneOn(false);
          }
        } else {
          LogUtil.d(TAG, "SpeakerReceiver.onReceive: speaker off");
          if (selectedAudioDevice == AudioDevice.SPEAKER_PHONE) {
            LogUtil.d(TAG, "current audio route is speaker, force set speaker on");
            am.setSpeakerphoneOn(true);
          }
        }
      }
    }
  }

  private final Context apprtcContext;
  private AudioManager audioManager;

  private AudioManagerEvents audioManagerEvents;
  private BRTCAudioManager.AudioManagerState amState;
  public int savedAudioMode = AudioManager.MODE_INVALID;
  private boolean savedIsSpeakerPhoneOn = false;
  private boolean savedIsMicrophoneMute = false;
  private boolean hasWiredHeadset = false;

  // Default audio device; speaker phone for video calls or earpiece for audio
  // only calls.
  private AudioDevice defaultAudioDevice = AudioDevice.SPEAKER_PHONE;

  // Contains the currently selected audio device.
  // This device is changed automatically using a certain scheme where e.g.
  // a wired headset "wins" over speaker phone. It is also possible for a user to explicitly select 
  // a device (and overrid any default behavior) by calling selectAudioDevice().
  public AudioDevice selectedAudioDevice;
  public AudioDevice latestAudioDevice;

  // Contains the user-selected audio device which overrides the default selection or NONE.
  private AudioDevice userSelectedAudioDevice;

  public final BRTCBluetoothManager bluetoothManager;
  private BroadcastReceiver wiredHeadsetReceiver;
  private BroadcastReceiver speakerReceiver;

  // Contains a list of available audio devices. A Set collection is used to avoid duplicate elements.
  private Set<AudioDevice> audioDevices = new HashSet<>();

  private AudioFocusRequest audioFocusRequest;
  private int audioFocusState = AudioManager.AUDIOFOCUS_GAIN;
  private AudioManager.OnAudioFocusChangeListener audioFocusChangeListener;
  private boolean isBackground;

  BRTCAudioManager(Context context,
  AudioManager audioManager, JavaAudioDeviceModule.AudioTrackStateCallback audioTrackStateCallback) {
    LogUtil.d(TAG,"ctor");
    apprtcContext = context;
    this.audioManager = audioManager;
    bluetoothManager = BRTCBluetoothManager.create(context, audioManager, new WeakReference<>(this));
    amState = AudioManagerState.UNINITIALIZED;
    // The constructor starts the manager at once, with a listener that only logs, so the object is
    // RUNNING as soon as create() returns.
    start(new AudioManagerEvents() {
      @Override
      public void onAudioDeviceChanged(AudioDevice newDevice, Set<AudioDevice> availableDevices) {
        LogUtil.d(TAG, "onAudioDeviceChanged: " + (newDevice == null ? "Unkown" : newDevice.name()));
      }
    });
    LogUtil.d(TAG,"defaultAudioDevice: "+defaultAudioDevice);
  }

  public static BRTCAudioManager create(Context context, AudioManager audioManager, JavaAudioDeviceModule.AudioTrackStateCallback audioTrackStateCallback) {
    return new BRTCAudioManager(context, audioManager, audioTrackStateCallback);
  }

  private boolean hasEarpiece() {
    // Falls back to the telephony feature
    AudioManager am = (AudioManager) apprtcContext.getSystemService(Context.AUDIO_SERVICE);
    final boolean hasTelephonyFeature =
        apprtcContext.getPackageManager().hasSystemFeature(PackageManager.FEATURE_TELEPHONY);
    // On API 23 and above, an earpiece is reported when an A2DP output is present, or otherwise
    // from the telephony feature. Below API 23, A2DP being on or the telephony feature is enough.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
      for (AudioDeviceInfo device : am.getDevices(AudioManager.GET_DEVICES_OUTPUTS)) {
        if (AudioDeviceInfo.TYPE_BLUETOOTH_A2DP == device.getType()) {
          return true;
        }
      }
    } else {
      return am.isBluetoothA2dpOn() || hasTelephonyFeature;
    }
    return hasTelephonyFeature;
  }

  private void registerReceiver(BroadcastReceiver receiver, IntentFilter intentFilter) {
    apprtcContext.registerReceiver(receiver, intentFilter, null, null );
  }

  private void setMicrophoneMute(boolean on) {
    // The mute state is written only when it differs from the current state.
    if (audioManager.isMicrophoneMute() == on) {
      return;
    }
    audioManager.setMicrophoneMute(on);
  }

  private void unregisterReceiver(BroadcastReceiver receiver) {
    apprtcContext.unregisterReceiver(receiver);
  }

  /**
   * Get current available audio devices.
   *
   * @return current available audio devices
   */
  public Set<AudioDevice> getAudioDevices() {
    // Exposing an unmodifiable copy of the available devices.
    return Collections.unmodifiableSet(new HashSet<>(audioDevices));
  }

  /**
   * Get current selected audio device
   *
   * @return the audio devices
   */
  public AudioDevice getCurrentAudioRoute() {
    return selectedAudioDevice;
  }

  /**
   * Get the current selected audio device
   *
   * @return selected audio device
   */
  public AudioDevice getSelectedAudioDevice() {
    return selectedAudioDevice;
  }

  /**
   * detecting whether a wired headset exists is deprecated by android documentation
   *
   * @return true if a wired headset device exists
   */
  @Deprecated
  public boolean hasWiredHeadset() {
    // Below API 23 this uses the deprecated isWiredHeadsetOn. From API 23, wired headsets, wired
    // headphones, USB headsets and USB devices all count as wired.
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
      return audioManager.isWiredHeadsetOn();
    } else {
      final AudioDeviceInfo[] devices = audioManager.getDevices(AudioManager.GET_DEVICES_ALL);
      for (AudioDeviceInfo device : devices) {
        final int type = device.getType();
        if (type == AudioDeviceInfo.TYPE_WIRED_HEADSET
            || type == AudioDeviceInfo.TYPE_WIRED_HEADPHONES
            || type == AudioDeviceInfo.TYPE_USB_HEADSET
            || type == AudioDeviceInfo.TYPE_USB_DEVICE) {
          LogUtil.d(TAG, "hasWiredHeadset: found wired headset");
          return true;
        }
      }
      return false;
    }
  }

  /**
   * Manually release
   */
  public void release() {
    stop();
  }

  /**
   * Explicitly set the audio device selection, rather than using default fallback rules
   *
   * @param device the audio device that will be selected
   */
  public void selectAudioDevice(AudioDevice device) {
    // The early return compares against the current route, not the user choice. Re-selecting the
    // device that is already routed does not record it as a user selection.
    if (device == selectedAudioDevice) {
      return;
    }
    // Asking for a device that is not present falls back to defaultAudioDevice rather than being
    // rejected. Because of this, userSelectedAudioDevice only ever holds a device that was
    // available at selection time.
    if ((device == AudioDevice.WIRED_HEADSET && !hasWiredHeadset)
        || (device == AudioDevice.BLUETOOTH
             && bluetoothManager.getState() == BRTCBluetoothManager.State.HEADSET_UNAVAILABLE)) {
      LogUtil.w(TAG, "selectAudioDevice: select Wired HeadSet or Bluetooth, but current state is not support, " +
              "so automatic select speakerphone");
      device = defaultAudioDevice;
    }
    userSelectedAudioDevice = device;
    updateAudioDeviceState();
  }

  /**
   * Changes the default selectedAudioDevice during active callNeed to be called once bluetooth is available
   *
   * @param audioDevice the selected default audio device
   */
  public void setAudioDeviceInternal(AudioDevice audioDevice) {
    LogUtil.d(TAG, "setAudioDeviceInternal(device=" + audioDevice + ")");
    // latestAudioDevice keeps the route from before this change; the wired headset receiver uses
    // it to restore the route on unplug.
    latestAudioDevice = selectedAudioDevice;
    selectedAudioDevice = audioDevice;
    LogUtil.d(TAG, "New device status: " + "available=" + audioDevices + ", " + "selected=" + audioDevice);
    switch (audioDevice) {
      case SPEAKER_PHONE:
      case EARPIECE:
        setSpeakerphoneOn(audioDevice == AudioDevice.SPEAKER_PHONE);
        if (audioDevice == AudioDevice.EARPIECE) {
          // Choosing the earpiece sets the voice-call stream to its maximum volume, with no flags,
          // so no volume UI is shown.
          audioManager.setStreamVolume(AudioManager.STREAM_VOICE_CALL, audioManager.getStreamMaxVolume(AudioManager.STREAM_VOICE_CALL),0);
        }
        break;
      case WIRED_HEADSET:
      case BLUETOOTH:
        setSpeakerphoneOn(false);
        if (audioDevice == AudioDevice.WIRED_HEADSET) {
          if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            audioManager.adjustStreamVolume(AudioManager.STREAM_VOICE_CALL, AudioManager.ADJUST_UNMUTE, 0);
          } else {
            audioManager.setStreamMute(AudioManager.STREAM_VOICE_CALL, false);
          }
        }
        break;
      default:
        LogUtil.e(TAG, "Invalid audio device selection");
        break;
    }
    if (null != audioManagerEvents) {
      audioManagerEvents.onAudioDeviceChanged(selectedAudioDevice, audioDevices);
    }
    BRTCUtils.reportAndLogout(Logging.Severity.LS_INFO, TAG, "onAudioDeviceChanged: " + selectedAudioDevice.name());
    WebRtcAudioUtils.reportPlayOutAudioState(TAG, audioManager);
  }

  public void setAudioFocusState(int audioFocusState) {
    this.audioFocusState = audioFocusState;
  }

  public void setBackgroundState(boolean isBackground) {
    this.isBackground = isBackground;
  }

  /**
   * Changes the default audio device.
   *
   * @param device the default audio device
   */
  public void setDefaultAudioDevice(AudioDevice device) {
    LogUtil.d(TAG,"setDefaultAudioDevice: "+device);
    // Only the speaker or the earpiece can be the default. The earpiece falls back to the speaker
    // when hasEarpiece() is false. Any other value keeps the previous default and only logs an
    // error.
    switch (device) {
      case SPEAKER_PHONE:
        defaultAudioDevice = device;
        break;
      case EARPIECE:
        if (hasEarpiece()) {
          defaultAudioDevice = device;
        } else {
          defaultAudioDevice = AudioDevice.SPEAKER_PHONE;
        }
        break;
      default:
        LogUtil.e(TAG, "Invalid default audio device selection");
        break;
    }
    LogUtil.d(TAG, "setDefaultAudioDevice(device=" + defaultAudioDevice + ")");
    // A new default changes the route at once only when there is no user choice and no Bluetooth
    // or wired headset is present.
    updateAudioDeviceState();
  }

  /**
   * Call it while speaker has lost while can not turn speaker on
   */
  public synchronized void setSpeakerphoneOn(boolean on) {
    boolean wasOn = audioManager.isSpeakerphoneOn();

    LogUtil.d(TAG, "wasOn: " + wasOn + "; "
        + "on: " + on);
    audioManager.setSpeakerphoneOn(on);
  }

  /**
   * Init AudioManager class and start listening some broadcast event, such as wired headset or speaker off.
   */
  public void start(AudioManagerEvents audioManagerEvents) {
      if (amState == AudioManagerState.RUNNING) {
        LogUtil.e(TAG, "AudioManager is already active");
        return;
      }
      LogUtil.i(TAG, "BRTCAudioManager starts...");
      this.audioManagerEvents = audioManagerEvents;
      // The state is set to RUNNING before any work is done, so a second start() returns early
      // even if this one is still in progress.
      amState = AudioManagerState.RUNNING;
      // Store current audio state.
      savedAudioMode = audioManager.getMode();
      savedIsSpeakerPhoneOn = audioManager.isSpeakerphoneOn();
      savedIsMicrophoneMute = audioManager.isMicrophoneMute();
      hasWiredHeadset = hasWiredHeadset();

      // Always disable microphone mute during a WebRTC call.
      setMicrophoneMute(false);
      // Default audio device
      selectedAudioDevice = userSelectedAudioDevice = AudioDevice.NONE;
      audioDevices.clear();
      // The first routing pass runs before bluetoothManager.start() and before the receivers are
      // registered. Bluetooth and plug events arriving later trigger further updates.
      updateAudioDeviceState();
      bluetoothManager.start();
      wiredHeadsetReceiver = new WiredHeadsetReceiver();
      speakerReceiver = new SpeakerReceiver();
      // Listen for wired headset plug events and speakerphone state changes.
      registerReceiver(wiredHeadsetReceiver, new IntentFilter(Intent.ACTION_HEADSET_PLUG));
      registerReceiver(speakerReceiver, new IntentFilter("android.media.action.SPEAKERPHONE_STATE_CHANGED"));

      LogUtil.d(TAG, "AudioManager started");
  }

  /**
   * Sets preference parameters for AudioManager class and reverts audio manager
   */
  public void stop() {
    LogUtil.d(TAG, "stop");
    // stop() can be called only once per start(); release() and repeated calls outside RUNNING
    // just log an error.
    if (amState != AudioManagerState.RUNNING) {
      LogUtil.e(TAG, "Trying to stop AudioManager in incorrect state: " + amState);
      return;
    }
    // The state changes to UNINITIALIZED before cleanup. The receivers are nulled after they are
    // unregistered, so they are never unregistered twice.
    amState = AudioManagerState.UNINITIALIZED;
    if (null != wiredHeadsetReceiver) {
      unregisterReceiver(wiredHeadsetReceiver);
      wiredHeadsetReceiver = null;
    }
    if (null != speakerReceiver) {
      unregisterReceiver(speakerReceiver);
      speakerReceiver = null;
    }
    // Stop BluetoothAdapter
    bluetoothManager.stop();

    savedIsSpeakerPhoneOn = true;
    savedIsMicrophoneMute = false;
    // Leaving a call always ends with the speaker on and the microphone unmuted.
    setSpeakerphoneOn(true);
    setMicrophoneMute(savedIsMicrophoneMute);

    // The listener is cleared last, so no device change events are delivered after stop().
    audioManagerEvents = null;
    LogUtil.d(TAG, "AudioManager stopped");
  }

  /**
   * Force update current Audio device state.
   */
  public void updateAudioDeviceState() {
    LogUtil.d(TAG, "updateAudioDeviceState: "
            + "wired headset=" + hasWiredHeadset + ", "
            + "BT state=" + bluetoothManager.getState());
    LogUtil.d(TAG, "Device status: " + "available=" + audioDevices + ", "
            + "selected=" + selectedAudioDevice + ", "
            + "user selected=" + userSelectedAudioDevice);

    // Check if any Bluetooth headset in range.
    if (bluetoothManager.getState() == BRTCBluetoothManager.State.HEADSET_AVAILABLE
        || bluetoothManager.getState() == BRTCBluetoothManager.State.HEADSET_UNAVAILABLE
        || bluetoothManager.getState() == BRTCBluetoothManager.State.SCO_DISCONNECTING) {
      bluetoothManager.updateDevice();
    }

    // Update the set of available audio devices.
    Set<AudioDevice> newAudioDevices = new HashSet<>();

    if (bluetoothManager.getState() == BRTCBluetoothManager.State.SCO_CONNECTED
        || bluetoothManager.getState() == BRTCBluetoothManager.State.SCO_CONNECTING
        || bluetoothManager.getState() == BRTCBluetoothManager.State.HEADSET_AVAILABLE) {
      newAudioDevices.add(AudioDevice.BLUETOOTH);
    }

    if (hasWiredHeadset) {
      newAudioDevices.add(AudioDevice.WIRED_HEADSET);
    }

    newAudioDevices.add(AudioDevice.SPEAKER_PHONE);
    if (hasEarpiece()) {
      newAudioDevices.add(AudioDevice.EARPIECE);
    }
    // The set is replaced rather than edited, so the collection handed to the last listener
    // callback is not changed by this rebuild.
    audioDevices = newAudioDevices;

    // Start bluetooth sco audio stream or stop depend on the different audio route and bluetooth state.
    boolean startSco = bluetoothManager.getState() == BRTCBluetoothManager.State.HEADSET_AVAILABLE
            && (userSelectedAudioDevice == AudioDevice.NONE
                    || userSelectedAudioDevice == AudioDevice.BLUETOOTH);
    boolean stopSco = (bluetoothManager.getState() == BRTCBluetoothManager.State.SCO_CONNECTED
                || bluetoothManager.getState() == BRTCBluetoothManager.State.SCO_CONNECTING)
            && userSelectedAudioDevice != AudioDevice.NONE
            && userSelectedAudioDevice != AudioDevice.BLUETOOTH;

    if (bluetoothManager.getState() == BRTCBluetoothManager.State.HEADSET_AVAILABLE
        || bluetoothManager.getState() == BRTCBluetoothManager.State.SCO_CONNECTING
        || bluetoothManager.getState() == BRTCBluetoothManager.State.SCO_CONNECTED) {
      LogUtil.d(TAG, "Need BT audio: start=" + startSco + ", "
              + "stop=" + stopSco + ", "
              + "BT state=" + bluetoothManager.getState());
    }

    // Stop SCO audio when another device was selected by the user.
    if (stopSco) {
      bluetoothManager.stopScoAudio();
      bluetoothManager.updateDevice();
    }

    // Devices listed here, keyed as "MANUFACTURER_MODEL", never start SCO while the audio mode is
    // MODE_NORMAL; in any other mode they follow the same start rule as every other device.
    if (BLUETOOTH_SCO_BLACK_LIST.contains(Build.MANUFACTURER + "_" + Build.MODEL)) {
      if (audioManager.getMode() == AudioManager.MODE_NORMAL) {
        LogUtil.w(TAG, "updateAudioDeviceState: this device skips to start sco audio");
      } else {
        if (startSco && !stopSco) {
          // audioDevices should remove bluetooth while bluetooth audio device can not be switched on.
          if (!bluetoothManager.startScoAudio()) {
            audioDevices.remove(AudioDevice.BLUETOOTH);
          }
        }
      }
    } else {
      if (startSco && !stopSco) {
        // audioDevices should remove bluetooth while bluetooth audio device can not be switched on.
        if (!bluetoothManager.startScoAudio()) {
          audioDevices.remove(AudioDevice.BLUETOOTH);
        }
      }
    }

    AudioDevice newAudioDevice = userSelectedAudioDevice;

    // With no user choice, the priority order is Bluetooth (SCO connected or connecting), then the
    // wired headset, then defaultAudioDevice. A headset that is merely available does not win
    // until SCO is at least connecting.
    if (newAudioDevice == AudioDevice.NONE) {
      // If user not selected specific audio device, prefer bluetooth, then wired headset,
      // then the default audio device.
      if ((bluetoothManager.getState() == BRTCBluetoothManager.State.SCO_CONNECTED)
              || (bluetoothManager.getState() == BRTCBluetoothManager.State.SCO_CONNECTING)) {
        newAudioDevice = AudioDevice.BLUETOOTH;
      } else {
        if (hasWiredHeadset) {
          newAudioDevice = AudioDevice.WIRED_HEADSET;
        } else {
          newAudioDevice = defaultAudioDevice;
        }
      }
    } else if (newAudioDevice == AudioDevice.WIRED_HEADSET
        && selectedAudioDevice == AudioDevice.BLUETOOTH) {
      // Stop bluetooth audio while wired audio has been selected by user.
      bluetoothManager.stopScoAudio();
      bluetoothManager.updateDevice();
    }

    // Update selected audio device.
    if (newAudioDevice != selectedAudioDevice) {
      setAudioDeviceInternal(newAudioDevice);
    }
    LogUtil.d(TAG, "updateAudioDeviceState done");
  }
  
}
