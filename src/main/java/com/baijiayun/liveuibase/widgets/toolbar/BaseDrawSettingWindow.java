/*
 * A focusable popup with a dark, padded container to which subclasses add rows of tappable choices
 * from their constructors. Each tap passes the choice's position to that row's OnChoose callback,
 * and the subclass maps the position to its own value. setDirectionMode later switches the
 * container and all of its rows between the two layouts, and show drops the window below an anchor
 * view. A row takes the opposite orientation to the container when it is added, and
 * setDirectionMode keeps that rule, so rows always run across the container.
 */
package com.baijiayun.liveuibase.widgets.toolbar;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.baijiayun.bjyutils.kt.UtilsKt;

/**
 * A drawing tool's settings window: rows of choices (shapes, colours, widths, sizes); a tap hands
 * the choice on. Direction mode 0 lays the choices out in rows, 1 in columns (pads).
 */
public abstract class BaseDrawSettingWindow extends PopupWindow {
    /**
     * The palette shared by the colour rows. Subclasses index it with the tapped position, so its
     * order is the order shown.
     */
    public static final int[] COLORS = {Color.BLACK, Color.RED, 0xFFFFB400, 0xFF1E5EFF, 0xFF4CAF50, Color.WHITE};
    private final LinearLayout root;
    private final Context context;

    protected BaseDrawSettingWindow(Context context) {
        super(context);
        this.context = context;
        root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(0xFF313847);
        int pad = UtilsKt.getDp(8);
        root.setPadding(pad, pad, pad, pad);
        setContentView(root);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // The transparent drawable gives the popup a background without covering the root's own
        // colour; outside-touch dismissal uses that background.
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setOutsideTouchable(true);
        setFocusable(true);
    }

    public interface OnChoose {
        void onChoose(int index);
    }

    /** Adds a row of choices; each shows its label, or its colour when colours are given. */
    protected void addRow(String[] labels, int[] colors, OnChoose onChoose) {
        LinearLayout row = new LinearLayout(context);
        // Rows run across the container: horizontal in the default vertical container, and
        // vertical once setDirectionMode(1) has made the container horizontal.
        row.setOrientation(root.getOrientation() == LinearLayout.VERTICAL ? LinearLayout.HORIZONTAL : LinearLayout.VERTICAL);
        // Labels win when both arrays are given, and colours are then ignored. When labels is
        // null, colors must not be null.
        int count = labels != null ? labels.length : colors.length;
        for (int i = 0; i < count; i++) {
            final int index = i;
            TextView choice = new TextView(context);
            choice.setGravity(Gravity.CENTER);
            choice.setMinWidth(UtilsKt.getDp(32));
            choice.setMinHeight(UtilsKt.getDp(32));
            if (labels != null) {
                choice.setText(labels[i]);
                choice.setTextColor(Color.WHITE);
            } else {
                choice.setBackgroundColor(colors[i]);
            }
            // Each choice captures its own index, so the callback gets the tapped position; the
            // third colour sends 2.
            choice.setOnClickListener(v -> onChoose.onChoose(index));
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // These margins are raw pixels, unlike the dp-converted minimum sizes above.
            params.setMargins(4, 4, 4, 4);
            row.addView(choice, params);
        }
        root.addView(row);
    }

    /** 0: rows (default), 1: columns. */
    public void setDirectionMode(int mode) {
        // Any mode other than 1 falls back to rows.
        root.setOrientation(mode == 1 ? LinearLayout.HORIZONTAL : LinearLayout.VERTICAL);
        for (int i = 0; i < root.getChildCount(); i++) {
            ((LinearLayout) root.getChildAt(i)).setOrientation(mode == 1 ? LinearLayout.VERTICAL : LinearLayout.HORIZONTAL);
        }
    }

    public void show(View anchor) {
        showAsDropDown(anchor);
    }
}
