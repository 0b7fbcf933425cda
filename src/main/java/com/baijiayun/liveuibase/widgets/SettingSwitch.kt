package com.baijiayun.liveuibase.widgets

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TextView
import com.baijiayun.liveuibase.R
import com.baijiayun.liveuibase.widgets.switchCompat.MultiSwitchCompat

/**
 * A settings row: its title and a [MultiSwitchCompat] of options. On/off rows have the options of
 * `options` (the first one meaning on), others get theirs through [subOptionList].
 */
class SettingSwitch @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {
    private val switchCompat = MultiSwitchCompat(context)

    var subOptionList: List<String> = emptyList()
        set(value) {
            field = value
            switchCompat.setOptions(value)
        }

    var checkedPosition: Int
        get() = switchCompat.checkedPosition
        set(value) = switchCompat.setCheckedPosition(value)

    init {
        orientation = VERTICAL
        val a = context.obtainStyledAttributes(attrs, R.styleable.SettingSwitch)
        addView(TextView(context).apply { text = a.getString(R.styleable.SettingSwitch_settingTitle) })
        val options = a.getTextArray(R.styleable.SettingSwitch_settingOptions)
        a.recycle()
        addView(switchCompat, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        subOptionList = options?.map { it.toString() } ?: emptyList()
    }

    fun setCheckedStatus(checked: Boolean) {
        checkedPosition = if (checked) 0 else 1
    }

    fun setOnCheckedChangeListener(listener: MultiSwitchCompat.OnCheckedChangeListener) {
        switchCompat.setOnCheckedChangeListener(listener)
    }

    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        switchCompat.isEnabled = enabled
    }
}
