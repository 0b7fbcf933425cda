package com.baijiayun.videoplayer.bean;

import java.util.ArrayList;
import java.util.List;

/** A video's outline: text entries by time, and the courseware their page thumbnails come from. */
public class TripartiteScreen {
    /**
     * Parts missing from the reply keep these empty defaults instead of null.
     */
    public Txt txt = new Txt();
    public Ppt ppt = new Ppt();

    public static class Txt {
        public List<ContentBean> content = new ArrayList<>();
    }

    public static class ContentBean {
        public boolean isChecked;
        public String outline;
        public int page;
        public int time;
    }

    public static class Ppt {
        public Url url = new Url();
        public String fid;
        public String sn;
    }

    public static class Url {
        public String baseUrl;
    }
}
