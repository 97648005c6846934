package com.jalrilio.library.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.jalrilio.library.R;

/**
 * Binding of layout_dialog_tip, written by hand in place of the generated one: the views with ids,
 * and no variables.
 */
public class LayoutDialogTipBinding extends ViewDataBinding {

    public final ImageView ivIcon;

    public final TextView tvMsg;

    public LayoutDialogTipBinding(DataBindingComponent component, View root) {
        super(component, root, 0);
        ivIcon = root.findViewById(R.id.iv_icon);
        tvMsg = root.findViewById(R.id.tv_msg);
        setRootTag(root);
    }

    public static LayoutDialogTipBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.inflate(inflater, R.layout.layout_dialog_tip, root, attachToRoot);
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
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

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
