/* Stand-in for SVGAPlayer's audio entity (outside code): one sound of an animation and the id of
 * its playing stream (null when not playing). */
package com.opensource.svgaplayer.entities

class SVGAAudioEntity(private var soundID: Int? = null) {
    fun getSoundID(): Int? = soundID

    fun setSoundID(soundID: Int?) {
        this.soundID = soundID
    }
}
