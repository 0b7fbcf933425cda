/* Stand-in for the live-class core (outside code): a chat message: text, image or reward. */
package com.baijiayun.livecore.models.imodels;

import com.baijiayun.livebase.context.LPConstants;
import com.baijiayun.livebase.models.imodels.IUserModel;
import com.baijiayun.livecore.models.LPMessageDataModel;

import java.util.Date;

public interface IMessageModel {
    String getId();

    LPConstants.MessageType getMessageType();

    Date getTimestamp();

    IUserModel getFrom();

    String getContent();

    String getUrl();

    LPMessageDataModel getData();
}
