package com.baijiayun.videoplayer.ui.videoplayer;

import android.content.Context;

import com.baijiayun.livebase.base.BasePresenter;
import com.baijiayun.livebase.models.LPExpressionModel;
import com.baijiayun.playback.bean.models.LPCommentDataModel;
import com.baijiayun.videoplayer.ui.activity.PBRoomRouterListener;

import java.util.List;

/** The comment panel: its view and the presenter that loads, likes, deletes and posts comments. */
public interface CommentContract {

    interface View {
        Context getViewContext();

        void showMessage(String message);

        void updateDelete(int position);

        void updateLike(int position);

        void updateList();

        void updateView();

        void setPresenter(Presenter presenter);
    }

    interface Presenter extends BasePresenter {
        List<LPExpressionModel> getExpressions();

        boolean hasMore();

        List<LPCommentDataModel.LPCommentItemModel> getComments();

        void loadMoreComments();

        void likeComment(String commentId, boolean isLike, int position);

        void deleteComment(String commentId, int position);

        void refreshComments();

        void sendComment(String comment);

        void setRouter(PBRoomRouterListener router);
    }
}
