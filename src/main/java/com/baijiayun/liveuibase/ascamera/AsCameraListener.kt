package com.baijiayun.liveuibase.ascamera

/** The host of the phone-as-camera screens. */
interface AsCameraListener {
    /** Enters the room again; reconnect keeps the session, otherwise it starts anew. */
    fun reEnterRoom(checkUnique: Boolean, reconnect: Boolean)

    fun isReconnect(): Boolean

    fun dismissErrorDlg()
}
