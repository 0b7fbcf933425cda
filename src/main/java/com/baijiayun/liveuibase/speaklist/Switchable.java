package com.baijiayun.liveuibase.speaklist;

import android.view.View;

/** A view that moves between the speaker list, the main video and max screen. */
public interface Switchable {
    String getIdentity();

    boolean isPlaceholderItem();

    SwitchableStatus getSwitchableStatus();

    void setSwitchableStatus(SwitchableStatus status);

    View getView();

    SwitchableType getSwitchableType();
}
