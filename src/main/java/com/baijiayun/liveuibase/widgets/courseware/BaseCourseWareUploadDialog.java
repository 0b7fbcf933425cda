/*
 * Shows a dialog with two stacked options, animated and static, built in code rather than from a
 * layout. A tap on either option closes the dialog and then calls the matching listener method.
 */
package com.baijiayun.liveuibase.widgets.courseware;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialog;

import com.baijiayun.liveuibase.R;

/** Asks whether a document goes up as an animated (PPT) or a static one. */
public class BaseCourseWareUploadDialog extends AppCompatDialog {

    public interface IOnChooseUploadTypeListener {
        void onChooseAnim();

        void onChooseStatic();
    }

    public BaseCourseWareUploadDialog(Context context, IOnChooseUploadTypeListener listener) {
        super(context);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        // The ids let other code find each option view.
        root.addView(option(R.id.base_course_ware_upload_anim, R.string.base_course_manage_upload_anim, () -> listener.onChooseAnim()));
        root.addView(option(R.id.base_course_ware_upload_static, R.string.base_course_manage_upload_static, () -> listener.onChooseStatic()));
        setContentView(root);
    }

    private TextView option(int id, int text, Runnable onChoose) {
        // The four-argument constructor with defStyleAttr 0 applies the sheet-item style resource
        // directly.
        TextView option = new TextView(getContext(), null, 0, R.style.BJYBaseSheetItem);
        option.setId(id);
        option.setText(text);
        option.setOnClickListener(v -> {
            // The dialog is dismissed before the callback runs, so the callback may open another
            // dialog without this one still showing.
            dismiss();
            onChoose.run();
        });
        return option;
    }
}
