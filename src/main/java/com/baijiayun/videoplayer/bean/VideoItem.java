package com.baijiayun.videoplayer.bean;

/** A VOD video's play info: its title, and its outline (the tripartite screen), which may be null. */
public class VideoItem {
    public String title;
    /**
     * May be null, so check before reading the outline.
     */
    public TripartiteScreen tripartiteScreen;
}
