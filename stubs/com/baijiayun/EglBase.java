/* Stand-in for the renamed WebRTC EglBase (outside code): an EGL context made by the static
 * factory; no GL is used. The media SDK adds a named create. */
package com.baijiayun;

public class EglBase {
    public static final int[] CONFIG_PLAIN = {};

    public interface Context {
    }

    private final Context context = new Context() {
    };

    public static EglBase createEgl14(int[] configAttributes) {
        return new EglBase();
    }

    public static EglBase createEgl14(int[] configAttributes, String name) {
        return new EglBase();
    }

    public Context getEglBaseContext() {
        return context;
    }
}
