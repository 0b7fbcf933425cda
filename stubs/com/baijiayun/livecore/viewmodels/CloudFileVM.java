/* Stand-in for the live-class core (outside code): the organisation's cloud disk: its files and
 * folders in memory, listed by folder (the path entered is the dir record), searched and paged as
 * the server would. */
package com.baijiayun.livecore.viewmodels;

import com.baijiayun.livecore.models.file.cloudfile.LPCloudFileModel;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.subjects.BehaviorSubject;

public class CloudFileVM {
    private final List<LPCloudFileModel> files = new ArrayList<>();
    private final BehaviorSubject<List<LPCloudFileModel>> shown = BehaviorSubject.create();
    private final BehaviorSubject<List<LPCloudFileModel>> dirRecord = BehaviorSubject.createDefault(new ArrayList<>());
    private String keyword = "";
    private int pages = 1;

    public void addFile(LPCloudFileModel file) {
        files.add(file);
    }

    private void publish() {
        List<LPCloudFileModel> result = new ArrayList<>();
        List<LPCloudFileModel> path = dirRecord.getValue();
        String folder = path.isEmpty() ? null : path.get(path.size() - 1).fileId;
        for (LPCloudFileModel file : files) {
            boolean shown = keyword.isEmpty() ? java.util.Objects.equals(folder, file.parentId) : file.name.contains(keyword);
            if (shown && result.size() < pages * 20) result.add(file);
        }
        shown.onNext(result);
    }

    /** Uploads a file to the cloud disk's top folder. */
    public void requestUploadFile(String path) {
        LPCloudFileModel file = new LPCloudFileModel();
        file.fileId = "cloud-" + (files.size() + 1);
        file.name = path.substring(path.lastIndexOf('/') + 1);
        addFile(file);
        publish();
    }

    public void requestCloudFileAll() {
        keyword = "";
        pages = 1;
        dirRecord.onNext(new ArrayList<>());
        publish();
    }

    /** Enters the folder: it ends the path and its files are listed. */
    public void requestEnterDir(LPCloudFileModel folder) {
        List<LPCloudFileModel> record = new ArrayList<>(dirRecord.getValue());
        record.add(folder);
        keyword = "";
        pages = 1;
        dirRecord.onNext(record);
        publish();
    }

    public void requestDeleteFile(String fileId) {
        files.removeIf(file -> file.fileId.equals(fileId));
        publish();
    }

    public void requestSearchFile(String keyword, boolean fromRoot) {
        this.keyword = keyword == null ? "" : keyword;
        pages = 1;
        if (fromRoot) dirRecord.onNext(new ArrayList<>());
        publish();
    }

    public void loadNextPage(String keyword) {
        pages++;
        publish();
    }

    public void onRefresh() {
        publish();
    }

    /** Goes back to the folder at that position of the path. */
    public void requestBackDirRecord(int position) {
        List<LPCloudFileModel> record = new ArrayList<>(dirRecord.getValue());
        dirRecord.onNext(new ArrayList<>(record.subList(0, Math.min(position + 1, record.size()))));
        publish();
    }

    public Observable<List<LPCloudFileModel>> getObservableOfCloudFiles() {
        return shown;
    }

    public Observable<List<LPCloudFileModel>> getObservableOfDirRecord() {
        return dirRecord;
    }
}
