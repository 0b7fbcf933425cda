package com.baijiayun.livebase.utils

import android.view.View

/**
 * Finds views under a root by id and acts on the one last chosen with [id]. Found views are
 * cached until [clearRefCache].
 */
class QueryPlus(private val root: View) {
    /**
     * A missing id is cached as null, so it is not looked up again until cleared.
     */
    private val cache = HashMap<Int, View?>()
    private var current: View? = null

    fun id(id: Int): QueryPlus {
        // An id not under root makes current null, and the calls after it do nothing.
        current = cache.getOrPut(id) { root.findViewById(id) }
        return this
    }

    @Suppress("UNCHECKED_CAST")
    fun <T : View> view(): T = current as T

    @JvmName("viewUntyped")
    fun view(): View? = current

    fun visibility(visibility: Int): QueryPlus {
        current?.visibility = visibility
        return this
    }

    fun gone(): QueryPlus = visibility(View.GONE)

    fun visible(): QueryPlus = visibility(View.VISIBLE)

    fun enable(enabled: Boolean): QueryPlus {
        current?.isEnabled = enabled
        return this
    }

    fun clicked(listener: View.OnClickListener?): QueryPlus {
        current?.setOnClickListener(listener)
        return this
    }

    /**
     * Call this when the views under root are replaced, or stale views stay cached.
     */
    fun clearRefCache() {
        cache.clear()
        current = null
    }
}
