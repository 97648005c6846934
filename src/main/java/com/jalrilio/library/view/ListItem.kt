package com.jalrilio.library.view

/**
 * Lets a data item pick the layout it is shown with.
 */
interface ListItem {

    /**
     * 获取本bean对应的布局布局整型id
     * @return Int 布局id
     */
    val layoutId: Int

}
