/* Stand-in for the renamed WebRTC Loggable (outside code): takes the engine's log lines. */
package com.baijiayun;

public interface Loggable {
    void onLogMessage(String message, Logging.Severity severity, String tag);
}
