/*
 * Holds one chat image to save: either GIF source text or raw bitmap bytes, chosen by which
 * constructor runs.
 */
package com.baijiayun.livebase.widgets.dialog.preview

class ChatImgSaveModel {
    /**
     * Stays empty unless the String constructor sets it.
     */
    var gifSrc = ""
    var isGif = false
    var bitmapSrc: ByteArray? = null

    constructor(isGif: Boolean, bitmapSrc: ByteArray?) {
        this.isGif = isGif
        this.bitmapSrc = bitmapSrc
    }

    constructor(isGif: Boolean, gifSrc: String) {
        this.isGif = isGif
        this.gifSrc = gifSrc
    }
}
