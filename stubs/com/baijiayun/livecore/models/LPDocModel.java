/* Stand-in for the live-class core (outside code): a document of the class. */
package com.baijiayun.livecore.models;

public class LPDocModel {
    public String docId;
    public String name;
    public String ext;
    public boolean isAnimated;
}
