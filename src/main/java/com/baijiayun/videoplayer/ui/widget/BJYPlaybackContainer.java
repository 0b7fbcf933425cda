package com.baijiayun.videoplayer.ui.widget;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.baijiayun.videoplayer.IBJYVideoPlayer;
import com.baijiayun.videoplayer.event.BundlePool;
import com.baijiayun.videoplayer.ui.component.BaseComponent;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the player's components over the video: it tells them each second of play and where a seek
 * landed (player event -99019, "int_data"), hands them custom events, and seeks the player when
 * they ask.
 */
public class BJYPlaybackContainer extends FrameLayout {
    public static final int PLAYER_EVENT_TIMER_UPDATE = -99019;

    private final List<BaseComponent> components = new ArrayList<>();
    private IBJYVideoPlayer player;

    public BJYPlaybackContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPlayer(IBJYVideoPlayer player) {
        this.player = player;
        player.addOnPlayingTimeChangeListener((currentTime, duration) -> dispatchTime(currentTime));
        player.addOnSeekCompleteListener((fromTime, toTime) -> dispatchTime(toTime));
    }

    private void dispatchTime(int time) {
        Bundle bundle = BundlePool.obtain();
        bundle.putInt("int_data", time);
        for (BaseComponent component : components) {
            component.onPlayerEvent(PLAYER_EVENT_TIMER_UPDATE, bundle);
        }
    }

    public void addComponent(BaseComponent component) {
        components.add(component);
        component.bindHost(new BaseComponent.StateGetter() {
            @Override
            public int getDuration() {
                return player == null ? 0 : player.getDuration();
            }

            @Override
            public int getCurrentPosition() {
                return player == null ? 0 : player.getCurrentPosition();
            }
        }, bundle -> {
            if (player != null) player.seek(bundle.getInt("int_data"));
        });
        addView(component.getView());
    }

    /** Hands a custom event, such as the key frames (-80040), to every component. */
    public void dispatchCustomEvent(int eventCode, Bundle bundle) {
        for (BaseComponent component : components) {
            component.onCustomEvent(eventCode, bundle);
        }
    }
}
