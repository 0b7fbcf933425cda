package com.baijiayun.groupclassui.global;

/** The events the group-class panels send each other through the router. */
public enum EventKey {
    /** Open (true) or close the chat panel. */
    DisplayChat
}
