package com.baijiayun.liveuibase.widgets.courseware;

import com.baijiayun.livecore.models.file.cloudfile.LPCloudFileModel;

/** The courseware manager's host. */
public interface ICourseWareViewListener {
    void requestLoadNextPage(String keyword);

    void onClose();

    void onUpdateAllowUploadHomework(boolean allow);

    /** Tells the teacher that some documents do not take homework. */
    void onRemindHomeworkSupport();

    /** Opens the document or cloud file on the courseware. */
    void onPlayFile(String fileId);

    /** Deletes the class's document, or the cloud disk's file. */
    void onDeleteFile(String fileId, boolean cloudFile);

    /** Enters the cloud disk's folder. */
    void onEnterFolder(LPCloudFileModel folder);
}
