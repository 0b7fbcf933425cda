package com.baijiayun.videoplayer.bean;

/** A VOD video's play info; its outline (the tripartite screen) may be null. */
public class VideoItem {
    public TripartiteScreen tripartiteScreen;
}
