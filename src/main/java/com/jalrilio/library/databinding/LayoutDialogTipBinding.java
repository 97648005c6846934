/*
 * Binds layout_dialog_tip. The constructor finds the icon and message views and tags the root.
 * inflate goes through DataBindingUtil, which asks DataBinderMapperImpl to construct this class
 * for the layout id.
 */
package com.jalrilio.library.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;

import com.jalrilio.library.R;

/**
 * Binding of layout_dialog_tip, written by hand in place of the generated one: the views with ids,
 * and no variables.
 */
public class LayoutDialogTipBinding extends PlainLayoutBinding {

    public final ImageView ivIcon;

    public final TextView tvMsg;

    public LayoutDialogTipBinding(DataBindingComponent component, View root) {
        super(component, root);
        ivIcon = root.findViewById(R.id.iv_icon);
        tvMsg = root.findViewById(R.id.tv_msg);
        // Tagging the root with this binding lets DataBindingUtil.getBinding find it again from
        // the view.
        setRootTag(root);
    }

    /**
     * The returned binding comes from DataBinderMapperImpl, keyed on R.layout.layout_dialog_tip.
     */
    public static LayoutDialogTipBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.inflate(inflater, R.layout.layout_dialog_tip, root, attachToRoot);
    }
}
