/* Stand-in for the live-class core (outside code): a document being uploaded. */
package com.baijiayun.livecore.models;

public class LPUploadingDocumentModel {
    private final String filePath;
    public boolean isAnimated;

    public LPUploadingDocumentModel(String filePath) {
        this.filePath = filePath;
    }

    public String getFilePath() {
        return filePath;
    }
}
