/* Stand-in for the renamed WebRTC JNILogging (outside code): the Loggable that the engine's log
 * lines go to. */
package com.baijiayun;

public class JNILogging {
    private final Loggable loggable;

    public JNILogging(Loggable loggable) {
        this.loggable = loggable;
    }
}
