/*
 * Binds view_horizontalpicker, whose only named view is a RecyclerView found once in the
 * constructor. There are no variables, so setVariable always returns false.
 */
package com.jalrilio.library.databinding;

import android.view.View;
import androidx.recyclerview.widget.RecyclerView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.jalrilio.library.R;

/**
 * Binding of layout view_horizontalpicker (a plain layout, no variables).
 */
public class ViewHorizontalpickerBinding extends PlainLayoutBinding {
    @NonNull
    public final RecyclerView rvPicker;

    public ViewHorizontalpickerBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root);
        // The lookup searches below root, so root must be the inflated view_horizontalpicker
        // layout.
        rvPicker = root.findViewById(R.id.rv_picker);
    }
}
