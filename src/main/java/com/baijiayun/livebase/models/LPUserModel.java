/*
 * Holds a room user's fields as public values, read back through the user interface's getters, so
 * code can fill it directly or through the constructor.
 */
package com.baijiayun.livebase.models;

import com.baijiayun.livebase.context.LPConstants;
import com.baijiayun.livebase.models.imodels.IUserModel;

/** A user of the room, as the server sends it. */
public class LPUserModel extends LPDataModel implements IUserModel {
    public String userId;
    public String number;
    public String name;
    public String avatar;
    /**
     * A user whose type is never set counts as a student.
     */
    public LPConstants.LPUserType type = LPConstants.LPUserType.Student;
    public int group;

    public LPUserModel() {
    }

    /**
     * This constructor leaves avatar unset at null and group at 0.
     */
    public LPUserModel(String userId, String number, String name, LPConstants.LPUserType type) {
        this.userId = userId;
        this.number = number;
        this.name = name;
        this.type = type;
    }

    @Override
    public String getUserId() {
        return userId;
    }

    @Override
    public String getNumber() {
        return number;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getAvatar() {
        return avatar;
    }

    @Override
    public LPConstants.LPUserType getType() {
        return type;
    }

    @Override
    public int getGroup() {
        return group;
    }
}
