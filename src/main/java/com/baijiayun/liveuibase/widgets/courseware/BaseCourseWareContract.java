/*
 * Pairs the courseware manager's view with its presenter. The view receives download, upload,
 * translation and list updates, and the presenter takes file paths to send and homework requests.
 * Download callbacks name the file by its id, while upload and translation callbacks pass either
 * the uploading model or its id.
 */
package com.baijiayun.liveuibase.widgets.courseware;

import com.baijiayun.livecore.models.LPDocModel;
import com.baijiayun.livecore.models.LPDocTranslateProgressModel;
import com.baijiayun.livecore.models.LPUploadingDocumentModel;
import com.baijiayun.livecore.models.courseware.LPMediaCoursewareModel;
import com.baijiayun.livecore.models.file.cloudfile.LPCloudFileModel;
import com.baijiayun.livecore.models.file.homework.LPResHomeworkAllModel;

import java.util.List;

/** The courseware manager: what its view shows and what its presenter does. */
public interface BaseCourseWareContract {
    interface BaseCourseWareView {
        void onDownloadFailed(String fileId, String msg);

        void onDownloadProgress(String fileId, float progress);

        void onDownloadSuccess(String fileId);

        void removeUploadDocument(String id);

        /** Shows the upload; false when the file may not be uploaded. */
        boolean addUploadModel(LPUploadingDocumentModel model);

        void startTranslate(LPUploadingDocumentModel model);

        void translateProgress(String id, int progress);

        /**
         * Receives both the upload and the progress model that describes the translation failure.
         */
        void translateFailure(LPUploadingDocumentModel model, LPDocTranslateProgressModel progressModel);

        void uploadProgress(String id, int progress);

        void uploadFailure(LPUploadingDocumentModel model, String msg);

        void updateCloudDirRecord(List<LPCloudFileModel> list);

        void updateAllDocList(List<LPDocModel> list);

        void updateAllHomework(LPResHomeworkAllModel homeworkAllModel);

        void updateHomeworkSearchRst(LPResHomeworkAllModel homeworkAllModel);

        void updateAllCloudFile(List<LPCloudFileModel> list);

        void updateMediaCoursewareList(List<LPMediaCoursewareModel> list);

        void updateAllowUpdateHomework(boolean allowUploadHomework);

        void updateHomeworkSupport(boolean allHomeworkSupport);
    }

    interface BaseCourseWarePresenter {
        void requestSearchHomework(String keyword);

        /**
         * Each send method takes a local file path; isAnimated picks an animated (PPT) document
         * over a static one, and isImage marks the file as an image.
         */
        void sendImageShape(String path, boolean isAnimated);

        void sendPPTCloudFile(String path, boolean isAnimated, boolean isImage);

        void sendHomeWork(String path, boolean isImage);

        void sendChatImageShape(String path);

        void sendPPTDocument(String path, boolean isAnimated);

        void requestHomeworkSupport();

        void destroy();
    }
}
