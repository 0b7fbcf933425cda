package com.baijiayun.videoplayer.bean;

import java.util.ArrayList;
import java.util.List;

/** The quizzes of a video, each shown at its second of play. */
public class VideoQuizListModel {
    /**
     * Starts empty, so a reply without a list still gives one to iterate.
     */
    public ArrayList<VideoQuizModel> list = new ArrayList<>();

    public static class VideoQuizModel {
        public String videoId;
        /**
         * Options in the order given; each one's displayOrder sets its letter.
         */
        public List<VideoQuizOptionModel> optionList = new ArrayList<>();
        /** Seconds to go back after a wrong answer; -1 for none. */
        public int backoffTimeIfWrong = -1;
        /**
         * The second of play at which this quiz shows.
         */
        public int showTime;
        public boolean isShowAnalysis;
        public String correctAnalysis;
        public String wrongAnalysis;
        public String illustrationUrl;
        /** 2 for multiple choice. */
        public int optionType;
        public String title;
        public boolean hasSkip;
    }

    public static class VideoQuizOptionModel {
        public String questionId;
        /** 1 for a right option. */
        public int isRight;
        /** 0 shows as A, 1 as B, … */
        public int displayOrder;
        public String value;
    }
}
