/* Stand-in for the live-class core (outside code): what an assistant may do. */
package com.baijiayun.livecore.models.launch;

public class LPAdminAuth {
    public boolean documentUpload = true;
    public boolean classStartEnd = true;
}
