/*
 * Builds a dialog fragment whose view is a shared frame with a title bar and a content slot.
 * Subclasses supply the layout and setup, and may override hooks that decide cancelling, window
 * animation, window attributes and content colour. The close cross dismisses the dialog. The
 * title-bar setters look up views in the root that onCreateView inflates, so they need that method
 * to have run first.
 */
package com.baijiayun.livebase.base;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.baijiayun.livebase.R;
import com.baijiayun.livebase.utils.QueryPlus;

/**
 * Base of the toolkit's dialogs: a title bar (title, an optional action text and a close cross)
 * over the subclass's layout. The layout is inflated in onCreateView, then {@link #init} runs with
 * {@code $} ready; the window takes its attributes from {@link #setWindowParams} once it exists.
 */
public abstract class BaseDialogFragment extends DialogFragment {
    protected Context contextReference;
    protected QueryPlus $;
    protected View contentView;
    private View rootView;

    protected abstract int getLayoutId();

    protected abstract void init(Bundle savedInstanceState, Bundle arguments);

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        contextReference = context;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Dropping the system title leaves the layout's own title bar as the only one.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(isCanceledOnTouchOutside());
        // When isCanceled returns false, neither back presses nor outside touches cancel the
        // dialog, whatever isCanceledOnTouchOutside returns.
        if (!isCanceled()) setCancelable(false);
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.bjy_base_dialog_fragment, container, false);
        FrameLayout content = rootView.findViewById(R.id.dialog_base_content);
        // The subclass layout is inflated with the content frame as parent, for its layout params,
        // and then added to that frame by hand.
        contentView = inflater.inflate(getLayoutId(), content, false);
        content.addView(contentView);
        // The colour goes on the whole root, title bar included, not only the content frame.
        contentBackgroundColor(getContentBackgroundColor());
        // $ wraps the root, so it reaches the title-bar views as well as the subclass's views.
        $ = new QueryPlus(rootView);
        rootView.findViewById(R.id.dialog_base_close).setOnClickListener(v -> dismissAllowingStateLoss());
        // init runs last, once $ and the title bar exist, so subclasses can set titles and find
        // their views there. Its arguments are null when none were set.
        init(savedInstanceState, getArguments());
        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        // The dialog or its window may be missing, as when the fragment is not shown as a dialog;
        // then nothing is styled.
        Window window = dialog == null ? null : dialog.getWindow();
        if (window == null) return;
        // A transparent window background leaves only the root view's colour visible.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        WindowManager.LayoutParams params = window.getAttributes();
        if (!hasWindowAnim()) params.windowAnimations = 0;
        setWindowParams(params);
        // The attributes are written back after the hook, so whatever setWindowParams changes
        // takes effect.
        window.setAttributes(params);
    }

    /** Sets the dialog window's size, place and animation; the default keeps the theme's. */
    protected void setWindowParams(WindowManager.LayoutParams params) {
    }

    protected boolean hasWindowAnim() {
        return true;
    }

    protected boolean isCanceledOnTouchOutside() {
        return true;
    }

    protected boolean isCanceled() {
        return true;
    }

    protected int getContentBackgroundColor() {
        return Color.WHITE;
    }

    public void contentBackgroundColor(int color) {
        // This does nothing before onCreateView, which calls it itself with
        // getContentBackgroundColor.
        if (rootView != null) rootView.setBackgroundColor(color);
    }

    public boolean isQueryPlusNull() {
        return $ == null;
    }

    public void title(String title) {
        ((TextView) rootView.findViewById(R.id.dialog_base_title)).setText(title);
    }

    public void setTitleTextColor(int color) {
        ((TextView) rootView.findViewById(R.id.dialog_base_title)).setTextColor(color);
    }

    public void hideTitleBar() {
        rootView.findViewById(R.id.dialog_base_title_container).setVisibility(View.GONE);
    }

    public void showCross() {
        rootView.findViewById(R.id.dialog_base_close).setVisibility(View.VISIBLE);
    }

    /** Shows or hides the title bar's action text. */
    public void editable(boolean editable) {
        rootView.findViewById(R.id.dialog_base_edit).setVisibility(editable ? View.VISIBLE : View.GONE);
    }

    public void editText(String text) {
        ((TextView) rootView.findViewById(R.id.dialog_base_edit)).setText(text);
    }

    public void editClick(View.OnClickListener listener) {
        rootView.findViewById(R.id.dialog_base_edit).setOnClickListener(listener);
    }

    public void showToast(String message) {
        if (contextReference != null && message != null) {
            Toast.makeText(contextReference, message, Toast.LENGTH_SHORT).show();
        }
    }
}
