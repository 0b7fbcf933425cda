/*
 * Extension helpers for the UI layer. One binds an RxJava Observable's subscription to a lifecycle
 * owner's destroy event, and one fetches the activity-scoped RouterViewModel from a dialog
 * fragment. Another opens the system file picker after a storage permission check, and two
 * overloads show centered toasts from an activity. The file-picker flow builds and starts its
 * intent only inside the permission grant callback; a denial shows a settings dialog instead. The
 * resource-id toast overload resolves the string and delegates to the String overload, which posts
 * to the UI thread.
 */
package com.baijiayun.liveuibase.utils

import android.Manifest
import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.os.Build
import android.text.TextUtils
import android.widget.Toast

import androidx.annotation.StringRes
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelProvider

import com.baijiahulian.common.permission.AppPermissions
import com.baijiayun.bjyutils.toast.ToastCompat
import com.baijiayun.livebase.base.BaseDialogFragment
import com.baijiayun.liveuibase.viewmodel.RouterViewModel
import com.baijiayun.liveuibase.widgets.courseware.BaseCourseWareFragment
import com.uber.autodispose.ObservableSubscribeProxy
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider
import com.uber.autodispose.AutoDispose

import io.reactivex.Observable

/**
 * The scope provider is given ON_DESTROY explicitly, so a subscription made in onStart or onResume
 * still lives until the owner is destroyed.
 */
fun <T : Any?> Observable<T>.disposeUntilDestroy(lifecycleOwner: LifecycleOwner): ObservableSubscribeProxy<T> {
    return `as`<ObservableSubscribeProxy<T>>(AutoDispose.autoDisposable<T>(AndroidLifecycleScopeProvider.from(lifecycleOwner, Lifecycle.Event.ON_DESTROY)))
}


/**
 * Returns null when the fragment has no activity; otherwise a provider keyed on the activity hands
 * every fragment of that activity the same RouterViewModel instance.
 */
fun BaseDialogFragment.getRouterViewModel(): RouterViewModel? {
    return activity?.run {
        ViewModelProvider(this).get(RouterViewModel::class.java)
    }
}

/**
 * withFragment picks whether the result reaches this fragment's onActivityResult or the host
 * activity's, and that receiver must check the same requestCode.
 */
fun Fragment.openSystemFileManager(requestCode: Int, withFragment: Boolean = false) {
    AppPermissions.newPermissions(activity).request(
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                Manifest.permission.READ_MEDIA_IMAGES
            } else {
                Manifest.permission.READ_EXTERNAL_STORAGE
            }
    ).subscribe { granted: Boolean ->
        if (granted) {
            val intent = Intent(Intent.ACTION_GET_CONTENT)
            intent.setType("*/*");
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            try {
                if (withFragment) {
                    startActivityForResult(intent, requestCode);
                } else {
                    activity?.startActivityForResult(intent, requestCode);
                }
            } catch (e: ActivityNotFoundException) {
                activity?.showToastMessage("亲，木有文件管理器啊-_-!!")
            }
        } else {
            showSystemSettingDialog(activity, BaseCourseWareFragment.REQUEST_CODE_PERMISSION_WRITE)
        }
    }
}

fun Activity.showToastMessage(message: String) {
    // Null or empty messages return before any thread hop.
    if (TextUtils.isEmpty(message)) {
        return;
    }
    runOnUiThread {
        // The check runs inside the posted runnable, so an activity that finished in between shows
        // no toast; the application context is used for the toast itself.
        if (!isFinishing && !isDestroyed) {
            ToastCompat.showToastCenter(applicationContext, message, Toast.LENGTH_SHORT)
        }
    }
}

fun Activity.showToastMessage(@StringRes resId: Int) {
    val msg = this.resources.getString(resId);
    showToastMessage(msg)
}
