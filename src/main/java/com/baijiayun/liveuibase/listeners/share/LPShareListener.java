package com.baijiayun.liveuibase.listeners.share;

import android.content.Context;

/** The host app shares the room. */
public interface LPShareListener {
    void onShareClicked(Context context, int type);
}
