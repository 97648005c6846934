package com.jalrilio.library.databinding;

import android.view.View;
import androidx.recyclerview.widget.RecyclerView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.jalrilio.library.R;

/**
 * Binding of layout view_horizontalpicker (a plain layout, no variables).
 */
public class ViewHorizontalpickerBinding extends ViewDataBinding {
    @NonNull
    public final RecyclerView rvPicker;

    public ViewHorizontalpickerBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        rvPicker = root.findViewById(R.id.rv_picker);
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
    }

    @Override
    public void invalidateAll() {
    }

    @Override
    public boolean hasPendingBindings() {
        return false;
    }
}
