package com.baijiayun.livebase.context;

/** Names shared by the live-class core and the toolkit. */
public class LPConstants {
    /**
     * Student is the type a user model has when none is given.
     */
    public enum LPUserType {Student, Teacher, Assistant, Visitor}

    public enum LPRoomType {Single, Multi, SmallGroup, NewSmallGroup, OneOnOne}

    /** Capture definitions, lowest first. */
    public enum LPResolutionType {LOW, _360, HIGH, _540, _720, _1080}

    public enum LPAspectRatio {Fill, Fit}

    public enum MediaState {Normal, Backstage, PermissionDeny, Occupied}

    public enum MediaSourceType {MainCamera, ExtCamera, ExtScreenShare}

    public enum MessageType {Text, Emoji, Image, Reward}

    public enum PPTEditMode {Normal, ShapeMode, PPTTouchMode}

    public enum ShapeType {Doodle, Line, Rect, Oval, Text}

    public enum LPMediaType {Video, Audio}

    /** The kinds of device a user can be logged in on. */
    public enum LPEndType {Android, iOS, PC_Client, PC_H5, PC_HTML, PC_MAC_Client}
}
