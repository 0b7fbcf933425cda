/*
 * Supplies device, network, CPU, memory and build details to native code through CalledByNative
 * getters. Where a getter can throw, it catches any exception and returns 0 or an empty string, so
 * a failed lookup looks the same as a real zero or empty value.
 */
package org.jaltavia.webrtc.sdk;

import android.content.Context;
import android.os.Build;

import com.baijiayun.CalledByNative;
import com.baijiayun.audio.JavaAudioDeviceModule;

import java.util.UUID;

import org.jaltavia.webrtc.sdk.util.CpuUtil;
import org.jaltavia.webrtc.sdk.util.NetworkUtil;
import org.jaltavia.webrtc.sdk.util.WifiUtil;

public class VloudDevice {

  private Context context;
  private final String appVersion;

  public VloudDevice(Context context) {
    this.context = context;
    this.appVersion = "";
  }

  public VloudDevice(Context context, String appVersion) {
    this.context = context;
    this.appVersion = appVersion;
  }

  @CalledByNative
  int getWifiStrength() {
    try {
      return WifiUtil.getInstance(context).getWifiStrength();
    } catch (Exception e) {
      return 0;
    }
  }

  @CalledByNative
  String getNetwork() {
    try {
      return NetworkUtil.getNetworkType(context);
    } catch (Exception e) {
      return "";
    }
  }

  /**
   * Always empty, as are the codec, user agent and OpenGL getters below.
   */
  @CalledByNative
  String getIP() {
    return "";
  }

  @CalledByNative
  int getSysCpu() {
    try {
      return CpuUtil.getSystemCpuUsage();
    } catch (Exception e) {
      return 0;
    }
  }

  @CalledByNative
  int getAppCpu() {
    try {
      return CpuUtil.getAppCpuUsage();
    } catch (Exception e) {
      return 0;
    }
  }

  @CalledByNative
  int getMemUsage() {
    try {
      return CpuUtil.getMemUsage(context);
    } catch (Exception e) {
      return 0;
    }
  }

  @CalledByNative
  String getHardCodecInfo() {
    return "";
  }

  @CalledByNative
  boolean getBuiltInAECSupported() {
    return JavaAudioDeviceModule.isBuiltInAcousticEchoCancelerSupported();
  }

  @CalledByNative
  boolean getBuiltInNSSupported() {
    return JavaAudioDeviceModule.isBuiltInNoiseSuppressorSupported();
  }

  @CalledByNative
  boolean getBuiltInAGCSupported() {
    return JavaAudioDeviceModule.isBuiltInAutomaticGainControlSupported();
  }

  /**
   * Generates a new random UUID on every call, so two calls never return the same id.
   */
  @CalledByNative
  String getEID() {
    return UUID.randomUUID().toString();
  }

  @CalledByNative
  String getUA() {
    return "";
  }

  @CalledByNative
  String getPlatform() {
    return "Android";
  }

  @CalledByNative
  String getRole() {
    return "anchor";
  }

  @CalledByNative
  String getOpenGLVersion() {
    return "";
  }

  /**
   * Prefixes the fixed SDK version with the app version and two underscores: an appVersion of 1.0
   * gives 1.0__ followed by the fixed string, and an empty one gives the fixed string alone. A
   * null appVersion throws on isEmpty, which the catch turns into an empty string.
   */
  @CalledByNative
  String getVersion() {
    try {
      String versionInfo = (appVersion.isEmpty()) ? "" : (appVersion + "__");
      return (versionInfo + "2.9.3007");
    } catch (Exception e) {
      return "";
    }
  }

  /**
   * Builds manufacturer_model/Android_release(sdk); for example, manufacturer M, model X, release
   * 13 and SDK 33 give M_X/Android_13(33).
   */
  @CalledByNative
  String getDevice() {
    return Build.MANUFACTURER + "_" + Build.MODEL + "/" +
        "Android_" + Build.VERSION.RELEASE + "(" + Build.VERSION.SDK_INT + ")";
  }
}
