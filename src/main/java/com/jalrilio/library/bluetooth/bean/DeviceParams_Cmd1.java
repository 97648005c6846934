/*
 * Holds one device parameter set as public byte fields, grouped into inner classes for machine,
 * camera, axis end points, power, follow and external control. Each group field is created along
 * with the outer object, so nested access never meets a null group. The class has no logic, and
 * callers read and write the fields directly.
 */
package com.jalrilio.library.bluetooth.bean;

public class DeviceParams_Cmd1 {
    /**
     * Evaluates to 23, and nothing inside this class reads it.
     */
    public static final int DATA_PACKET_LEN = 8 + 15;
    public byte version;
    public byte Profile;//挡位
    public byte Motor;//使能

    /**
     * This is a non-static inner class, so each instance belongs to one outer object. Giving the
     * field below the same name as this type is legal, because Java keeps type names and variable
     * names apart.
     */
    public class machine {
        public byte[] software = new byte[3]; // 软件版本号 从左至右依次为 X.Y.Z
        public byte batteryScale; // 电池电量刻度 0 ~ 100 刻度
    }

    public machine machine = new machine();

    public class camera {
        public byte exist; // 0:不存在 1:存在
        public byte Camera; // 模式 0~4 目前设备上关联的是相机的电源控制：开机/关机
    }

    public camera camera = new camera();

    public class end_point {
        public class pit {
            public byte min, max;
        }

        public pit pit = new pit();

        public class rol {
            public byte min, max;
        }

        public rol rol = new rol();

        public class yaw {
            public byte min, max;
        }

        public yaw yaw = new yaw();
    }

    public end_point end_point = new end_point();

    public class power {
        public byte pit, rol, yaw;
    }

    public power power = new power();

    public class follow {
        public byte pit_enable, rol_enable, yaw_enable;
        public byte speed;
    }

    public follow follow = new follow();

    public class ext_ctrl {
        public byte speed;
    }

    public ext_ctrl ext_ctrl = new ext_ctrl();

}
