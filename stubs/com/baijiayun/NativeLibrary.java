/* Stand-in for the renamed WebRTC NativeLibrary (outside code): loads the media engine once. The
 * engine stand-in (the shadows in org.jaltavia.webrtc.sdk.engine) needs no library, so the default
 * loader has nothing to load. */
package com.baijiayun;

public class NativeLibrary {
    private static boolean loaded;

    public static class DefaultLoader implements NativeLibraryLoader {
        @Override
        public boolean load(String name) {
            return true;
        }
    }

    public static synchronized void initialize(NativeLibraryLoader loader, String libName) {
        if (!loaded) loaded = loader.load(libName);
    }

    public static synchronized boolean isLoaded() {
        return loaded;
    }
}
