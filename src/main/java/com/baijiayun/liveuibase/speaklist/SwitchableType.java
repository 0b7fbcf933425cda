package com.baijiayun.liveuibase.speaklist;

public enum SwitchableType {
    MainItem, SpeakItem, PPT
}
