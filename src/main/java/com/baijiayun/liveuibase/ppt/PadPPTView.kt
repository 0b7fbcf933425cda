package com.baijiayun.liveuibase.ppt

import android.content.Context
import com.baijiayun.livecore.ppt.PPTView
import com.baijiayun.liveuibase.speaklist.SwitchableStatus

/** The courseware on a pad: it knows where it is shown and can take max screen back. */
class PadPPTView(context: Context) : PPTView(context) {
    var pptStatus: SwitchableStatus = SwitchableStatus.MainVideo

    fun switch2MaxScreenLocal() {
        pptStatus = SwitchableStatus.MaxScreen
    }
}
