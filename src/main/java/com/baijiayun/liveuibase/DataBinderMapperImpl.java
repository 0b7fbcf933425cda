/*
 * Turns a layout id and root view into its data binding for the one layout this module maps, and
 * converts tags and binding ids back to names; anything else yields null or 0.
 */
package com.baijiayun.liveuibase;

import android.util.SparseArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.baijiayun.liveuibase.databinding.UibaseFragmentErrorBinding;

/** Maps this module's data-binding layouts (tagged "layout/<name>_0") to their binding classes. */
public class DataBinderMapperImpl extends DataBinderMapper {

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
        // Both must match: the right layout id with any other root tag yields null.
        if (layoutId == R.layout.uibase_fragment_error && "layout/uibase_fragment_error_0".equals(view.getTag())) {
            return new UibaseFragmentErrorBinding(bindingComponent, view);
        }
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] view, int layoutId) {
        // Layouts with several roots are not mapped here.
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        return "layout/uibase_fragment_error_0".equals(tag) ? R.layout.uibase_fragment_error : 0;
    }

    @Override
    public String convertBrIdToString(int localId) {
        // Ids outside 0 to 2 give null.
        return BR_NAMES.get(localId);
    }

    private static final SparseArray<String> BR_NAMES = new SparseArray<>();

    static {
        BR_NAMES.put(0, "_all");
        BR_NAMES.put(1, "errorFragment");
        BR_NAMES.put(2, "errorModel");
    }
}
