package androidx.databinding;

import android.view.View;

import com.jalrilio.library.R;
import com.jalrilio.library.databinding.ItemPickBinding;
import com.jalrilio.library.databinding.LayoutDialogTipBinding;
import com.jalrilio.library.databinding.ViewHorizontalpickerBinding;
import com.jalrilio.library.databinding.ViewLevelBinding;

/**
 * Written by hand in place of the one the data-binding compiler generates: DataBindingUtil asks it
 * for the binding of a layout. The layouts are plain layouts, so a binding is made from the layout
 * id alone; every other layout gets none (null).
 */
public class DataBinderMapperImpl extends DataBinderMapper {

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        if (layoutId == R.layout.layout_dialog_tip) return new LayoutDialogTipBinding(component, view);
        if (layoutId == R.layout.view_level) return new ViewLevelBinding(component, view);
        if (layoutId == R.layout.view_horizontalpicker) return new ViewHorizontalpickerBinding(component, view);
        if (layoutId == R.layout.item_pick) return new ItemPickBinding(component, view);
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        // None of the bound layouts has a <merge> root, so none is bound from several views.
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        return 0;
    }

    @Override
    public String convertBrIdToString(int localId) {
        return null;
    }
}
