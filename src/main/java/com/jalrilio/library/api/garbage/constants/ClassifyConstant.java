/*
 * Converts between garbage classification names and int codes in both directions.
 * classifyNameToClassify maps five accepted names to CLASSIFY codes 1 to 4, or to -1 for anything
 * else. classifyToClassifyName maps a code to a display label, or to "" for an unmatched code.
 * transitionClassifyName chains the two, so an unknown name ends as "". RECOVERABLE codes 1 to 5
 * reuse the same integers as CLASSIFY codes and must not be passed where a CLASSIFY code is
 * expected.
 */
package com.jalrilio.library.api.garbage.constants;

public class ClassifyConstant {

    public static final int RECOVERABLE_PLASTIC = 1; // 废塑料
    public static final int RECOVERABLE_TEXTILE = 2; // 废织物
    public static final int RECOVERABLE_METAL = 3; // 废金属
    public static final int RECOVERABLE_PAPER = 4; // 废纸
    public static final int RECOVERABLE_GLASS = 5; // 废玻璃

    public static final int CLASSIFY_RECOVERABLE = 1; // 可回收垃圾
    public static final int CLASSIFY_HARMFUL = 2; // 有害垃圾
    public static final int CLASSIFY_OTHER = 3; // 其他垃圾
    public static final int CLASSIFY_KITCHEN = 4; // 厨余垃圾

    /**
     * 分类字符串转分类形式
     */
    public static int classifyNameToClassify(String name) {
        // Two different names both give CLASSIFY_RECOVERABLE; each match is an exact equals, and a
        // null name matches nothing and falls through to -1.
        if ("可回收垃圾".equals(name) || "可回收物".equals(name)) {
            return CLASSIFY_RECOVERABLE;
        } else if ("有害垃圾".equals(name)) {
            return CLASSIFY_HARMFUL;
        } else if ("干垃圾".equals(name)) {
            return CLASSIFY_OTHER;
        } else if ("湿垃圾".equals(name)) {
            return CLASSIFY_KITCHEN;
        } else {
            // -1 lies outside 1 to 4, so passing it to classifyToClassifyName yields the empty
            // string.
            return -1;
        }
    }


    /**
     * 第三方接口分类名称转换
     */
    public static String transitionClassifyName(String name) {
        // For example, "干垃圾" becomes 3 and then "其他垃圾/干垃圾", so the returned label can differ from
        // the input name.
        return classifyToClassifyName(classifyNameToClassify(name));
    }

    /**
     * 分类方式转换为分类名称
     *
     * @param classify 分类方式
     * @return 分类名称
     */
    public static String classifyToClassifyName(int classify) {
        // Any code with no case below, such as -1 or 0, leaves the switch without a match and
        // returns this empty string.
        String ret = "";
        //1 可回收垃圾 2 有害垃圾 3 干垃圾 4 湿垃圾
        switch (classify) {
            case CLASSIFY_RECOVERABLE:
                ret = "可回收垃圾";
                break;
            case CLASSIFY_HARMFUL:
                ret = "有害垃圾";
                break;
            case CLASSIFY_OTHER:
                ret = "其他垃圾/干垃圾";
                break;
            case CLASSIFY_KITCHEN:
                ret = "厨余垃圾/湿垃圾";
                break;
        }
        return ret;
    }
}
