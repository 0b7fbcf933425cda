/* Stand-in for the live-class core (outside code): the courseware and whiteboard view; it shows nothing of a document here. */
package com.baijiayun.livecore.ppt;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class PPTView extends FrameLayout {
    public PPTView(Context context) {
        super(context);
    }

    public PPTView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
