/*
 * Holds a device parameter set in a flatter form: per-axis values sit in three-element byte arrays
 * instead of named axis classes, and the set adds a boot delay and a dead band. There is no logic,
 * and fields are read and written directly.
 */
package com.jalrilio.library.bluetooth.bean;

public class DeviceParams_Cmd2 {
    /**
     * Fixed at 28, and it is not read inside this class.
     */
    public static final int DATA_PACKET_LEN = 28;
    public byte version;
    public byte Profile;//挡位
    public byte Motor;//使能
    public byte exist;// 0:不存在 1:存在
    public byte Camera; // 模式 0~4 目前设备上关联的是相机的电源控制：开机/关机
    public class machine {
        public byte[] software = new byte[3]; // 软件版本号 从左至右依次为 X.Y.Z
        public byte BatteryScale; // 电池电量刻度 0 ~ 100 刻度
        public byte bootDelay; // 开机延时(秒)
    }

    public machine machine = new machine();
    public class end_point {
        public byte[] min = new byte[3];
        public byte[] max = new byte[3];
    }

    public end_point end_point = new end_point();
    /**
     * Starts as three zero bytes; the length is fixed here and never changed by this class.
     */
    public byte[] power = new byte[3];

    public class follow {
        public byte[] enable = new byte[3];
        public byte speed;
    }

    public follow follow = new follow();
    public class ext_ctrl {
        public byte speed;
    }

    public ext_ctrl ext_ctrl = new ext_ctrl();
    //死区
    public byte[] deadBand = new byte[3];
}
