/*
 * Connects the courseware panel to the room. On construction it subscribes to the room's document
 * list, homework list, homework-upload permission, cloud files and cloud folder path, and delivers
 * each on the main thread to the view. It then requests the full document and homework lists. Full
 * loads and searches share one homework stream and are told apart by a flag set before a search
 * request. Every upload goes through one helper that registers the item with the view before
 * sending it, and destroy disposes all the subscriptions together.
 */
package com.baijiayun.live.ui.courseware

import com.baijiayun.livecore.context.LiveRoom
import com.baijiayun.livecore.models.LPUploadingDocumentModel
import com.baijiayun.liveuibase.widgets.courseware.BaseCourseWareContract
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable

/**
 * The courseware manager's presenter: shows the room's documents, cloud files and homework, and
 * uploads what the user picks.
 */
class CourseWarePresenter(private val view: BaseCourseWareContract.BaseCourseWareView, private val liveRoom: LiveRoom) :
        BaseCourseWareContract.BaseCourseWarePresenter {
    private val disposables = CompositeDisposable()
    /**
     * This is true between a search request and the next homework list to arrive, which is then
     * shown as the search result.
     */
    private var searchingHomework = false

    init {
        val docListVM = liveRoom.docListVM
        val cloudFileVM = liveRoom.cloudFileVM
        disposables.addAll(
                docListVM.observableOfDocList.observeOn(AndroidSchedulers.mainThread()).subscribe { view.updateAllDocList(it) },
                docListVM.observableOfHomeworkList.observeOn(AndroidSchedulers.mainThread()).subscribe {
                    if (searchingHomework) view.updateHomeworkSearchRst(it) else view.updateAllHomework(it)
                    // The flag is cleared after every list, so only the first list after a search
                    // is shown as its result.
                    searchingHomework = false
                },
                docListVM.observableOfAllowUploadHomework.observeOn(AndroidSchedulers.mainThread()).subscribe { view.updateAllowUpdateHomework(it) },
                cloudFileVM.observableOfCloudFiles.observeOn(AndroidSchedulers.mainThread()).subscribe { view.updateAllCloudFile(it) },
                cloudFileVM.observableOfDirRecord.observeOn(AndroidSchedulers.mainThread()).subscribe { view.updateCloudDirRecord(it) })
        docListVM.requestDocAllReq()
        // An empty keyword asks for the whole homework list. The flag is still false here, so that
        // list fills the full homework view.
        docListVM.requestHomeworkAllList("")
    }

    override fun requestSearchHomework(keyword: String) {
        searchingHomework = true
        liveRoom.docListVM.requestHomeworkAllList(keyword)
    }

    /** Shows the upload; a file the view refuses (too big) goes no further. */
    private fun upload(path: String, animated: Boolean, send: () -> Unit) {
        val model = LPUploadingDocumentModel(path).apply { isAnimated = animated }
        if (!view.addUploadModel(model)) return
        view.startTranslate(model)
        send()
        // The upload row is removed by its path as soon as the request has been issued.
        view.removeUploadDocument(path)
    }

    /**
     * Images take the same document upload as slides.
     */
    override fun sendImageShape(path: String, isAnimated: Boolean) = sendPPTDocument(path, isAnimated)

    override fun sendPPTDocument(path: String, isAnimated: Boolean) = upload(path, isAnimated) {
        liveRoom.docListVM.requestUploadDocument(path, isAnimated)
    }

    override fun sendChatImageShape(path: String) = sendPPTDocument(path, false)

    override fun sendPPTCloudFile(path: String, isAnimated: Boolean, isImage: Boolean) = upload(path, isAnimated) {
        liveRoom.cloudFileVM.requestUploadFile(path)
    }

    override fun sendHomeWork(path: String, isImage: Boolean) = upload(path, false) {
        liveRoom.docListVM.requestUploadHomework(path, liveRoom.currentUser.name)
    }

    /** Whether every document of the room takes homework, as the room says. */
    override fun requestHomeworkSupport() {
        view.updateHomeworkSupport(liveRoom.docListVM.isAllDocSupportHomework)
    }

    override fun destroy() {
        disposables.dispose()
    }
}
