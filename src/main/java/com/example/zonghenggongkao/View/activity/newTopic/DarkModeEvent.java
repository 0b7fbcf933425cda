package com.example.zonghenggongkao.View.activity.newTopic;

/** Posted (sticky) when the question pages switch between dark and light. */
public class DarkModeEvent {
    /**
     * True for dark, false for light.
     */
    public boolean isDark;

    /**
     * Posted sticky, so pages created later still get the last mode.
     */
    public DarkModeEvent(boolean isDark) {
        this.isDark = isDark;
    }
}
