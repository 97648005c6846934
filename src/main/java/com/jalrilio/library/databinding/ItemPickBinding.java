/*
 * Binds the item_pick layout by looking up its one text view once, in the constructor.
 * DataBinderMapperImpl creates it for that layout id.
 */
package com.jalrilio.library.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.jalrilio.library.R;

/**
 * Binding of layout item_pick (a plain layout, no variables).
 */
public class ItemPickBinding extends PlainLayoutBinding {
    @NonNull
    public final TextView tvValue;

    public ItemPickBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root);
        // The lookup searches under root, so root must be the inflated item_pick layout.
        tvValue = root.findViewById(R.id.tv_value);
    }
}
