/* Stand-in for the live-class core (outside code): a page of the class's homework. */
package com.baijiayun.livecore.models.file.homework;

import java.util.ArrayList;
import java.util.List;

public class LPResHomeworkAllModel {
    public List<Homework> list = new ArrayList<>();
    public boolean hasMore;

    public static class Homework {
        public String homeworkId;
        public String name;
        public String userName;
    }
}
