package com.baijiayun.videoplayer;

import com.baijiayun.videoplayer.bean.VideoItem;

import io.reactivex.Observable;

/** The video player the playback screens drive: times in seconds, listeners told on the main thread. */
public interface IBJYVideoPlayer {

    interface OnPlayingTimeChangeListener {
        /**
         * Both values are in seconds.
         */
        void onPlayingTimeChange(int currentTime, int duration);
    }

    interface OnPlayerStateChangeListener {
        void onPlayerStateChange(boolean playing);
    }

    interface OnSeekCompleteListener {
        /**
         * Both times are in seconds. The playback screen restarts its event slicing at toTime.
         */
        void onSeekComplete(int fromTime, int toTime);
    }

    void play();

    void pause();

    /**
     * Seconds from the start of the video.
     */
    void seek(int seconds);

    boolean isPlaying();

    /** 1 is normal speed. */
    void setPlayRate(float rate);

    int getDuration();

    int getCurrentPosition();

    /** The video's info, when it is known. */
    Observable<VideoItem> getLoadVideoInfoObservable();

    void addOnPlayingTimeChangeListener(OnPlayingTimeChangeListener listener);

    void addOnSeekCompleteListener(OnSeekCompleteListener listener);

    void addOnPlayerStateChangeListener(OnPlayerStateChangeListener listener);
}
