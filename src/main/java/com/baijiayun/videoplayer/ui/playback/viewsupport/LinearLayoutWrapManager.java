package com.baijiayun.videoplayer.ui.playback.viewsupport;

import android.content.Context;

/** The playback lists' layout: the live-class UI's, which survives data changed under it. */
public class LinearLayoutWrapManager extends com.baijiayun.liveuibase.utils.LinearLayoutWrapManager {
    public LinearLayoutWrapManager(Context context) {
        super(context);
    }
}
