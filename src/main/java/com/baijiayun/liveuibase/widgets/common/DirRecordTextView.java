/*
 * Joins a list of folder names into one line separated by " > ", each name a tappable span that
 * reports its index in the list to the registered listener. updateItems rebuilds the whole text on
 * every call, and the movement method set in the constructor is what routes taps to the spans.
 */
package com.baijiayun.liveuibase.widgets.common;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;

import java.util.List;

/** The folders of a path, "a > b > c"; a tap on one tells its position. */
public class DirRecordTextView extends AppCompatTextView {

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    private OnItemClickListener onItemClickListener;

    public DirRecordTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Without LinkMovementMethod a plain TextView never calls ClickableSpan.onClick.
        setMovementMethod(LinkMovementMethod.getInstance());
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    public void updateItems(List<String> items) {
        SpannableStringBuilder text = new SpannableStringBuilder();
        for (int i = 0; i < items.size(); i++) {
            if (i > 0) text.append(" > ");
            // position copies i so that each anonymous span reports its own index; the span covers
            // only the name, so tapping a " > " separator does nothing.
            final int position = i;
            int start = text.length();
            text.append(items.get(i));
            text.setSpan(new ClickableSpan() {
                @Override
                public void onClick(@NonNull View widget) {
                    // The field is read at tap time, so a listener set after updateItems still
                    // receives taps; with none set, taps are ignored.
                    if (onItemClickListener != null) onItemClickListener.onItemClick(position);
                }
            }, start, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        setText(text);
    }
}
