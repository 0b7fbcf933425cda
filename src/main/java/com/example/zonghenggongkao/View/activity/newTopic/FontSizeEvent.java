package com.example.zonghenggongkao.View.activity.newTopic;

/** Posted (sticky) when the question pages change their text size: 14, 16 or 18. */
public class FontSizeEvent {
    /**
     * One of 14, 16 or 18.
     */
    private final int size;

    public FontSizeEvent(int size) {
        this.size = size;
    }

    public int getSize() {
        return size;
    }
}
