/*
 * Gives subclass panels a layout inflated from their id and a presenter tied to the view's
 * lifetime. The presenter subscribes after the view is created, unsubscribes when the view is torn
 * down, and is destroyed with the fragment, so it can subscribe again if the view is recreated.
 */
package com.baijiayun.livebase.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.baijiayun.livebase.utils.QueryPlus;

/**
 * Base of the toolkit's panels: inflates {@link #getLayoutId()}, binds {@code $} to it and calls
 * {@link #init}; a presenter given with {@link #setBasePresenter} is started once the view exists
 * and stopped with it.
 */
public abstract class BaseFragment extends Fragment {
    protected QueryPlus $;
    private BasePresenter basePresenter;

    protected abstract int getLayoutId();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutId(), container, false);
        $ = new QueryPlus(view);
        // init runs before onViewCreated, so the presenter is not subscribed yet. A presenter set
        // inside init is still subscribed right afterwards.
        init(savedInstanceState);
        return view;
    }

    protected void init(Bundle savedInstanceState) {
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (basePresenter != null) basePresenter.subscribe();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (basePresenter != null) basePresenter.unSubscribe();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (basePresenter != null) basePresenter.destroy();
    }

    /**
     * The presenter must be set before onViewCreated to be subscribed for the current view.
     */
    public void setBasePresenter(BasePresenter presenter) {
        basePresenter = presenter;
    }

    public void showToast(String message) {
        if (getContext() != null && message != null) Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
    }
}
