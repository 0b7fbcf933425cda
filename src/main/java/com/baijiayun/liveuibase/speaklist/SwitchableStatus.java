package com.baijiayun.liveuibase.speaklist;

/** Where a switchable view is shown. */
public enum SwitchableStatus {
    SpeakList, MaxScreen, MainVideo, None
}
