package org.jaltavia.webrtc.sdk;

/** A music file to play: its id, path and whether the room hears it. */
public class VloudMusicParam {
    /**
     * Nothing here checks that ids of different files differ.
     */
    public int id;
    public String path;
    public boolean publish;
}
