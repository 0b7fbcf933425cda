/* Stand-in for SVGAPlayer's SVGASoundManager (outside code): one shared SoundPool that the
 * animations' sounds play through once it is initialised. */
package com.opensource.svgaplayer

import android.media.SoundPool

object SVGASoundManager {
    private var soundPool: SoundPool? = null
    private val commands = mutableMapOf<Int, String>()

    /** The last command given to a stream: "stop", "pause" or "resume". */
    fun lastCommand(streamId: Int): String? = commands[streamId]

    fun init(pool: SoundPool = SoundPool.Builder().setMaxStreams(12).build()) {
        soundPool = pool
    }

    fun isInit(): Boolean = soundPool != null

    fun release() {
        soundPool?.release()
        soundPool = null
        commands.clear()
    }

    fun stop(streamId: Int) {
        soundPool?.stop(streamId)
        commands[streamId] = "stop"
    }

    fun pause(streamId: Int) {
        soundPool?.pause(streamId)
        commands[streamId] = "pause"
    }

    fun resume(streamId: Int) {
        soundPool?.resume(streamId)
        commands[streamId] = "resume"
    }
}
