/*
 * Gives view models an AutoDispose scope tied to their own clearing. A BehaviorSubject starts at
 * CREATED, and onCleared pushes CLEARED into it, which ends subscriptions bound to this scope. It
 * then disposes compositeDisposable, which holds what the older DisposingObserver registered.
 */
package com.baijiayun.liveuibase.base

import androidx.annotation.CallSuper
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.uber.autodispose.lifecycle.CorrespondingEventsFunction
import com.uber.autodispose.lifecycle.LifecycleEndedException
import com.uber.autodispose.lifecycle.LifecycleScopeProvider
import com.uber.autodispose.lifecycle.LifecycleScopes
import io.reactivex.CompletableSource
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.BehaviorSubject

/**
 * desc : 统一 viewModel 基类
 */
abstract class BaseViewModel : ViewModel(), LifecycleScopeProvider<BaseViewModel.ViewModelEvent> {

    enum class ViewModelEvent {
        CREATED, CLEARED
    }

    companion object {
        /**
         * Binding while CREATED waits for CLEARED; binding once CLEARED throws
         * LifecycleEndedException.
         */
        private val CORRESPONDING_EVENTS =
            CorrespondingEventsFunction<ViewModelEvent> { event ->
                when (event) {
                    ViewModelEvent.CREATED -> ViewModelEvent.CLEARED
                    else -> throw LifecycleEndedException("Cannot bind to ViewModel lifecycle after onCleared.")
                }
            }
    }

    private val lifecycleEvents: BehaviorSubject<ViewModelEvent> =
        BehaviorSubject.createDefault(ViewModelEvent.CREATED)
    protected val compositeDisposable = CompositeDisposable()
    val showToastMessage: MutableLiveData<Int> = MutableLiveData()

    override fun correspondingEvents(): CorrespondingEventsFunction<ViewModelEvent> {
        return CORRESPONDING_EVENTS
    }

    override fun lifecycle(): Observable<ViewModelEvent> {
        // hide() exposes the events read-only, so callers cannot push events into the subject.
        return lifecycleEvents.hide()
    }

    override fun onCleared() {
        // CLEARED is emitted before the composite is disposed, so AutoDispose scopes end first,
        // and from here on peekLifecycle reports CLEARED.
        lifecycleEvents.onNext(ViewModelEvent.CLEARED)
        super.onCleared()
        compositeDisposable.dispose()
    }

    override fun peekLifecycle(): ViewModelEvent? {
        return lifecycleEvents.value
    }

    override fun requestScope(): CompletableSource {
        // Uses peekLifecycle and correspondingEvents: the scope completes when CLEARED arrives, or
        // fails at once if the model is already cleared.
        return LifecycleScopes.resolveScopeFromLifecycle(this)
    }

    open fun subscribe() {

    }


    @Deprecated("请使用 AutoDispose")
    abstract inner class DisposingObserver<T> : Observer<T> {
        @CallSuper
        override fun onSubscribe(disposable: Disposable) {
            // Tracking the disposable here lets onCleared dispose it, so overriders must call
            // super, as @CallSuper marks.
            compositeDisposable.add(disposable)
        }

        override fun onError(e: Throwable) {
            e.printStackTrace()
        }

        override fun onComplete() {}
    }
}
