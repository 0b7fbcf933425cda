/*
 * A text-tool popup with a colour row and a size row. Each tap turns its index into a
 * ColorSelectData or an entry of SIZES and hands it to the subclass.
 */
package com.baijiayun.liveuibase.widgets.toolbar;

import android.content.Context;

/** The text tool's window: colours and text sizes. */
public abstract class BaseDrawTextSettingWindow extends BaseDrawSettingWindow {
    private static final int[] SIZES = {12, 16, 20, 24};

    public BaseDrawTextSettingWindow(Context context) {
        super(context);
        addRow(null, COLORS, i -> onChangeColor(new ColorSelectData(COLORS[i])));
        // The labels must stay in step with SIZES: the third label shows "20" and sends 20.
        addRow(new String[]{"12", "16", "20", "24"}, null, i -> onChangeTextSize(SIZES[i]));
    }

    public abstract void onChangeColor(ColorSelectData colorSelectData);

    public abstract void onChangeTextSize(int textSize);
}
