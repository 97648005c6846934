package androidx.databinding;

import android.util.SparseArray;
import android.view.View;

/**
 * The mapper the data-binding compiler would generate; DataBindingUtil creates it. It knows the
 * hand-written bindings of the plain layouts, one entry per layout.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {

    private interface Binder {
        ViewDataBinding bind(DataBindingComponent component, View root);
    }

    private final SparseArray<Binder> mBinders = new SparseArray<>();

    DataBinderMapperImpl() {
        mBinders.put(com.jalrilio.library.R.layout.view_level, com.jalrilio.library.databinding.ViewLevelBinding::new);
        mBinders.put(com.jalrilio.library.R.layout.view_horizontalpicker, com.jalrilio.library.databinding.ViewHorizontalpickerBinding::new);
        mBinders.put(com.jalrilio.library.R.layout.item_pick, com.jalrilio.library.databinding.ItemPickBinding::new);
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        Binder binder = mBinders.get(layoutId);
        return binder != null ? binder.bind(component, view) : super.getDataBinder(component, view, layoutId);
    }
}
