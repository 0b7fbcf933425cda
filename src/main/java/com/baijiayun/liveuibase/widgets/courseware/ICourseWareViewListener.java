package com.baijiayun.liveuibase.widgets.courseware;

/** The courseware manager's host. */
public interface ICourseWareViewListener {
    void requestLoadNextPage(String keyword);

    void onClose();

    void onUpdateAllowUploadHomework(boolean allow);

    /** Tells the teacher that some documents do not take homework. */
    void onRemindHomeworkSupport();
}
