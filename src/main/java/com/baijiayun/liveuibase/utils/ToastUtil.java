package com.baijiayun.liveuibase.utils;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

/** A centred toast built step by step. */
public class ToastUtil {
    private final Context context;
    private String text = "";

    public ToastUtil(Context context) {
        this.context = context;
    }

    public ToastUtil setText(String text) {
        this.text = text;
        return this;
    }

    public void show() {
        Toast toast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }
}
