package com.baijiayun.liveuibase.speaklist;

import com.baijiayun.livebase.models.imodels.IUserModel;

/** A user's audio and video that can be played or published. */
public interface Playable {
    IUserModel getUser();

    boolean isStreaming();

    boolean hasVideo();

    boolean hasAudio();

    boolean isAudioStreaming();

    boolean isVideoStreaming();

    void refreshPlayable();

    void refreshPlayable(boolean videoOn, boolean audioOn);

    void stopStreaming();
}
