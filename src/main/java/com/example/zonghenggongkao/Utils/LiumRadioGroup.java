package com.example.zonghenggongkao.Utils;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RadioGroup;

/**
 * The form's radio group: its direct RadioButton children check one at a time.
 */
public class LiumRadioGroup extends RadioGroup {
    public LiumRadioGroup(Context context) {
        super(context);
    }

    public LiumRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
