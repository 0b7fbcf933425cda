/*
 * A horizontal row of equal-width text options with one selected at a time. setOptions builds one
 * TextView per string, and each click handler compares its captured index with checkedPosition
 * before selecting it. setCheckedPosition stores the index and sets the selected state of every
 * option to match it. The selection survives a rebuild because setOptions reapplies
 * checkedPosition after adding the views. The listener is read when a tap happens, so it may be
 * set before or after setOptions.
 */
package com.baijiayun.liveuibase.widgets.switchCompat;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baijiayun.liveuibase.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A row of options of which one is chosen; a tap on another option chooses it and tells the
 * listener. Choosing from code does not tell the listener.
 */
public class MultiSwitchCompat extends LinearLayout {

    public interface OnCheckedChangeListener {
        void onCheckedChanged(android.view.View view, int selectIndex);
    }

    private final List<TextView> optionViews = new ArrayList<>();
    /**
     * -1 means nothing is selected; no option index equals -1, so every option shows unselected
     * until a position is set.
     */
    private int checkedPosition = -1;
    private OnCheckedChangeListener listener;

    public MultiSwitchCompat(Context context) {
        this(context, null);
    }

    public MultiSwitchCompat(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setOptions(List<String> options) {
        removeAllViews();
        optionViews.clear();
        for (int i = 0; i < options.size(); i++) {
            final int index = i;
            TextView option = new TextView(getContext());
            option.setText(options.get(i));
            option.setGravity(Gravity.CENTER);
            option.setPadding(0, 12, 0, 12);
            option.setBackgroundResource(R.drawable.bjy_base_bg_switch_option);
            option.setOnClickListener(v -> {
                // A tap on the option already selected returns early, so the listener hears only
                // real changes.
                if (index == checkedPosition) return;
                setCheckedPosition(index);
                if (listener != null) listener.onCheckedChanged(MultiSwitchCompat.this, index);
            });
            optionViews.add(option);
            // Width 0 with weight 1 gives each option an equal share of the row; three options
            // each take a third.
            addView(option, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        setCheckedPosition(checkedPosition);
    }

    public int getCheckedPosition() {
        return checkedPosition;
    }

    /**
     * There is no range check: a position past the last option is stored, but every option shows
     * unselected.
     */
    public void setCheckedPosition(int position) {
        checkedPosition = position;
        for (int i = 0; i < optionViews.size(); i++) {
            optionViews.get(i).setSelected(i == position);
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        for (TextView option : optionViews) {
            option.setEnabled(enabled);
        }
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        this.listener = listener;
    }
}
