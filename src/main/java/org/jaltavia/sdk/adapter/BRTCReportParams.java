package org.jaltavia.sdk.adapter;

/** The fields of one error report. */
public class BRTCReportParams {
    /**
     * Filled field by field by the reporter; nothing is required by this class.
     */
    public String appId;
    public String roomId;
    public String userId;
    public int rtcType;
    public String sig;
    public int errCode;
    public String errMsg;
}
