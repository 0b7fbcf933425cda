/* Stand-in for the live-class core (outside code): a remote user's video view; a plain view that records the stream it is asked to show. */
package com.baijiayun.livecore.wrapper.impl;

import android.content.Context;
import android.widget.FrameLayout;

import com.baijiayun.livebase.context.LPConstants;

public class LPVideoView extends FrameLayout {
    private LPConstants.LPAspectRatio aspectRatio = LPConstants.LPAspectRatio.Fit;
    private String playingUserId;

    public LPVideoView(Context context) {
        super(context);
    }

    public void setAspectRatio(LPConstants.LPAspectRatio aspectRatio) {
        this.aspectRatio = aspectRatio;
    }

    public LPConstants.LPAspectRatio getAspectRatio() {
        return aspectRatio;
    }

    public String getPlayingUserId() {
        return playingUserId;
    }

    public void setPlayingUserId(String userId) {
        playingUserId = userId;
    }
}
