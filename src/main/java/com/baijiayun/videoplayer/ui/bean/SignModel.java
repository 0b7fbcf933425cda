package com.baijiayun.videoplayer.ui.bean;

/** An attendance check-in at a second of the video, with what its card shows. */
public class SignModel {
    public int seconds;
    public String logo;
    public String title;
    public String content;
    public String btnText;
}
