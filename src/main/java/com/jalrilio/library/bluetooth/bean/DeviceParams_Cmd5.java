/*
 * Holds a device parameter set that, next to the machine, camera, power, follow and control
 * groups, carries motion-sensing and manual-position groups. Those two groups have per-axis enable
 * bytes and float values. Per-axis data lives in three-element arrays, and every group is created
 * with the outer object.
 */
package com.jalrilio.library.bluetooth.bean;

public class DeviceParams_Cmd5 {
    /**
     * Fixed at 52, and it is not read inside this class.
     */
    public static final int DATA_PACKET_LEN = 52;
    public byte version;
    public byte profile;//挡位
    public byte motor;//使能

    public class machine {
        public byte[] software = new byte[3]; // 软件版本号 从左至右依次为 X.Y.Z
        public byte battery_scale; // 电池电量刻度 0 ~ 100 刻度
        public byte boot_delay; // 开机延时(秒)
    }

    public machine machine = new machine();
    public class camera {
        public byte exist; // 0:不存在 1:存在
        public byte camera; // 模式 模块和相机是否连接 0:未连接 1:已连接
    }
    public camera camera = new camera();
    public byte[] power = new byte[3];

    public class follow {
        public byte[] enable = new byte[3];
        public byte[] deadband = new byte[3];
        public byte speed;
    }
    public follow follow = new follow();

    public class ext_ctrl {
        public byte speed;
    }
    public ext_ctrl ext_ctrl = new ext_ctrl();

    public class motion_sensing {
        public byte[] en = new byte[3];
        /**
         * Float elements start at 0.0f, while the byte arrays start at zero.
         */
        public float[] smooth = new float[3];
    }
    public motion_sensing motion_sensing = new motion_sensing();

    public class manual_pos {
        public byte[] en = new byte[3];
        public float[] max_dev = new float[3];
    }
    public manual_pos manual_pos = new manual_pos();
}
