package com.baijiayun.livebase.base;

/** A presenter that its view starts when it is ready and stops when it goes. */
public interface BasePresenter {
    void subscribe();

    void unSubscribe();

    /**
     * Last call; BaseFragment makes no further calls after it.
     */
    void destroy();
}
