package com.baijiayun.liveuibase.base

import androidx.appcompat.app.AppCompatActivity

/** Base of the live room screens. */
abstract class LiveRoomBaseActivity : AppCompatActivity()
