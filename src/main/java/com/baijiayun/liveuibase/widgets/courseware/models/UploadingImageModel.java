/*
 * Stands in the chat list for an image still being sent: a message of type Image with empty text,
 * the given sender, and the local path as its url.
 */
package com.baijiayun.liveuibase.widgets.courseware.models;

import com.baijiayun.livebase.context.LPConstants;
import com.baijiayun.livebase.models.imodels.IUserModel;
import com.baijiayun.livecore.models.LPMessageDataModel;
import com.baijiayun.livecore.models.imodels.IMessageModel;

import java.util.Date;

/** An image message on its way to the room: its url is the local file. */
public class UploadingImageModel implements IMessageModel {
    private final String path;
    private final IUserModel from;
    /**
     * Taken once at construction, so the message keeps the same time however often it is read.
     */
    private final Date timestamp = new Date();

    public UploadingImageModel(String path, IUserModel from) {
        this.path = path;
        this.from = from;
    }

    @Override
    public String getId() {
        // Two models built for the same path get the same id.
        return "uploading:" + path;
    }

    @Override
    public LPConstants.MessageType getMessageType() {
        return LPConstants.MessageType.Image;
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
        return "";
    }

    @Override
    public String getUrl() {
        return path;
    }

    @Override
    public LPMessageDataModel getData() {
        // Returns a new empty data model on every call, so no two calls give the same instance.
        return new LPMessageDataModel();
    }
}
