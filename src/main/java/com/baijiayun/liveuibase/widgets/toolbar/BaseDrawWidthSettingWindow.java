/*
 * A brush popup with a colour row and a width row. Each tapped index is mapped to a colour or a
 * width and handed to onChangeColor or onChangeWidth.
 */
package com.baijiayun.liveuibase.widgets.toolbar;

import android.content.Context;

/** The brush tool's window: colours and widths, with a marker width when asked. */
public abstract class BaseDrawWidthSettingWindow extends BaseDrawSettingWindow {
    public BaseDrawWidthSettingWindow(boolean showMarker, Context context) {
        super(context);
        addRow(null, COLORS, i -> onChangeColor(new ColorSelectData(COLORS[i])));
        // showMarker adds a fourth width of 24, so the widths array and the labels array must keep
        // the same length.
        int[] widths = showMarker ? new int[]{2, 4, 8, 24} : new int[]{2, 4, 8};
        String[] labels = showMarker ? new String[]{"细", "中", "粗", "荧光笔"} : new String[]{"细", "中", "粗"};
        addRow(labels, null, i -> onChangeWidth(new WidthSelectData(widths[i])));
    }

    public abstract void onChangeColor(ColorSelectData colorSelectData);

    public abstract void onChangeWidth(WidthSelectData widthSelectData);
}
