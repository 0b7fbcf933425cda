package com.baijiayun.livebase.models;

/** A chat expression: its name and key (as written between brackets), its box text and image. */
public class LPExpressionModel {
    /**
     * No field has a default, so any of them may be null.
     */
    public String name;
    public String key;
    public String url;
    public String boxName;
}
