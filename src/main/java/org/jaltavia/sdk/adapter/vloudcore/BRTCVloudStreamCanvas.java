/*
 * Keeps, for each BRTCVloudStream, the list of video views that show it, in a concurrent map.
 * Views are added without duplicates and removed one at a time or per stream. The whole map can be
 * cleared or read live through getCanvasList.
 */
package org.jaltavia.sdk.adapter.vloudcore;

import com.baijiayun.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.jaltavia.sdk.BRTCVideoView;

public class BRTCVloudStreamCanvas {
  private static final String TAG = "BRTC-Stream-Canvas";
  private final Map<BRTCVloudStream, List<BRTCVideoView>> canvasList = new ConcurrentHashMap<>();
  
  /**
   * Creates a one-element list for a new stream; otherwise it appends the view only if an equal
   * one is not already listed, so adding the same view twice leaves one entry.
   */
  public void addStreamCanvas(BRTCVloudStream brtcVloudStream, BRTCVideoView videoView) {
    if (!canvasList.containsKey(brtcVloudStream)) {
      List<BRTCVideoView> list = new ArrayList<>();
      list.add(videoView);
      canvasList.put(brtcVloudStream, list);
    } else {
      if (!canvasList.get(brtcVloudStream).contains(videoView)) {
        canvasList.get(brtcVloudStream).add(videoView);
      }
    }
  }
  
  public void clearCanvasList() {
    canvasList.clear();
  }
  
  public Map<BRTCVloudStream, List<BRTCVideoView>> getCanvasList() {
    return canvasList;
  }
  
  public List<BRTCVideoView> getStreamCanvas(BRTCVloudStream brtcVloudStream) {
    return canvasList.get(brtcVloudStream);
  }
  
  /**
   * Removes one view. The stream keeps its entry even when its list becomes empty, so
   * getStreamCanvas then returns an empty list rather than null.
   */
  public void removeStreamCanvas(BRTCVloudStream brtcVloudStream, BRTCVideoView videoView) {
    if (canvasList.get(brtcVloudStream) == null) {
      LogUtil.d(TAG, "canvasList do not find this brtcVloudStream");
      return;
    }
    canvasList.get(brtcVloudStream).remove(videoView);
  }
  
  /**
   * Stores the caller's list itself as the stream's list, replacing any earlier one.
   */
  public void resetStreamCanvasList(BRTCVloudStream brtcVloudStream, List<BRTCVideoView> videoViews) {
    canvasList.put(brtcVloudStream, videoViews);
  }
  
  public void removeStreamCanvas(BRTCVloudStream brtcVloudStream) {
    if (canvasList.get(brtcVloudStream) == null) {
      LogUtil.d(TAG, "canvasList do not find this brtcVloudStream");
      return;
    }
    canvasList.remove(brtcVloudStream);
  }
  
  
}
