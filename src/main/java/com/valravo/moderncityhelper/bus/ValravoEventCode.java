/*
 * Defines integer codes for app events as distinct public static final hex constants.
 */
package com.valravo.moderncityhelper.bus;

public class ValravoEventCode {
    public static final int USER_UPDATE = 0x111111;//个人信息更新
    public static final int SEND_TOPIC_FINISH = 0x111112;//发布帖子结束
    public static final int CART_UPDATE = 0x111113;//购物车更新
    public static final int ADDRESS_UPDATE = 0x111114;//地址更新
    public static final int ORDER_CANCEL = 0x111115;//取消订单
    public static final int ACTIVITY_FINISH = 0x111116;//关闭页面
    public static final int LOGIN = 0x111117;//登录成功
    public static final int JUMP = 0x111118;
    public static final int ORDER_UPDATE = 0x111119;
    /**
     * 0x111120 follows 0x111119 in hex, so 0x11111A through 0x11111F are unused; a new code may
     * take any value as long as it stays distinct from these.
     */
    public static final int PAY_SUCCESS = 0x111120;
}
