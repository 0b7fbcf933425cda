package com.baijiayun.liveuibase.ascamera.error

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/** What the error panel shows and what its positive button does. */
class ErrorViewModel : ViewModel() {
    var handlerWay: ErrorFragment.ErrorType = ErrorFragment.ErrorType.ERROR_HANDLE_NOTHING
    /**
     * The texts start empty, not null. The binding still turns a null value into an empty text.
     */
    val title = MutableLiveData("")
    val content = MutableLiveData("")
    val positive = MutableLiveData("")
    val negative = MutableLiveData("")
}
