package com.baijiayun.liveuibase.toolbox.responder.model

/** A student who answered the responder first. */
data class ResponderRecordModel(val userName: String, val userNumber: String)
