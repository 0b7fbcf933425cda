/*
 * Presents the comment list of one video and forwards the user's actions to a `PlayerDataLoader`.
 * Loading, liking, deleting and sending each keep their own `Disposable`, and a new call of the
 * same kind disposes the previous one first. Loaded comments are kept in `comments`, which the
 * view reads through `getComments`. Each handler changes that list and then tells the view which
 * kind of redraw it needs. `subscribe` starts the first page and the expression fetch, and
 * `unSubscribe` disposes all five requests.
 */
package com.baijiayun.videoplayer.ui.videoplayer

import com.baijiayun.bjyutils.reactivex.RxUtils
import com.baijiayun.livebase.models.LPExpressionModel
import com.baijiayun.playback.bean.models.LPCommentDataModel
import com.baijiayun.playback.dataloader.PlayerDataLoader
import com.baijiayun.playback.util.PBUtils
import com.baijiayun.videoplayer.ui.activity.PBRoomRouterListener

import io.reactivex.disposables.Disposable

class CommentPresenter(
    val view: CommentContract.View,
    val videoId: String,
    private val loginToken: String,
    private var avatar: String? = null
) : CommentContract.Presenter {

    /**
     * Each of the five request kinds has its own handle, so starting one kind never cancels a
     * request of a different kind.
     */
    private var disposeOfGetComments: Disposable? = null
    private var disposeOfDeleteComment: Disposable? = null
    private var disposeOfSendComment: Disposable? = null
    private var disposeOfLikeComment: Disposable? = null
    private var disposeOfGetExpressions: Disposable? = null
    /**
     * The page is 1-based and points at the last page that was asked for, not the next one.
     */
    private var page = 1
    private val PAGE_SIZE = 10
    private var hasMore = false

    /**
     * Created on first use because it needs the view's context to build the user-agent string.
     */
    private val playerDataLoader by lazy { PlayerDataLoader(PBUtils.getUAString(view.getViewContext())) }

    override fun getExpressions(): List<LPExpressionModel>? {
        return expressions
    }

    override fun hasMore(): Boolean {
        return hasMore
    }

    override fun getComments(): ArrayList<LPCommentDataModel.LPCommentItemModel> {
        return comments
    }

    /**
     * The presenter owns this list, and every handler changes it in place. The view gets the same
     * instance and must not keep a copy.
     */
    private var comments: ArrayList<LPCommentDataModel.LPCommentItemModel> = ArrayList()
    /**
     * Stays null until the request started in `subscribe` succeeds. Errors are ignored, so it may
     * stay null.
     */
    private var expressions: List<LPExpressionModel>?= null

    override fun loadMoreComments() {
        // The page advances before the request and goes back when the load fails.
        page++
        RxUtils.dispose(disposeOfGetComments)
        disposeOfGetComments = playerDataLoader.getVideoCommentList("Bearer $loginToken", videoId, page, PAGE_SIZE)
            .subscribe({
                // further pages while this page stays below the total count
                hasMore = it.total > page * PAGE_SIZE
                view.updateView()
                // An empty page still updates the "more" state above but skips the list redraw.
                if (it.comments.isNotEmpty()) {
                    comments.addAll(it.comments)
                    view.updateList()
                }
            }, { e ->
                page--
                view.showMessage(e.message)
            })
    }

    override fun likeComment(commentId: String?, isLike: Boolean, position: Int) {
        RxUtils.dispose(disposeOfLikeComment)
        disposeOfLikeComment = playerDataLoader.likeComment("Bearer $loginToken", videoId, commentId, isLike)
            .subscribe({
                // Changes only the local item, and only when the server reports success and the
                // position is still in range. A refresh that shortened the list in the meantime
                // makes it a no-op.
                if (it && comments.size > position) {
                    comments[position].isLike = isLike
                    view.updateLike(position)
                }

            }, { e ->
                view.showMessage(e.message)
            })
    }

    override fun deleteComment(commentId: String?, position: Int) {
        RxUtils.dispose(disposeOfDeleteComment)
        disposeOfDeleteComment = playerDataLoader.deleteComment("Bearer $loginToken", videoId, commentId)
            .subscribe({
                // The same checks as for liking. When the last item is removed, a full redraw runs
                // instead of a single-row removal.
                if (it && comments.size > position) {
                    comments.removeAt(position)
                    if (comments.size == 0) {
                        view.updateList()
                    } else {
                        view.updateDelete(position)
                    }
                }
            }, { e ->
                view.showMessage(e.message)
            })
    }

    override fun refreshComments() {
        // Reset paging before requesting; the page that arrives tells whether more follow.
        page = 1
        hasMore = true
        view.updateView()
        RxUtils.dispose(disposeOfGetComments)
        disposeOfGetComments = playerDataLoader.getVideoCommentList("Bearer $loginToken", videoId, page, PAGE_SIZE)
            .subscribe({
                // The list is cleared only on success, so a failed refresh leaves the old comments
                // on screen.
                comments.clear()
                comments.addAll(it.comments)
                hasMore = it.total > page * PAGE_SIZE
                view.updateView()
                view.updateList()
            }, { e ->
                view.showMessage(e.message)
            })

    }

    override fun sendComment(comment: String) {
        RxUtils.dispose(disposeOfSendComment)
        disposeOfSendComment = playerDataLoader.postComment("Bearer $loginToken", videoId, comment,avatar)
            .subscribe({
                if (it) {
                    // After a successful post the list is reloaded from page 1, and earlier loaded
                    // pages are dropped.
                    refreshComments()
                }
            }, { e ->
                view.showMessage(e.message)
            })

    }

    override fun subscribe() {
        refreshComments()
        // Unlike the comment calls, this passes the raw token without the "Bearer " prefix.
        disposeOfGetExpressions = playerDataLoader.getExpressions(loginToken).subscribe({ expressions = it }, { })
    }

    override fun destroy() {
    }

    override fun unSubscribe() {
        RxUtils.dispose(disposeOfGetComments)
        RxUtils.dispose(disposeOfSendComment)
        RxUtils.dispose(disposeOfLikeComment)
        RxUtils.dispose(disposeOfDeleteComment)
        RxUtils.dispose(disposeOfGetExpressions)
    }

    override fun setRouter(router: PBRoomRouterListener?) {
    }
}
