/*
 * Reified lookups of a ViewModel scoped to an activity, a fragment, or a fragment's host activity.
 * Without a creator the provider's default factory is used; with one, the lambda goes into
 * BaseViewModelFactory and only runs when the store holds no instance of that class yet.
 */
package com.baijiayun.livebase.base

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

inline fun <reified T : ViewModel> FragmentActivity.getViewModel(noinline creator: (() -> T)? = null): T {
    return (if (creator == null) ViewModelProvider(this) else ViewModelProvider(this, BaseViewModelFactory(creator)))[T::class.java]
}

inline fun <reified T : ViewModel> Fragment.getActivityViewModel(noinline creator: (() -> T)? = null): T {
    // Scopes to the host activity so fragments of the same activity share one instance; the
    // fragment must be attached.
    return (if (creator == null) activity!!.let { ViewModelProvider(it) } else activity!!.let { ViewModelProvider(it, BaseViewModelFactory(creator)) })[T::class.java]
}

inline fun <reified T : ViewModel> Fragment.getViewModel(noinline creator: (() -> T)? = null): T {
    return (if (creator == null) ViewModelProvider(this) else ViewModelProvider(this, BaseViewModelFactory(creator)))[T::class.java]
}
