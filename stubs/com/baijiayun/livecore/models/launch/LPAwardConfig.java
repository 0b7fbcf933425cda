/* Stand-in for the live-class core (outside code): one kind of award the room offers. */
package com.baijiayun.livecore.models.launch;

public class LPAwardConfig {
    public String key;
    public String name;
    public int isEnable;
}
