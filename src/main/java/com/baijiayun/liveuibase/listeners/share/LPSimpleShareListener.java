package com.baijiayun.liveuibase.listeners.share;

import android.content.Context;

/** The host app shares the room's link. */
public interface LPSimpleShareListener {
    void onShare(Context context, String url);
}
