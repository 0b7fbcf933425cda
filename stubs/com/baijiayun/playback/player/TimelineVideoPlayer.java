/*
 * Stand-in for the playback core's video player engine (outside code): it plays a timeline of the
 * given length with no decoding. While playing, the position moves on a second at a time (sooner or
 * later by the play rate) and the playing-time listeners are told on the main thread; seeks tell
 * the seek listeners, and play and pause the state listeners. The video's
 * info comes from the playback server through the loader.
 */
package com.baijiayun.playback.player;

import android.os.Handler;
import android.os.Looper;

import com.baijiayun.playback.dataloader.PlayerDataLoader;
import com.baijiayun.videoplayer.IBJYVideoPlayer;
import com.baijiayun.videoplayer.bean.VideoItem;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.subjects.BehaviorSubject;

public class TimelineVideoPlayer implements IBJYVideoPlayer {
    private final Handler main = new Handler(Looper.getMainLooper());
    private final int duration;
    private final BehaviorSubject<VideoItem> videoInfo = BehaviorSubject.create();
    private final List<OnPlayingTimeChangeListener> timeListeners = new ArrayList<>();
    private final List<OnSeekCompleteListener> seekListeners = new ArrayList<>();
    private final List<OnPlayerStateChangeListener> stateListeners = new ArrayList<>();
    private int position;
    private boolean playing;
    private float rate = 1f;
    private Disposable loading;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (!playing) return;
            if (position >= duration) {
                pause();
                return;
            }
            position++;
            for (OnPlayingTimeChangeListener listener : new ArrayList<>(timeListeners)) {
                listener.onPlayingTimeChange(position, duration);
            }
            if (playing) main.postDelayed(this, (long) (1000 / rate));
        }
    };

    public TimelineVideoPlayer(int durationSeconds) {
        duration = durationSeconds;
    }

    /** Loads the video's info from the playback server. */
    public void load(PlayerDataLoader loader, String videoId, String token) {
        loading = loader.getVideoInfo(videoId, token).subscribe(videoInfo::onNext, error -> { });
    }

    @Override
    public boolean isPlaying() {
        return playing;
    }

    @Override
    public void setPlayRate(float rate) {
        this.rate = rate;
    }

    @Override
    public void play() {
        if (playing) return;
        playing = true;
        main.postDelayed(tick, (long) (1000 / rate));
        for (OnPlayerStateChangeListener listener : new ArrayList<>(stateListeners)) listener.onPlayerStateChange(true);
    }

    @Override
    public void pause() {
        main.removeCallbacks(tick);
        if (!playing) return;
        playing = false;
        for (OnPlayerStateChangeListener listener : new ArrayList<>(stateListeners)) listener.onPlayerStateChange(false);
    }

    @Override
    public void seek(int seconds) {
        int from = position;
        position = Math.max(0, Math.min(seconds, duration));
        for (OnSeekCompleteListener listener : new ArrayList<>(seekListeners)) {
            listener.onSeekComplete(from, position);
        }
    }

    @Override
    public int getDuration() {
        return duration;
    }

    @Override
    public int getCurrentPosition() {
        return position;
    }

    @Override
    public Observable<VideoItem> getLoadVideoInfoObservable() {
        return videoInfo;
    }

    @Override
    public void addOnPlayingTimeChangeListener(OnPlayingTimeChangeListener listener) {
        timeListeners.add(listener);
    }

    @Override
    public void addOnSeekCompleteListener(OnSeekCompleteListener listener) {
        seekListeners.add(listener);
    }

    @Override
    public void addOnPlayerStateChangeListener(OnPlayerStateChangeListener listener) {
        stateListeners.add(listener);
    }

    public void release() {
        pause();
        if (loading != null) loading.dispose();
    }
}
