package com.baijiayun.network.request;

/** An answer to a video quiz: the chosen options' orders ("-1" when skipped) and whether it is right. */
public class VideoQuizAnswerModel {
    /**
     * Built by the quiz dialog; the playback screen sends it unchanged.
     */
    public String videoId;
    public String questionId;
    public String solution;
    /** 1 when right. */
    public int isRight;
}
