package org.jaltavia.webrtc.sdk.bean;

/** What changes of a user. */
public class UpdateUserInfo {
}
