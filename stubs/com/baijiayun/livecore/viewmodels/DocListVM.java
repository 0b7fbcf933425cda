/* Stand-in for the live-class core (outside code): the class's documents and homework, kept in
 * memory; a request tells the current lists on their streams. */
package com.baijiayun.livecore.viewmodels;

import com.baijiayun.livecore.models.LPDocModel;
import com.baijiayun.livecore.models.file.homework.LPResHomeworkAllModel;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.subjects.BehaviorSubject;
import io.reactivex.subjects.PublishSubject;

public class DocListVM {
    private final List<LPDocModel> docs = new ArrayList<>();
    private final List<LPResHomeworkAllModel.Homework> homework = new ArrayList<>();
    private final BehaviorSubject<List<LPDocModel>> docList = BehaviorSubject.create();
    private final PublishSubject<List<LPDocModel>> refreshDocList = PublishSubject.create();
    private final BehaviorSubject<LPResHomeworkAllModel> homeworkList = BehaviorSubject.create();
    private final BehaviorSubject<Boolean> allowUploadHomework = BehaviorSubject.createDefault(true);
    private boolean allDocSupportHomework = true;
    private String currentDocId;

    /** Opens the document (or cloud file) on the class's courseware, for everyone. */
    public void requestPlayDoc(String docId) {
        currentDocId = docId;
    }

    /** The document the courseware shows; null before one is opened. */
    public String getCurrentDocId() {
        return currentDocId;
    }

    /** Deletes the class's document; the list is told again. */
    public void requestDeleteDocument(String docId) {
        docs.removeIf(doc -> doc.docId.equals(docId));
        if (docId.equals(currentDocId)) currentDocId = null;
        docList.onNext(new ArrayList<>(docs));
    }

    /** Whether every document of the class takes homework, as the server knows. */
    public boolean isAllDocSupportHomework() {
        return allDocSupportHomework;
    }

    public void setAllDocSupportHomework(boolean support) {
        allDocSupportHomework = support;
    }

    public void addDoc(LPDocModel doc) {
        docs.add(doc);
        docList.onNext(new ArrayList<>(docs));
    }

    public void addHomework(LPResHomeworkAllModel.Homework item) {
        homework.add(item);
    }

    public void requestDocAllReq() {
        docList.onNext(new ArrayList<>(docs));
        refreshDocList.onNext(new ArrayList<>(docs));
    }

    public Observable<List<LPDocModel>> getObservableOfDocList() {
        return docList;
    }

    public Observable<List<LPDocModel>> getObservableOfRefreshDocList() {
        return refreshDocList;
    }

    /** The homework whose name holds the keyword ("" for all). */
    public void requestHomeworkAllList(String keyword) {
        LPResHomeworkAllModel result = new LPResHomeworkAllModel();
        for (LPResHomeworkAllModel.Homework item : homework) {
            if (keyword == null || keyword.isEmpty() || item.name.contains(keyword)) result.list.add(item);
        }
        homeworkList.onNext(result);
    }

    public Observable<LPResHomeworkAllModel> getObservableOfHomeworkList() {
        return homeworkList;
    }

    /** Uploads a document; the server converts it and it joins the class's documents. */
    public void requestUploadDocument(String path, boolean animated) {
        LPDocModel doc = new LPDocModel();
        doc.docId = "doc-" + (docs.size() + 1);
        doc.name = path.substring(path.lastIndexOf('/') + 1);
        doc.ext = doc.name.contains(".") ? doc.name.substring(doc.name.lastIndexOf('.')) : "";
        doc.isAnimated = animated;
        addDoc(doc);
    }

    /** Hands in homework of the user; the homework list is told again. */
    public void requestUploadHomework(String path, String userName) {
        LPResHomeworkAllModel.Homework item = new LPResHomeworkAllModel.Homework();
        item.homeworkId = "homework-" + (homework.size() + 1);
        item.name = path.substring(path.lastIndexOf('/') + 1);
        item.userName = userName;
        addHomework(item);
        requestHomeworkAllList("");
    }

    public void requestAllowUploadHomework(boolean allow) {
        allowUploadHomework.onNext(allow);
    }

    public Observable<Boolean> getObservableOfAllowUploadHomework() {
        return allowUploadHomework;
    }
}
