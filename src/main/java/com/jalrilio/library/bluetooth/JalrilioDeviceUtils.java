/*
 * Recognises devices by Bluetooth name, derives display names, and decodes fixed-layout byte
 * packets into parameter beans. Each package-private parser compares packet.data.length with the
 * bean's own length constant and returns null on any mismatch, so callers must null-check. On a
 * match the parser copies bytes at fixed offsets into a fresh bean: three-byte groups become
 * sub-arrays and multi-byte numbers go through byteOrderTransformation before conversion. The
 * parsers share no state.
 */
package com.jalrilio.library.bluetooth;

import android.bluetooth.BluetoothDevice;

import com.jalrilio.library.bluetooth.bean.DEVICE_INFO;
import com.jalrilio.library.bluetooth.bean.DeviceParams_Cmd1;
import com.jalrilio.library.bluetooth.bean.DeviceParams_Cmd2;
import com.jalrilio.library.bluetooth.bean.DeviceParams_Cmd4;
import com.jalrilio.library.bluetooth.bean.DeviceParams_Cmd5;
import com.jalrilio.library.bluetooth.bean.DeviceParams_Cmd6;
import com.jalrilio.library.util.ByteUtils;

public class JalrilioDeviceUtils {

    /**
     * 生成设备名字
     *
     * @param defaultName 默认蓝牙名字
     * @return 去掉前缀后的设备名字
     */
    public static String generateJalrilioDeviceName(String defaultName) {
        // A null name yields null instead of an exception; every other result is trimmed.
        if (defaultName == null) return null;

        String moza = defaultName;
        if (defaultName.toUpperCase().contains("MOZA ")) {
            // Matching ignores case because indexOf runs on the upper-cased name while substring
            // cuts the original, keeping its case. The +5 drops the four-letter prefix plus its
            // space, hyphen or underscore; these separated forms are tested before the bare prefix
            // (+4), or a hyphen or underscore would be left at the start.
            moza = defaultName.substring(defaultName.toUpperCase().indexOf("MOZA ") + 5, defaultName.length());
        } else if (defaultName.toUpperCase().contains("MOZA-")) {
            moza = defaultName.substring(defaultName.toUpperCase().indexOf("MOZA-") + 5, defaultName.length());
        } else if (defaultName.toUpperCase().contains("MOZA_")) {
            moza = defaultName.substring(defaultName.toUpperCase().indexOf("MOZA_") + 5, defaultName.length());
        } else if (defaultName.toUpperCase().contains("MOZA")) {
            moza = defaultName.substring(defaultName.toUpperCase().indexOf("MOZA") + 4, defaultName.length());
        }

        String moin = moza;
        // Each later step searches and cuts the original defaultName, not the result so far, so a
        // later match replaces the earlier result instead of stripping further: the last matching
        // rule wins.
        if (defaultName.toUpperCase().contains("MOIN")) {
            moin = defaultName.substring(defaultName.toUpperCase().indexOf("MOIN") + 4, defaultName.length());
        }

        String JDY = moin;
        if (defaultName.toUpperCase().contains("JDY")) {
            JDY = defaultName.substring(defaultName.toUpperCase().indexOf("JDY") + 3, defaultName.length());
        }

        String minimi = JDY;
        if (defaultName.toUpperCase().contains("MOZA-MINIMI")) {
            // The +5 skips only the first five characters of the eleven-character match, so the
            // result keeps the six letters after the hyphen.
            minimi = defaultName.substring(defaultName.toUpperCase().indexOf("MOZA-MINIMI") + 5, defaultName.length());
        }

        return minimi.trim();
    }


    public static boolean isJalrilioDevice(BluetoothDevice device) {
        boolean isJalrilioDevice = false;
        try {
            // getName() can return null; the resulting NullPointerException, like any other
            // exception here, is swallowed and the method returns false. A listed token anywhere
            // in the name, in any case, counts as a match.
            if (device.getName().toUpperCase().contains("MOZA") || device.getName().toUpperCase().contains("MOIN") || device.getName().toUpperCase().contains("JDY") || device.getName().toUpperCase().contains("MOZA-MINIMI") || device.getName().toUpperCase().contains("BLESPPCOM")) {
                isJalrilioDevice = true;
            }
        } catch (Exception e) {
        }
        return isJalrilioDevice;
    }


    /**
     * parseDataPacketForDeviceParams
     */
    static DeviceParams_Cmd2 parseDataPacketForDeviceParams_Cmd2(DataPacket packet) {
        // The exact-length check is the only bounds guard before indexing. Byte 0 is never read;
        // the version sits at index 1.
        if (packet.data.length == DeviceParams_Cmd2.DATA_PACKET_LEN) {
            DeviceParams_Cmd2 params = new DeviceParams_Cmd2();
            params.version = packet.data[1];

            // Each three-byte group is taken as a sub-array starting at the given index, so
            // offsets advance by 3 per group, e.g. 11, 14, 17.
            params.machine.software = ByteUtils.subBytes(2, 2 + 3, packet.data);
            params.machine.bootDelay = packet.data[5];
            params.machine.BatteryScale = packet.data[6];

            params.exist = packet.data[7];
            params.Camera = packet.data[8];
            params.Profile = packet.data[9];
            params.Motor = packet.data[10];

            params.end_point.min = ByteUtils.subBytes(11, 11 + 3, packet.data);
            params.end_point.max = ByteUtils.subBytes(14, 14 + 3, packet.data);
            params.power = ByteUtils.subBytes(17, 17 + 3, packet.data);

            params.follow.enable = ByteUtils.subBytes(20, 20 + 3, packet.data);
            params.follow.speed = packet.data[23];

            params.deadBand = ByteUtils.subBytes(24, 24 + 3, packet.data);

            // Index 27 is the last byte read, so the layout spans 28 bytes counting the unread
            // byte 0.
            params.ext_ctrl.speed = packet.data[27];


            return params;
        }
        return null;
    }

    /**
     * Matches the Cmd2 layout through index 10, then stores power, follow enable and dead band as
     * separate roll, pitch, yaw bytes, with follow speed between follow enable and dead band;
     * index 21 is the last byte read.
     */
    static DeviceParams_Cmd4 parseDataPacketForDeviceParams_Cmd4(DataPacket packet) {
        if (packet.data.length == DeviceParams_Cmd4.DATA_PACKET_LEN) {
            DeviceParams_Cmd4 cmd4 = new DeviceParams_Cmd4();

            cmd4.version = packet.data[1];

            cmd4.machine.software = ByteUtils.subBytes(2, 2 + 3, packet.data);//软件
            cmd4.machine.bootDelay = packet.data[5];
            cmd4.machine.BatteryScale = packet.data[6];
            //相机
            cmd4.camera.exist = packet.data[7];
            cmd4.camera.camera = packet.data[8];
            // 档位
            cmd4.profile = packet.data[9];
            //马达
            cmd4.motor = packet.data[10];
            //功率
            cmd4.power.roll = packet.data[11];
            cmd4.power.pitch = packet.data[12];
            cmd4.power.yaw = packet.data[13];

            //跟随
            cmd4.follow.enable.roll = packet.data[14];
            cmd4.follow.enable.pitch = packet.data[15];
            cmd4.follow.enable.yaw = packet.data[16];
            cmd4.follow.speed = packet.data[17];
            //死区
            cmd4.follow.deadband.roll = packet.data[18];
            cmd4.follow.deadband.pitch = packet.data[19];
            cmd4.follow.deadband.yaw = packet.data[20];

            cmd4.control.speed = packet.data[21];

            return cmd4;
        }
        return null;
    }

    /**
     * Bytes 0 to 21 sit where Cmd4 has them but keep the per-axis groups as three-byte arrays;
     * bytes 22 to 51 add motion sensing and manual position settings.
     */
    static DeviceParams_Cmd5 parseDataPacketForDeviceParams_Cmd5(DataPacket packet) {
        if (packet.data.length == DeviceParams_Cmd5.DATA_PACKET_LEN) {
            DeviceParams_Cmd5 cmd5 = new DeviceParams_Cmd5();

            cmd5.version = packet.data[1];

            cmd5.machine.software = ByteUtils.subBytes(2, 2 + 3, packet.data);//软件
            cmd5.machine.boot_delay = packet.data[5];
            cmd5.machine.battery_scale = packet.data[6];
            //相机
            cmd5.camera.exist = packet.data[7];
            cmd5.camera.camera = packet.data[8];
            // 档位
            cmd5.profile = packet.data[9];
            //马达
            cmd5.motor = packet.data[10];
            //功率
            cmd5.power = ByteUtils.subBytes(11, 11 + 3, packet.data);
            cmd5.follow.enable = ByteUtils.subBytes(14, 14 + 3, packet.data);
            cmd5.follow.speed = packet.data[17];
            //死区
            cmd5.follow.deadband = ByteUtils.subBytes(18, 18 + 3, packet.data);

            cmd5.ext_ctrl.speed = packet.data[21];

            cmd5.motion_sensing.en = ByteUtils.subBytes(22, 22 + 3, packet.data);
            // Each four-byte float passes through byteOrderTransformation before bytesToFloat; the
            // three smoothing values start at 25, 29 and 33, four bytes apart.
            cmd5.motion_sensing.smooth[0] = ByteUtils.bytesToFloat(ByteUtils.byteOrderTransformation(ByteUtils.subBytes(25, 25 + 4, packet.data)));
            cmd5.motion_sensing.smooth[1] = ByteUtils.bytesToFloat(ByteUtils.byteOrderTransformation(ByteUtils.subBytes(29, 29 + 4, packet.data)));
            cmd5.motion_sensing.smooth[2] = ByteUtils.bytesToFloat(ByteUtils.byteOrderTransformation(ByteUtils.subBytes(33, 33 + 4, packet.data)));

            cmd5.manual_pos.en = ByteUtils.subBytes(37, 37 + 3, packet.data);
            // The max_dev floats at 40, 44 and 48 follow the enable bytes at 37 to 39; index 51 is
            // the last byte read, so the layout spans 52 bytes.
            cmd5.manual_pos.max_dev[0] = ByteUtils.bytesToFloat(ByteUtils.byteOrderTransformation(ByteUtils.subBytes(40, 40 + 4, packet.data)));
            cmd5.manual_pos.max_dev[1] = ByteUtils.bytesToFloat(ByteUtils.byteOrderTransformation(ByteUtils.subBytes(44, 44 + 4, packet.data)));
            cmd5.manual_pos.max_dev[2] = ByteUtils.bytesToFloat(ByteUtils.byteOrderTransformation(ByteUtils.subBytes(48, 48 + 4, packet.data)));

            return cmd5;
        }
        return null;
    }

    static DeviceParams_Cmd1 parseDataPacketForDeviceParams_Cmd1(DataPacket packet) {
        // This layout puts the version at index 0 and has no boot delay byte, so each later field
        // sits one or two places earlier than in Cmd2, e.g. battery at 4 instead of 6.
        if (packet.data.length == DeviceParams_Cmd1.DATA_PACKET_LEN) {
            DeviceParams_Cmd1 cmd1 = new DeviceParams_Cmd1();

            cmd1.version = packet.data[0];

            cmd1.machine.software = ByteUtils.subBytes(1, 1 + 3, packet.data);//软件
            cmd1.machine.batteryScale = packet.data[4];

            //相机
            cmd1.camera.exist = packet.data[5];
            cmd1.camera.Camera = packet.data[6];
            // 档位
            cmd1.Profile = packet.data[7];
            //马达
            cmd1.Motor = packet.data[8];
            //动作范围
            //俯仰
            cmd1.end_point.pit.min = packet.data[9];
            // End points are min/max pairs in pitch, roll, yaw order at indices 9 to 14; power and
            // follow enable use the same axis order.
            cmd1.end_point.pit.max = packet.data[10];
            //横滚
            cmd1.end_point.rol.min = packet.data[11];
            cmd1.end_point.rol.max = packet.data[12];
            //航向
            cmd1.end_point.yaw.min = packet.data[13];
            cmd1.end_point.yaw.max = packet.data[14];

            //功率
            cmd1.power.pit = packet.data[15];
            cmd1.power.rol = packet.data[16];
            cmd1.power.yaw = packet.data[17];

            //跟随
            cmd1.follow.pit_enable = packet.data[18];
            cmd1.follow.rol_enable = packet.data[19];
            cmd1.follow.yaw_enable = packet.data[20];
            cmd1.follow.speed = packet.data[21];
            // Index 22 is the last byte read, so the layout needs 23 bytes.
            cmd1.ext_ctrl.speed = packet.data[22];
            return cmd1;
        }
        return null;
    }

    static DeviceParams_Cmd6 parseDataPacketForDeviceParams_Cmd6(DataPacket packet) {
        // This layout has no version byte: its thirteen fields take indices 0 to 12, one byte
        // each.
        if (packet.data.length == DeviceParams_Cmd6.DATA_PACKET_LEN) {
            DeviceParams_Cmd6 cmd6 = new DeviceParams_Cmd6();

            cmd6.warmColor = packet.data[0];
            cmd6.coldColor = packet.data[1];
            cmd6.batteryScale = packet.data[2];
            cmd6.onOff = packet.data[3];
            cmd6.flashMode = packet.data[4];
            cmd6.sendingMorse = packet.data[5];
            cmd6.LightStrobe.play = packet.data[6];
            cmd6.LightStrobe.time_on = packet.data[7];
            cmd6.LightStrobe.time_off = packet.data[8];
            cmd6.tripleClickFuntion = packet.data[9];
            cmd6.maxdleTime = packet.data[10];
            cmd6.morseLoopMode = packet.data[11];
            cmd6.charge = packet.data[12];


            return cmd6;
        }
        return null;
    }

    /**
     * JalrilioDeviceInfo
     */
    static DEVICE_INFO parseDataPacketForDEVICE_INFO(DataPacket packet) {
        // Type (bytes 0 to 1, as a short) and version (bytes 2 to 5, as an int) pass through
        // byteOrderTransformation before conversion; bytes 8 to 13 are kept raw, so the layout is
        // 14 bytes.
        if (packet.data.length == DEVICE_INFO.LEN) {
            DEVICE_INFO info = new DEVICE_INFO();
            info.setType(ByteUtils.bytesToShort(ByteUtils.byteOrderTransformation(ByteUtils.subBytes(0, 0 + 2, packet.data))));
            info.setVersion(ByteUtils.bytesToInt(ByteUtils.byteOrderTransformation(ByteUtils.subBytes(2, 2 + 4, packet.data))));
            info.setStatus(packet.data[6]);
            info.setAnalyticalModel(packet.data[7]);
            info.setOther(ByteUtils.subBytes(8, 8 + 6, packet.data));

            return info;
        }
        return null;
    }


    /**
     * 生成固件版本名
     *
     * @param firmwareVersion 固件版本字节
     * @return x.y.z
     */
    public static String generateFirmwareVersionName(byte[] firmwareVersion) {
        // Joins the first three bytes as decimal numbers, e.g. {1, 2, 10} gives "1.2.10"; extra
        // bytes are ignored, and an array shorter than three throws
        // ArrayIndexOutOfBoundsException.
        return firmwareVersion[0] + "." + firmwareVersion[1] + "." + firmwareVersion[2];
    }


}
