/* Stand-in for SmartRefreshLayout 1.x (outside code): the "load more" footer, a line of text in the
 * accent colour. */
package com.scwang.smartrefresh.layout.footer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

public class ClassicsFooter extends TextView {
    public ClassicsFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        // This text never changes here, where the library's footer changes its text with the load
        // state.
        setText("上拉加载更多");
    }

    public ClassicsFooter setAccentColor(int color) {
        setTextColor(color);
        return this;
    }
}
