/*
 * Stand-in for the relocated material-dialogs (outside code): a dialog made of a title, a text, a
 * list of items, an optional check box and up to two buttons, laid out in code.
 */
package com.baijia.bjydialog;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialog;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class MaterialDialog extends AppCompatDialog {
    public enum DialogAction {POSITIVE, NEGATIVE}

    public interface SingleButtonCallback {
        void onClick(MaterialDialog dialog, DialogAction which);
    }

    public interface ListCallback {
        void onSelection(MaterialDialog dialog, View itemView, int position, CharSequence text);
    }

    private CheckBox promptCheckBox;
    private TextView positiveButton;
    private TextView negativeButton;

    private MaterialDialog(Builder builder) {
        super(builder.context);
        int pad = (int) (16 * builder.context.getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(builder.context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(pad, pad, pad, pad / 2);
        root.setBackgroundColor(Color.WHITE);
        if (builder.title != null) root.addView(text(builder.title, 18, pad));
        if (builder.content != null) root.addView(text(builder.content, 15, pad));
        for (int i = 0; i < builder.items.size(); i++) {
            final int position = i;
            TextView item = text(builder.items.get(i), 16, pad);
            // Choosing an item leaves the dialog open in this stub, unlike material-dialogs, where
            // autoDismiss is on by default and the dialog is dismissed once the list callback is
            // called.
            item.setOnClickListener(v -> {
                if (builder.listCallback != null) builder.listCallback.onSelection(this, v, position, builder.items.get(position));
            });
            root.addView(item);
        }
        if (builder.checkBoxPrompt != null) {
            promptCheckBox = new CheckBox(builder.context);
            promptCheckBox.setText(builder.checkBoxPrompt);
            promptCheckBox.setChecked(builder.checkBoxChecked);
            promptCheckBox.setOnCheckedChangeListener(builder.checkBoxListener);
            root.addView(promptCheckBox);
        }
        LinearLayout buttons = new LinearLayout(builder.context);
        buttons.setGravity(Gravity.END);
        if (builder.negativeText != null) {
            negativeButton = button(builder.negativeText, builder.negativeColor, pad, DialogAction.NEGATIVE, builder.onNegative);
            buttons.addView(negativeButton);
        }
        if (builder.positiveText != null) {
            positiveButton = button(builder.positiveText, builder.positiveColor, pad, DialogAction.POSITIVE, builder.onPositive);
            buttons.addView(positiveButton);
        }
        root.addView(buttons);
        setContentView(root);
        setCanceledOnTouchOutside(builder.canceledOnTouchOutside);
    }

    private TextView text(CharSequence value, int sizeSp, int pad) {
        TextView view = new TextView(getContext());
        view.setText(value);
        view.setTextSize(sizeSp);
        view.setTextColor(Color.DKGRAY);
        view.setPadding(0, pad / 2, 0, pad / 2);
        return view;
    }

    private TextView button(CharSequence label, int color, int pad, DialogAction action, SingleButtonCallback callback) {
        TextView view = text(label, 16, pad);
        view.setPadding(pad, pad / 2, pad, pad / 2);
        if (color != 0) view.setTextColor(color);
        // A click only runs the callback and the dialog stays open, unlike material-dialogs, which
        // by default dismisses the dialog after a positive or negative button is pressed.
        view.setOnClickListener(v -> {
            if (callback != null) callback.onClick(this, action);
        });
        return view;
    }

    public boolean isPromptCheckBoxChecked() {
        return promptCheckBox != null && promptCheckBox.isChecked();
    }

    /** The button of the action, or null when the dialog has none. */
    public View getActionButton(DialogAction action) {
        return action == DialogAction.POSITIVE ? positiveButton : negativeButton;
    }

    public static class Builder {
        protected final Context context;
        private CharSequence title;
        private CharSequence content;
        private CharSequence positiveText;
        private CharSequence negativeText;
        private int positiveColor;
        private int negativeColor;
        private boolean canceledOnTouchOutside = true;
        private SingleButtonCallback onPositive;
        private SingleButtonCallback onNegative;
        private final List<CharSequence> items = new ArrayList<>();
        private ListCallback listCallback;
        private CharSequence checkBoxPrompt;
        private boolean checkBoxChecked;
        private CompoundButton.OnCheckedChangeListener checkBoxListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder title(CharSequence title) {
            this.title = title;
            return this;
        }

        public Builder title(int titleRes) {
            return title(context.getString(titleRes));
        }

        public Builder content(CharSequence content) {
            this.content = content;
            return this;
        }

        public Builder positiveText(CharSequence text) {
            positiveText = text;
            return this;
        }

        public Builder positiveText(int textRes) {
            return positiveText(context.getString(textRes));
        }

        public Builder negativeText(CharSequence text) {
            negativeText = text;
            return this;
        }

        public Builder negativeText(int textRes) {
            return negativeText(context.getString(textRes));
        }

        public Builder positiveColor(int color) {
            positiveColor = color;
            return this;
        }

        public Builder negativeColor(int color) {
            negativeColor = color;
            return this;
        }

        /** The check box's colour; the plain check box here keeps its own. */
        public Builder widgetColor(int color) {
            return this;
        }

        public Builder canceledOnTouchOutside(boolean canceled) {
            canceledOnTouchOutside = canceled;
            return this;
        }

        public Builder onPositive(SingleButtonCallback callback) {
            onPositive = callback;
            return this;
        }

        public Builder onNegative(SingleButtonCallback callback) {
            onNegative = callback;
            return this;
        }

        public Builder items(Collection<? extends CharSequence> items) {
            this.items.clear();
            this.items.addAll(items);
            return this;
        }

        public Builder itemsCallback(ListCallback callback) {
            listCallback = callback;
            return this;
        }

        public Builder checkBoxPromptRes(int promptRes, boolean checked, CompoundButton.OnCheckedChangeListener listener) {
            checkBoxPrompt = context.getString(promptRes);
            checkBoxChecked = checked;
            checkBoxListener = listener;
            return this;
        }

        public MaterialDialog build() {
            return new MaterialDialog(this);
        }

        public MaterialDialog show() {
            MaterialDialog dialog = build();
            dialog.show();
            return dialog;
        }
    }
}
