/*
 * Constants and enums shared by the Bluetooth code: the GATT service and characteristic UUIDs,
 * pacing limits for outgoing commands, single-byte codes for cameras, axes, load and speed levels,
 * and enums for device settings. Each enum that carries a toValue method pairs it with a toEnum
 * method: toValue turns a constant into its wire byte and toEnum reads it back. Every toEnum maps
 * an unrecognised byte to a fixed fallback constant instead of failing, so decoding a byte never
 * yields null. Nothing here holds mutable state.
 */
package com.jalrilio.library.bluetooth;

public class JalrilioDeviceProfile {

    //ble uuid
    public static final String UUID_SERVICE_DEFAULT = "0000ffe0-0000-1000-8000-00805f9b34fb";
    /**
     * Both UUIDs are 16-bit short IDs (ffe0 for the service, ffe1 for the characteristic) written
     * in the full 128-bit form built on the Bluetooth base UUID.
     */
    public static final String UUID_CHARACTERISTIC_DEFAULT = "0000ffe1-0000-1000-8000-00805f9b34fb";

    public static final String HARDWARE_URL = "http://203.0.113.10:8007/";

    /**
     * 指令send
     */
    //每条指令发送间隔/ms
    public static final int CMD_SEND_INTERVAL = 50;
    //每条指令发送字节个数/bytes
    public static final int CMD_SEND_BYTES_ONCE_NUMBER = 20;

    public static final int TIME_LAPSE_PLUS_PATH_POINT_MAX_NUMBER = 8;  //时光长曝路径点最大数量


    /**
     * Device type
     */
    public enum DeviceType {
        AIR_CROSS,  //Air系列十字版本
        AIR_360,    //Air系列360版本
        AIR,        //Air系列普通版本
        MINI_C,     //Mini系列c版本
        MINI_G,     //Mini系列g版本
        MINI_360,   //Mini系列360版本
        LITE_2,     //Lite2
        PRO,        //Pro增稳控制系统
        UNKNOWN,    //未知
        LIGHT,      //Light 补光灯
        M10,        //M10手机稳定器
        MA2,        //魔云
    }


    /**
     * 相机选择
     */
    public static final byte CAMERA_EOS_DSLR = 0;
    public static final byte CAMERA_EOS_CINEMA = 1;
    public static final byte CAMERA_ALPHA = 2;
    public static final byte CAMERA_GH = 3;
    public static final byte CAMERA_BMD = 4;
    public static final byte CAMERA_NIKON = 5;
    public static final byte CAMERA_OTHER = 6;


    /**
     * 设备状态enum
     */
    public enum Status {
        NORMAL, UPDATE;

        /**
         * Only UPDATE encodes as 0xb2 and NORMAL encodes as 0x00; a null argument makes the switch
         * throw NullPointerException.
         */
        public static byte toValue(Status status) {
            switch (status) {
                case UPDATE:
                    return (byte) 0xb2;
                default:
                    return (byte) 0x00;
            }
        }

        public static Status toEnum(byte value) {
            switch (value) {
                case (byte) 0x00:
                    return NORMAL;
                // The casts are required because Java bytes are signed: 0xb2 is the int 178,
                // outside the byte range, and as a byte it is -78, which is what a received byte
                // holds.
                case (byte) 0xb2:
                    return UPDATE;
                // Any byte other than 0x00 or 0xb2 reads as NORMAL, so an unknown status code
                // cannot be told apart from 0x00.
                default:
                    return NORMAL;
            }
        }
    }

    /**
     * 配置指令
     */
    public static enum CmdType {
        CMD1, CMD2, CMD3, CMD4, CMD5, CMD6, CMD7
    }

    /**
     * 触控控制遥控enum
     */
    public enum KeyControl {
        /**
         * Twenty-two inputs: four click kinds (single, double, triple, long) for each of five pad
         * positions, then the two scroll directions.
         */
        CLICK_ONE_UP,
        CLICK_TWO_UP,
        CLICK_THREE_UP,
        CLICK_LONG_UP,

        CLICK_ONE_DOWN,
        CLICK_TWO_DOWN,
        CLICK_THREE_DOWN,
        CLICK_LONG_DOWN,

        CLICK_ONE_LEFT,
        CLICK_TWO_LEFT,
        CLICK_THREE_LEFT,
        CLICK_LONG_LEFT,

        CLICK_ONE_RIGHT,
        CLICK_TWO_RIGHT,
        CLICK_THREE_RIGHT,
        CLICK_LONG_RIGHT,

        CLICK_ONE_CENTER,
        CLICK_TWO_CENTER,
        CLICK_THREE_CENTER,
        CLICK_LONG_CENTER,

        SCROLL_POSITIVE,
        SCROLL_NEGATIVE
    }

    /**
     * 控制轴
     */
    public static final byte AXIS_ROL = 0x00;
    /**
     * Axis codes order roll, pitch, yaw as 0, 1, 2, while the Cmd1 packet stores its per-axis
     * bytes in pitch, roll, yaw order, so the two orders must not be mixed.
     */
    public static final byte AXIS_PIT = 0x01;
    public static final byte AXIS_YAW = 0x02;

    /**
     * 负重级别
     */
    public static final byte WEIGHT_LEVEL_ULTRA_LIGHT = 0x00;//Ultra_light
    public static final byte WEIGHT_LEVEL_LIGHT = 0x01;//Light
    public static final byte WEIGHT_LEVEL_HEAVY = 0x02;//Heavy
    public static final byte WEIGHT_LEVEL_ULTRA_HEAVY = 0x03;//Ultra_heavy

    /**
     * 校准类型（陀螺仪，加速计）
     */
    public enum CalibrateType {
        GYROSCOPE, ACCELEROMETER;

        /**
         * toValue and toValue2 are different encodings: the first writes gyroscope 0x04 and
         * accelerometer 0x03, the second gyroscope 0x03 and accelerometer 0x02. A byte must be
         * decoded by the partner of the encoder that produced it, because 0x03 is ACCELEROMETER to
         * toEnum but GYROSCOPE to toEnum2.
         */
        public static byte toValue(CalibrateType calibrateType) {
            switch (calibrateType) {
                case GYROSCOPE:
                    return 0x04;
                default:
                    return 0x03;
            }
        }

        public static byte toValue2(CalibrateType calibrateType) {
            switch (calibrateType) {
                case GYROSCOPE:
                    return 0x03;
                default:
                    return 0x02;
            }
        }


        public static CalibrateType toEnum(byte value) {
            switch (value) {
                case 0x03:
                    return ACCELEROMETER;
                case 0x04:
                    return GYROSCOPE;
                default:
                    return ACCELEROMETER;
            }
        }

        /**
         * Bytes other than 0x02 or 0x03 fall back to ACCELEROMETER, e.g. 0x04, which toEnum reads
         * as GYROSCOPE.
         */
        public static CalibrateType toEnum2(byte value) {
            switch (value) {
                case 0x02:
                    return ACCELEROMETER;
                case 0x03:
                    return GYROSCOPE;
                default:
                    return ACCELEROMETER;
            }
        }
    }

    /**
     * 速度档次
     */
    public static final byte SPEED_LEVEL_L = 0x00;//L
    public static final byte SPEED_LEVEL_M = 0x01;//M
    public static final byte SPEED_LEVEL_H = 0x02;//H

    /**
     * 三击功能
     */
    public enum TriClkFunc {
        MORSE, STROBE;

        public static byte toValue(TriClkFunc triClkFunc) {
            switch (triClkFunc) {
                case STROBE:
                    return 0x01;
                default:
                    return 0x00;
            }
        }

        /**
         * MORSE is both the code for every non-STROBE constant and the fallback for unknown bytes,
         * so e.g. 0x05 decodes as MORSE.
         */
        public static TriClkFunc toEnum(byte value) {
            switch (value) {
                case 0x00:
                    return MORSE;
                case 0x01:
                    return STROBE;
                default:
                    return MORSE;
            }
        }

    }


    public enum MorseLoopMode {
        ONCE, LOOP;

        public static byte toValue(MorseLoopMode morseLoopMode) {
            switch (morseLoopMode) {
                case LOOP:
                    return 0x01;
                default:
                    return 0x00;
            }
        }

        public static MorseLoopMode toEnum(byte value) {
            switch (value) {
                case 0x00:
                    return ONCE;
                case 0x01:
                    return LOOP;
                default:
                    return ONCE;
            }
        }
    }

    /**
     * 频闪间隔时间 enum
     */
    public enum StrobeIntervalTime {
        TIME_10MS, TIME_50MS, TIME_100MS, TIME_500MS, TIME_1S, TIME_2S, TIME_3S, TIME_4S;

        /**
         * Each constant's code equals its ordinal, from 0x00 for TIME_10MS to 0x07 for TIME_4S; no
         * constant reaches the default branch.
         */
        public static byte toValue(StrobeIntervalTime intervalTime) {
            switch (intervalTime) {
                case TIME_10MS:
                    return 0x00;
                case TIME_50MS:
                    return 0x01;
                case TIME_100MS:
                    return 0x02;
                case TIME_500MS:
                    return 0x03;
                case TIME_1S:
                    return 0x04;
                case TIME_2S:
                    return 0x05;
                case TIME_3S:
                    return 0x06;
                case TIME_4S:
                    return 0x07;
                default:
                    return 0x00;
            }
        }

        /**
         * Codes outside 0x00 to 0x07 match no case and reach the return after the switch, so e.g.
         * 0x08 decodes as TIME_10MS.
         */
        public static StrobeIntervalTime toEnum(byte val) {
            switch (val) {
                case 0x00:
                    return StrobeIntervalTime.TIME_10MS;
                case 0x01:
                    return StrobeIntervalTime.TIME_50MS;
                case 0x02:
                    return StrobeIntervalTime.TIME_100MS;
                case 0x03:
                    return StrobeIntervalTime.TIME_500MS;
                case 0x04:
                    return StrobeIntervalTime.TIME_1S;
                case 0x05:
                    return StrobeIntervalTime.TIME_2S;
                case 0x06:
                    return StrobeIntervalTime.TIME_3S;
                case 0x07:
                    return StrobeIntervalTime.TIME_4S;
            }
            return StrobeIntervalTime.TIME_10MS;
        }
    }

    /**
     * Axis power spans 1000 to 2000 around a centre of 1500; the change scope of 500 equals both
     * the distance from centre to maximum and from minimum to centre, so 1500 + 500 = 2000 and
     * 1500 - 500 = 1000 hit the limits exactly.
     */
    public static final int CONTROL_AXIS_POWER_MAX = 2000;
    public static final int CONTROL_AXIS_POWER_MIDDLE = 1500;
    public static final int CONTROL_AXIS_POWER_MIN = 1000;
    public static final int CONTROL_AXIS_POWER_CHANGE_SCOPE = 500;
    public static final int CONTROL_CMD_SEND_INTERVAL = 100;


}
