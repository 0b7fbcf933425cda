/* Stand-in for the live-class core (outside code): the reward part of a chat message. */
package com.baijiayun.livecore.models;

public class LPMessageDataModel {
    public String giftName = "";
    public String price = "";
    public String giftImg = "";

    public String getGiftName() {
        return giftName;
    }

    public String getPrice() {
        return price;
    }

    public String getGiftImg() {
        return giftImg;
    }
}
