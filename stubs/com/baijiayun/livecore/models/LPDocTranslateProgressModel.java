/* Stand-in for the live-class core (outside code): how far a document's conversion is, or why it failed. */
package com.baijiayun.livecore.models;

public class LPDocTranslateProgressModel {
    public int progress;
    public String message;

    public LPDocTranslateProgressModel(int progress, String message) {
        this.progress = progress;
        this.message = message;
    }
}
