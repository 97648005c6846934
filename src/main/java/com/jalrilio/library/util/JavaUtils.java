package com.jalrilio.library.util;

public class JavaUtils {

    /** 检查实例 是否直接对象为 类对象
     * @param o  实例对象
     * @param cl  类对象 */
    public static boolean instanceOfNotIncludeChildClass(Object o, Class cl) {
        // Compares exact runtime classes, so an instance of a subclass gives false; a null o
        // throws NullPointerException.
        return o.getClass() == cl;
    }
}
