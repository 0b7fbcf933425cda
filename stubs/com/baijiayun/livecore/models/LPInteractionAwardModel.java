/* Stand-in for the live-class core (outside code): an award given in class: who got how many. */
package com.baijiayun.livecore.models;

import java.util.HashMap;
import java.util.Map;

public class LPInteractionAwardModel {
    public AwardValue value = new AwardValue();

    public static class AwardValue {
        /** By user number. */
        public Map<String, AwardRecord> recordAward = new HashMap<>();
    }

    public static class AwardRecord {
        public String name;
        public int count;
    }
}
