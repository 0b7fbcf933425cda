/* Stand-in for the live-class core (outside code): a file or folder of the organisation's cloud disk. */
package com.baijiayun.livecore.models.file.cloudfile;

public class LPCloudFileModel {
    public String fileId;
    public String name;
    public String searchKey;
    public boolean isDir;
    /** The folder it is in; null at the top. */
    public String parentId;

    public String getName() {
        return name;
    }

    public String getSearchKey() {
        return searchKey;
    }
}
