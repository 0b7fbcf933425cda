/*
 * Wraps a VloudViewRenderer as a BRTCVideoView and ties the renderer's lifetime to the window
 * attachment of its view. init builds the renderer and an attach listener. Attaching the view, for
 * example when setViewContainer adds it to an attached FrameLayout, initializes the renderer, and
 * detaching releases it; eglContextCreated keeps those two steps paired. The mirror, fill mode,
 * rotation and z-order setters post their view changes to mainHandler. The mirror and mode values
 * are stored, so init can reapply them to a new renderer.
 */
package org.jaltavia.sdk.adapter.vloudcore;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.baijiayun.Logging;
import com.baijiayun.RendererCommon;
import com.baijiayun.ThreadUtils;
import com.baijiayun.utils.LogUtil;

import org.jaltavia.sdk.BRTCDef;
import org.jaltavia.sdk.BRTCVideoView;
import org.jaltavia.webrtc.sdk.BRTCUtils;
import org.jaltavia.webrtc.sdk.VloudViewRenderer;

class BRTCVloudCanvas extends BRTCVideoView {
  private static final String TAG = "BRTCVloudCanvas";
  
  /**
   * True between a renderer init and its matching release, so a second attach cannot initialize
   * twice and a detach cannot release a renderer that was never initialized.
   */
  private boolean eglContextCreated;
  private FrameLayout viewContainer;
  
  private boolean verticalMirror;
  private boolean horizontalMirror;
  private boolean isZorderOnTop;
  private View.OnAttachStateChangeListener attachStateChangeListener;
  /**
   * Margin in pixels put on every side of the renderer when colored video is enabled.
   */
  private static final int MARGIN = 10;
  
  BRTCVloudCanvas(Context ctx) {
    super(ctx);
  }
  
  /**
   * Initializes the renderer with callbacks that only log the first frame and each resolution or
   * rotation change, tagged with the renderer's hash code and attachedName; a null renderer is
   * skipped.
   */
  private void initVloudViewRenderer(VloudViewRenderer vloudViewRenderer) {
    if (vloudViewRenderer != null) {
      LogUtil.i("BRTCVideoView", "init VloudViewRenderer(" + vloudViewRenderer.hashCode() + ") for " + this.attachedName);
      vloudViewRenderer.init(new RendererCommon.RendererEvents() {
        @Override
        public void onFirstFrameRendered() {
          String info = "onFirstFrameRendered(" + vloudViewRenderer.hashCode() + ") for " + attachedName;
          BRTCUtils.reportAndLogout(Logging.Severity.LS_INFO, "BRTCVideoView", info);
        }
  
        @Override
        public void onFrameResolutionChanged(int videoWidth, int videoHeight, int rotation) {
          String info = "onFrameResolutionChanged(" + vloudViewRenderer.hashCode() + ")(" + videoWidth + "x" + videoHeight + "," + rotation + ") for " + attachedName;
          BRTCUtils.reportAndLogout(Logging.Severity.LS_INFO, "BRTCVideoView", info);
        }
      }, this.attachedName);
    }
  }
  
  /**
   * Called on each window attach. The flag makes repeat attaches with no detach in between do
   * nothing, and the init itself is run through mainHandler.
   */
  private void initializeRenderView() {
    LogUtil.d(TAG, "(" + this.attachedName + ") initializeRenderView: " + eglContextCreated + " view: " + view);
    if (!eglContextCreated) {
      ThreadUtils.invokeAtFrontUninterruptibly(mainHandler, () -> initVloudViewRenderer((VloudViewRenderer) view));
      eglContextCreated = true;
    }
  }
  
  /**
   * Called on each window detach; it releases only a renderer that was initialized and clears the
   * flag so the next attach initializes again.
   */
  private void releaseRenderView() {
    LogUtil.d(TAG, "(" + this.attachedName + ") releaseRenderView: " + eglContextCreated + " view: " + view);
    if (eglContextCreated) {
      ThreadUtils.invokeAtFrontUninterruptibly(mainHandler, () -> releaseVloudViewRenderer((VloudViewRenderer) view));
      eglContextCreated = false;
    }
  }
  
  private void releaseVloudViewRenderer(VloudViewRenderer vloudViewRenderer) {
    if (vloudViewRenderer != null) {
      LogUtil.i("BRTCVideoView", "release VloudViewRenderer(" + vloudViewRenderer.hashCode() + ") for " + this.attachedName);
      vloudViewRenderer.release();
    }
  }
  
  /**
   * Posted to mainHandler and does nothing before setViewContainer has set a container. If the
   * renderer is attached to a window, removeAllViews detaches it and the listener releases it;
   * only then is the listener removed, so later attaches no longer initialize it.
   */
  void clearAllViews() {
    if (mainHandler != null) {
      mainHandler.post(() -> {
        if (viewContainer != null) {
          viewContainer.removeAllViews();
          view.removeOnAttachStateChangeListener(attachStateChangeListener);
          LogUtil.i("BRTCVideoView", "clearAllViews of FrameLayout(" + viewContainer.hashCode() + ") for " + this.attachedName);
        }
      });
    }
  }
  
  
  /**
   * Builds a new renderer on every call but reuses one listener instance, then reapplies the
   * stored mirror, fill mode and rotation to it; the mode and rotation setters return early until
   * setViewContainer has set a container.
   */
  @Override
  protected void init() {
    LogUtil.d(TAG, "init() " + attachStateChangeListener);
    view = new VloudViewRenderer(mContext.get());
    if (attachStateChangeListener == null) {
      attachStateChangeListener = new View.OnAttachStateChangeListener() {
        @Override
        public void onViewAttachedToWindow(View v) {
          LogUtil.d(TAG, "onViewAttachedToWindow(" + attachedName + "), viewContainer: " + viewContainer);
          if ((attachedName != null) && (viewContainer != null)) {
            LogUtil.i(TAG, "VloudViewRenderer(" + view.hashCode() + ") for " + attachedName + " [+] to FrameLayout " + viewContainer.hashCode());
          }
          initializeRenderView();
        }
  
        @Override
        public void onViewDetachedFromWindow(View v) {
          LogUtil.d(TAG, "onViewDetachedFromWindow(" + attachedName + "), viewContainer: " + viewContainer);
          if ((attachedName != null) && (viewContainer != null)) {
            LogUtil.i("BRTCVideoView", "VloudViewRenderer(" + view.hashCode() + ") for " + attachedName + " [-] from FrameLayout " + viewContainer.hashCode());
          }
          releaseRenderView();
        }
      };
    }
    view.addOnAttachStateChangeListener(attachStateChangeListener);
    setMirror(horizontalMirror, verticalMirror);
    setRenderMode(renderMode);
    setRenderRotation(renderRotation);
  }
  
  @Override
  protected void videoColoredEnableUpdate() {
  }
  
  public void setIsPreview(boolean isPreview){
    if (view != null){
      ((VloudViewRenderer)view).setIsPreview(isPreview);
    }
  }
  
  @Override
  public void setMirror(boolean horizontalMirror, boolean verticalMirror) {
    this.horizontalMirror = horizontalMirror;
    this.verticalMirror = verticalMirror;
    VloudViewRenderer view = (VloudViewRenderer) this.view;
    // The renderer reference is captured before posting, so the change goes to the renderer
    // current at call time even if init later replaces it.
    mainHandler.post(() -> {
      view.setMirror(horizontalMirror);
      view.setMirrorVertically(verticalMirror);
      view.requestLayout();
    });
  }
  
  @Override
  public void setRenderMode(BRTCDef.BRTCVideoFillMode mode) {
    this.renderMode = mode;
    if (null == viewContainer) {
      return;
    }
    VloudViewRenderer view = (VloudViewRenderer) this.view;
    mainHandler.post(() -> {
      // Only Fill maps to aspect fill; every other mode falls back to aspect fit.
      switch (mode) {
        case BRTCVideoFillMode_Fill:
          view.setScalingType(RendererCommon.ScalingType.SCALE_ASPECT_FILL);
          break;
        default:
          view.setScalingType(RendererCommon.ScalingType.SCALE_ASPECT_FIT);
          break;
      }
      view.requestLayout();
    });
  }
  
  @Override
  public void setRenderRotation(int rotation) {
    if (null == viewContainer) {
      return;
    }
    VloudViewRenderer view = (VloudViewRenderer) this.view;
    // rotation is used as an ordinal of BRTCVideoRotation, so a negative or too-large value throws
    // ArrayIndexOutOfBoundsException here, before anything is posted.
    BRTCDef.BRTCVideoRotation renderRotation = BRTCDef.BRTCVideoRotation.values()[rotation];
    
    mainHandler.post(() -> {
      switch (renderRotation) {
        case BRTCVideoRotation_90:
          view.setRotation(90);
          break;
        case BRTCVideoRotation_180:
          view.setRotation(180);
          break;
        case BRTCVideoRotation_270:
          view.setRotation(270);
          break;
        case BRTCVideoRotation_0:
        default:
          view.setRotation(0);
          break;
      }
      view.requestLayout();
    });
    
  }
  
  /**
   * Any view that is not a FrameLayout is ignored. The renderer is added to fill the container and
   * centered; if the container is attached to a window, adding it fires the listener's attach and
   * so initializeRenderView.
   */
  void setViewContainer(View viewContainer) {
    if (viewContainer instanceof FrameLayout) {
      this.viewContainer = (FrameLayout) viewContainer;
      
      FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
        ViewGroup.LayoutParams.MATCH_PARENT,
        ViewGroup.LayoutParams.MATCH_PARENT,
        Gravity.CENTER);
      
      if (this.enableVideoColored) {
        // leave a margin around the video when colored
        params.topMargin = MARGIN;
        params.bottomMargin = MARGIN;
        params.leftMargin = MARGIN;
        params.rightMargin = MARGIN;
      }
      
      if (view != null) {
        this.viewContainer.addView(view, params);
        ((VloudViewRenderer) view).setZOrderMediaOverlay(this.isZorderOnTop);
        LogUtil.i("BRTCVideoView", "setViewContainer(FrameLayout: " + this.viewContainer.hashCode() + ") for VloudViewRenderer(" + view.hashCode() + ") of " + this.attachedName);
      }
    }
  }
  
  /**
   * Runs on mainHandler. When the value changes and a container holds the renderer, every child of
   * the container is removed and only the renderer is re-added with its old layout params, so the
   * new z-order takes effect. If attached, that detach and attach also release and reinitialize
   * the renderer through the listener. The value is stored either way, for the next
   * setViewContainer.
   */
  @Override
  public void setZOrderMediaOverlay(boolean isMediaOverlay) {
    mainHandler.post(() -> {
      if (Boolean.compare(isMediaOverlay, this.isZorderOnTop) != 0) {
        if ((view != null) && (viewContainer != null)) {
          VloudViewRenderer vloudViewRenderer = (VloudViewRenderer) view;
          vloudViewRenderer.setZOrderMediaOverlay(isMediaOverlay);
          viewContainer.removeAllViews();
          viewContainer.addView(vloudViewRenderer, vloudViewRenderer.getLayoutParams());
          LogUtil.i("BRTCVideoView", "VloudViewRenderer (" + view.hashCode() + ") for " + this.attachedName + " re-add to FrameLayout " + viewContainer.hashCode() + " since z-order media overlay changed to " + isMediaOverlay);
        }
      }
      this.isZorderOnTop = isMediaOverlay;
    });
  }
}
