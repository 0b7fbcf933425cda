/* Stand-in for the live-class core (outside code): a chat message as the server relays it. */
package com.baijiayun.livecore.models;

import com.baijiayun.livebase.context.LPConstants;
import com.baijiayun.livebase.models.LPUserModel;
import com.baijiayun.livebase.models.imodels.IUserModel;
import com.baijiayun.livecore.models.imodels.IMessageModel;

import java.util.Date;

public class LPMessageModel implements IMessageModel {
    public String id;
    public LPConstants.MessageType type = LPConstants.MessageType.Text;
    public Date timestamp = new Date();
    public LPUserModel from;
    public String content = "";
    public String url = "";
    public LPMessageDataModel data = new LPMessageDataModel();

    @Override
    public String getId() {
        return id;
    }

    @Override
    public LPConstants.MessageType getMessageType() {
        return type;
    }

    @Override
    public Date getTimestamp() {
        return timestamp;
    }

    @Override
    public IUserModel getFrom() {
        return from;
    }

    @Override
    public String getContent() {
        return content;
    }

    @Override
    public String getUrl() {
        return url;
    }

    @Override
    public LPMessageDataModel getData() {
        return data;
    }
}
