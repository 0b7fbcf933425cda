/*
 * Setters and LiveData changes only mark the binding dirty and request a rebind. The actual work
 * happens in executeBindings, which clears the flag, registers each of the four LiveData texts
 * under its own local id and copies their current values into the views.
 */
package com.baijiayun.liveuibase.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;

import com.baijiayun.liveuibase.R;
import com.baijiayun.liveuibase.ascamera.error.ErrorFragment;
import com.baijiayun.liveuibase.ascamera.error.ErrorViewModel;

/**
 * The data binding of {@code uibase_fragment_error}, as the data-binding build step would write
 * it: the texts follow {@code errorModel}, each shown only when it is not empty, and the buttons
 * call {@code errorFragment}.
 */
public class UibaseFragmentErrorBinding extends ViewDataBinding {
    public final TextView baseErrorTitle;
    public final TextView baseErrorContent;
    public final TextView baseErrorPositive;
    public final TextView baseErrorNegative;
    @Nullable
    private ErrorViewModel mErrorModel;
    @Nullable
    private ErrorFragment mErrorFragment;
    private boolean dirty = true;

    public UibaseFragmentErrorBinding(@Nullable DataBindingComponent bindingComponent, View root) {
        // 4 is the number of observed fields, matching local ids 0 to 3 used in executeBindings.
        super(bindingComponent, root, 4);
        baseErrorTitle = root.findViewById(R.id.base_error_title);
        baseErrorContent = root.findViewById(R.id.base_error_content);
        baseErrorPositive = root.findViewById(R.id.base_error_positive);
        baseErrorNegative = root.findViewById(R.id.base_error_negative);
        // The root's layout tag has done its job of selecting this binding; setRootTag then ties
        // this binding to the root view.
        root.setTag(null);
        setRootTag(root);
        // The fragment is read at click time, so a click before setErrorFragment does nothing.
        baseErrorPositive.setOnClickListener(v -> {
            if (mErrorFragment != null) mErrorFragment.onPositive();
        });
        baseErrorNegative.setOnClickListener(v -> {
            if (mErrorFragment != null) mErrorFragment.onNegative();
        });
        invalidateAll();
    }

    public void setErrorModel(@Nullable ErrorViewModel errorModel) {
        this.mErrorModel = errorModel;
        invalidateAll();
    }

    @Nullable
    public ErrorViewModel getErrorModel() {
        return mErrorModel;
    }

    @Nullable
    public ErrorFragment getErrorFragment() {
        return mErrorFragment;
    }

    public void setErrorFragment(@Nullable ErrorFragment errorFragment) {
        this.mErrorFragment = errorFragment;
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirty = true;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return dirty;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // No variable can be set by id; the typed setters are the only way in.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        synchronized (this) {
            dirty = true;
        }
        // Returning true tells the base class the change matters, so it schedules a rebind.
        return true;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            dirty = false;
        }
        // Until both the model and the fragment are set, nothing is bound or observed; the setters
        // invalidate again, so the bind comes once the second one arrives.
        if (mErrorModel == null || mErrorFragment == null) return;
        bindText(0, mErrorModel.getTitle(), baseErrorTitle);
        bindText(1, mErrorModel.getContent(), baseErrorContent);
        bindText(2, mErrorModel.getPositive(), baseErrorPositive);
        bindText(3, mErrorModel.getNegative(), baseErrorNegative);
    }

    private void bindText(int localFieldId, LiveData<String> data, TextView view) {
        updateLiveDataRegistration(localFieldId, data);
        // A null value shows as an empty string, for example after setValue(null).
        String text = data.getValue() == null ? "" : data.getValue();
        view.setText(text);
        view.setVisibility(mErrorFragment.checkVisibility(text));
    }
}
