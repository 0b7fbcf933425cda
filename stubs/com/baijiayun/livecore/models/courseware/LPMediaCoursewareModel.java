/* Stand-in for the live-class core (outside code): an audio or video courseware. */
package com.baijiayun.livecore.models.courseware;

public class LPMediaCoursewareModel {
    public String id;
    public String name;
    public String url;
}
