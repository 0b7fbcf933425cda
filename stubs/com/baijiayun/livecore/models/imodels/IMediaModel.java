/* Stand-in for the live-class core (outside code): a user's media stream in the room. */
package com.baijiayun.livecore.models.imodels;

import com.baijiayun.livebase.context.LPConstants;
import com.baijiayun.livebase.models.imodels.IUserModel;

import java.util.List;

public interface IMediaModel {
    IUserModel getUser();

    String getMediaId();

    boolean isMixedStream();

    boolean hasExtraStreams();

    List<IMediaModel> getExtraStreams();

    LPConstants.MediaSourceType getMediaSourceType();

    boolean isKeepAlive();

    boolean isVideoOn();

    boolean isAudioOn();
}
