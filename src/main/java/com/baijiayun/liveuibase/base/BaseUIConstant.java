package com.baijiayun.liveuibase.base;

/** Names shared by the toolkit's screens. */
public class BaseUIConstant {
    /** The tool a drawing mode was chosen from. */
    public enum SelectSrc {Brush, Graph, Text, Eraser}

    public enum ListState {Requesting, Empty, NotEmpty}

    /** What a picked file is uploaded as; the value is the picker's request code. */
    public enum UploadType {
        /**
         * These values must stay distinct, because a picker's result is matched back by its
         * request code.
         */
        HomeWork(1001), AnimCloudFile(1002), AnimDoc(1003), StaticCloudFile(1004), StaticDoc(1005), TransferFromChatImg(1006);

        private final int value;

        UploadType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    public enum HomeworkDownloadState {DownloadFailed, Downloading, HasDownload}

    public enum FileUploadState {Uploading, UploadFailed, Translating, TranslateFailed}
}
