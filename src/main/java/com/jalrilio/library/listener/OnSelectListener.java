package com.jalrilio.library.listener;

/**
 * 单选项改变监听
 */

public interface OnSelectListener {

    /**
     * @param index 选中项的数组下标
     */
    void onSelected(int index);
}
