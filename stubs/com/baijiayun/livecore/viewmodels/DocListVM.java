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
}
