/* Stand-in for SVGAPlayer's SVGAVideoEntity (outside code): an animation's frame count, its
 * sounds and the SoundPool that plays them. No SVGA file is parsed. */
package com.opensource.svgaplayer

import android.media.SoundPool
import com.opensource.svgaplayer.entities.SVGAAudioEntity

class SVGAVideoEntity(
    val frames: Int = 0,
    private val audioList: MutableList<SVGAAudioEntity> = mutableListOf(),
    private var soundPool: SoundPool? = null
) {
    fun getAudioList(): List<SVGAAudioEntity> = audioList

    fun getSoundPool(): SoundPool? = soundPool

    /** Releases the sounds. */
    fun clear() {
        soundPool?.release()
        soundPool = null
        audioList.clear()
    }
}
