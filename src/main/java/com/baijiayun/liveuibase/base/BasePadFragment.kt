/*
 * Panels of one activity share a single RouterViewModel instance and tie their Rx subscriptions to
 * the view's life: added to compositeDisposable, they are cleared in onDestroyView.
 */
package com.baijiayun.liveuibase.base

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.baijiayun.liveuibase.viewmodel.RouterViewModel
import io.reactivex.disposables.CompositeDisposable

/**
 * Base of the live room's panels: inflates [getLayoutId], shares the activity's
 * [RouterViewModel], and calls [init] then [observeActions] once the view exists.
 */
abstract class BasePadFragment : Fragment() {
    /**
     * Set only in onViewCreated; reading it earlier throws UninitializedPropertyAccessException.
     */
    protected lateinit var routerViewModel: RouterViewModel
    protected lateinit var contextReference: Context
    protected val compositeDisposable = CompositeDisposable()

    abstract fun getLayoutId(): Int

    override fun onAttach(context: Context) {
        super.onAttach(context)
        contextReference = context
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(getLayoutId(), container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Scoping to the activity is what gives every panel of that activity the same instance.
        routerViewModel = ViewModelProvider(requireActivity())[RouterViewModel::class.java]
        init(view)
        // Runs after init so observers that fire at once find the views already set up.
        observeActions()
    }

    open fun init(view: View) {}

    open fun observeActions() {}

    /** Shows the dialog unless it is showing already. */
    protected fun showDialogFragment(dialogFragment: DialogFragment) {
        // Showing an already added fragment again would throw IllegalStateException.
        if (dialogFragment.isAdded) return
        dialogFragment.show(childFragmentManager, dialogFragment.javaClass.simpleName)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Calling clear rather than dispose keeps the composite usable when the view is created
        // again.
        compositeDisposable.clear()
    }
}
