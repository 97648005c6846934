/*
 * Holds a device parameter set whose axis values are named pitch, roll and yaw rather than kept in
 * arrays. The follow group nests two further inner classes, enable and deadband, which are built
 * when a follow object is created. Every group is created with the outer object.
 */
package com.jalrilio.library.bluetooth.bean;

public class DeviceParams_Cmd4 {
    /**
     * Evaluates to 22, and it is not read inside this class.
     */
    public static final int DATA_PACKET_LEN = 15 + 7;
    public byte version;
    public byte profile;//挡位
    public byte motor;//使能

    public class machine {
        public byte[] software = new byte[3]; // 软件版本号 从左至右依次为 X.Y.Z
        public byte BatteryScale; // 电池电量刻度 0 ~ 100 刻度
        public byte bootDelay; // 开机延时(秒)
    }

    public machine machine = new machine();
    public class camera {
        public byte exist; // 0:不存在 1:存在
        public byte camera; // 模式 模块和相机是否连接 0:未连接 1:已连接
    }
    public camera camera = new camera();
    public class power {
        public byte pitch;
        public byte roll;
        public byte yaw;
    }
    public power power = new power();
    public class follow {
        /**
         * These fields appear above the inner classes they instantiate, which Java allows because
         * member order does not matter for class declarations.
         */
        public enable enable = new enable();
        public deadband deadband = new deadband();
        public class enable {
            public byte pitch;
            public byte roll;
            public byte yaw;
        }
        public class deadband {
            public byte pitch;
            public byte roll;
            public byte yaw;
        }
        public byte speed;
    }
    public follow follow = new follow();

    /**
     * Declared before its class, which is legal. The field is ready as soon as the outer object is
     * built.
     */
    public control control = new control();
    public class control {
        public byte speed;
    }
}
