package com.baijiayun.network.model;

/** Bytes moved so far out of the total (-1 when the total is unknown). */
public class ProgressModel {
    /**
     * With a known total, progress is bytesWritten / totalBytes: 512 of 2048 is 25%.
     */
    public long bytesWritten;
    public long totalBytes;

    public ProgressModel() {
    }

    public ProgressModel(long bytesWritten, long totalBytes) {
        this.bytesWritten = bytesWritten;
        this.totalBytes = totalBytes;
    }
}
