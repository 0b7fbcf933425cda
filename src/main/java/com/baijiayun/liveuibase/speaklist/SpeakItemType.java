package com.baijiayun.liveuibase.speaklist;

public enum SpeakItemType {
    Presenter, Record
}
