/* Stand-in for the renamed WebRTC EglBase (outside code): an EGL context made by the static
 * factory; no GL is used. The media SDK adds a named create. */
package com.baijiayun;

public class EglBase {
    public static final int[] CONFIG_PLAIN = {};

    public interface Context {
    }

    private final String name;
    private final Context context = new Context() {
    };

    private EglBase(String name) {
        this.name = name;
    }

    public static EglBase createEgl14(int[] configAttributes) {
        return new EglBase("EglBase");
    }

    public static EglBase createEgl14(int[] configAttributes, String name) {
        return new EglBase(name);
    }

    public Context getEglBaseContext() {
        return context;
    }

    @Override
    public String toString() {
        return name;
    }
}
