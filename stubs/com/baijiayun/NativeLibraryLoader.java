/* Stand-in for the renamed WebRTC NativeLibraryLoader (outside code): loads the engine library. */
package com.baijiayun;

public interface NativeLibraryLoader {
    boolean load(String name);
}
