package com.baijiayun.livebase.widgets.emoji;

import com.baijiayun.livebase.models.LPExpressionModel;

import java.util.ArrayList;
import java.util.List;

/** The emoji panel's data: the expressions it offers, in order. */
public class EmojiPresenter {
    private final EmojiFragment view;
    private final List<LPExpressionModel> expressions;

    public EmojiPresenter(EmojiFragment view, List<LPExpressionModel> expressions) {
        this.view = view;
        // A null list becomes an empty one, so the count is 0. The list given is kept as it is, so
        // later changes to it show in the panel.
        this.expressions = expressions == null ? new ArrayList<>() : expressions;
    }

    public int getCount() {
        return expressions.size();
    }

    public LPExpressionModel getItem(int position) {
        return expressions.get(position);
    }

    /** A tap on an expression goes to the panel's callback. */
    public void onItemClick(int position) {
        // The position must lie from 0 to getCount() - 1.
        view.onExpressionChosen(expressions.get(position));
    }
}
