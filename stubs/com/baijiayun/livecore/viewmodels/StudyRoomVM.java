/* Stand-in for the live-class core (outside code): the self-study mode of a room. */
package com.baijiayun.livecore.viewmodels;

public class StudyRoomVM {
    private boolean studyRoom;

    public boolean isStudyRoom() {
        return studyRoom;
    }
}
