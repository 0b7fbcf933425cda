package com.baijiayun.videoplayer.ui.component;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

/**
 * A part of the player's screen: it builds its view when it is created, and the playback container
 * that hosts it hands it player, component and custom events, its state and its seek requests.
 */
public abstract class BaseComponent {
    protected boolean isLandscape;
    protected String key;
    private final Context context;
    private final View view;
    private StateGetter stateGetter;
    private OnSeekRequestListener seekRequestListener;

    /** What the component may read of the playback. */
    public interface StateGetter {
        int getDuration();

        int getCurrentPosition();
    }

    public interface OnSeekRequestListener {
        void onSeekRequest(Bundle bundle);
    }

    public BaseComponent(Context context) {
        this.context = context;
        this.view = onCreateComponentView(context);
        setKey();
    }

    protected abstract View onCreateComponentView(Context context);

    protected void setKey() {
    }

    public String getKey() {
        return key;
    }

    /** Connects the component to its host's playback state and seek handling. */
    public void bindHost(StateGetter stateGetter, OnSeekRequestListener seekRequestListener) {
        this.stateGetter = stateGetter;
        this.seekRequestListener = seekRequestListener;
    }

    public void onComponentEvent(int eventCode, Bundle bundle) {
    }

    public void onPlayerEvent(int eventCode, Bundle bundle) {
    }

    public void onCustomEvent(int eventCode, Bundle bundle) {
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T findViewById(int id) {
        return (T) view.findViewById(id);
    }

    public View getView() {
        return view;
    }

    public Context getContext() {
        return context;
    }

    public StateGetter getStateGetter() {
        return stateGetter;
    }

    /** Asks the host to seek to the second in "int_data". */
    protected void requestSeek(Bundle bundle) {
        if (seekRequestListener != null) seekRequestListener.onSeekRequest(bundle);
    }
}
