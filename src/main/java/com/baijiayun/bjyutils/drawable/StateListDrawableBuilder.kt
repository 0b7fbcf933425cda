/*
 * Builds StateListDrawables in two independent ways. build adds one drawable for each single state
 * that was set (pressed, disabled, selected, checked) plus a normal fallback. multiBuild instead
 * adds caller-supplied state sets, each paired with a drawable. The two paths share no data, so
 * values set for one path are ignored by the other.
 */
package com.baijiayun.bjyutils.drawable

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.StateListDrawable
import android.util.StateSet

class StateListDrawableBuilder {

    private var pressed: Drawable? = null
    private var disabled: Drawable? = null
    private var checked: Drawable? = null
    private var selected: Drawable? = null
    /**
     * Transparent by default, so the wild-card fallback in build always has a drawable.
     */
    private var normal: Drawable = ColorDrawable(Color.TRANSPARENT)

    private var states: Array<IntArray>? = null
    private var stateDrawables: Array<Drawable?>? = null

    fun pressed(pressed: Drawable?): StateListDrawableBuilder {
        this.pressed = pressed
        return this
    }

    fun disabled(disabled: Drawable?): StateListDrawableBuilder {
        this.disabled = disabled
        return this
    }

    fun checked(checked: Drawable?): StateListDrawableBuilder {
        this.checked = checked
        return this
    }

    fun selected(selected: Drawable?): StateListDrawableBuilder {
        this.selected = selected
        return this
    }

    fun normal(normal: Drawable): StateListDrawableBuilder {
        this.normal = normal
        return this
    }

    fun multiState(states: Array<IntArray>, drawables: Array<Drawable?>): StateListDrawableBuilder {
        // When the array lengths differ, the call is ignored and any earlier pair stays in place.
        if (states.size == drawables.size) {
            this.states = states
            this.stateDrawables = drawables
        }
        return this
    }

    fun multiBuild(): StateListDrawable {
        val stateListDrawable = StateListDrawable()
        states?.indices?.forEach {
            // Entries are added in array order, and StateListDrawable uses the first set that
            // matches, so earlier sets take priority.
            stateListDrawable.addState(states!![it], stateDrawables?.get(it))
        }
        return stateListDrawable
    }

    fun build(): StateListDrawable {
        val stateListDrawable = StateListDrawable()
        setupStateListDrawable(stateListDrawable)
        return stateListDrawable
    }

    /**
     * StateListDrawable picks the first matching state set, so this order sets priority. For
     * example, a view that is both pressed and selected shows the pressed drawable. The wild card
     * goes last because it matches every state.
     */
    private fun setupStateListDrawable(stateListDrawable: StateListDrawable) {
        pressed?.let { stateListDrawable.addState(intArrayOf(android.R.attr.state_pressed), it) }
        // The negated attribute id makes this entry match when the enabled state is absent.
        disabled?.let{ stateListDrawable.addState(intArrayOf(-android.R.attr.state_enabled), it) }
        selected?.let { stateListDrawable.addState(intArrayOf(android.R.attr.state_selected), it) }
        checked?.let { stateListDrawable.addState(intArrayOf(android.R.attr.state_checked), it) }
        stateListDrawable.addState(StateSet.WILD_CARD, normal)
    }

}
