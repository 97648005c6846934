/*
 * Builds the byte frames for device commands. Every builder ends in createCmdBytes, which lays out
 * a command id and payload as head, id, length, payload and a one-byte checksum. MOIN and
 * MOZA_Cmd1 pass their own ids straight in. MOZA_Cmd2 nests its ids instead: each of its builders
 * sends the outer id Cmd_Lite_Pro with its sub-id as the first payload byte. Booleans become
 * payload bytes through booleanToByte, multi-byte numbers pass through
 * ByteUtils.byteOrderTransformation before being appended, and the classes hold only constants, no
 * other state.
 */
package com.jalrilio.library.bluetooth;

import com.jalrilio.library.util.ByteUtils;
import com.jalrilio.library.util.CrcUtils;

public class Cmd {
    public static final byte TRUE = 1;
    public static final byte FALSE = 0;
    /**
     * Id of the frame connect() builds; it has the same value 0 as MOIN.DEV_MATCH, so those two
     * frames differ only in payload, since connect adds one byte.
     */
    static final byte connect = 0;

    /**
     * The length is data.length cast to short, so it is exact only for payloads up to 32767 bytes.
     * An empty data array is legal and gives length 0 with no payload bytes between the length and
     * the checksum.
     */
    static byte[] createCmdBytes(byte cmdId, byte... data) {
        byte[] cmdHead = ByteUtils.shortToBytes(DataPacket.HEAD_REQUEST);
        byte[] length = ByteUtils.shortToBytes((short) data.length);
        // The checksum covers the id, length and payload but not the head, so changing the head
        // leaves the checksum unchanged.
        byte crc32 = CrcUtils.crc32(ByteUtils.appendBytes(ByteUtils.newByteArray(cmdId), length, data));

        // For example, SET_LED_ON_OFF(true) calls this with id 1 and data {1}: the checksum is
        // taken over 1, the length bytes for 1, then 1, and the frame is the head, 1, length 1, 1,
        // and that checksum.
        return ByteUtils.appendBytes(cmdHead, ByteUtils.newByteArray(cmdId), length, data, ByteUtils.newByteArray(crc32));
    }

    static byte[] connect() {
        // Id 0 with a one-byte payload, so the frame's length field is 1.
        return Cmd.createCmdBytes(connect, (byte) 0xf1);
    }


    public static byte booleanToByte(boolean data) {
        return data ? TRUE : FALSE;
    }

    /**
     * Java bytes are signed, so only 1 to 127 count as true; 0 and any byte from 0x80 up, which
     * are negative, give false.
     */
    public static boolean byteToBoolean(byte data) {
        return data > 0;
    }

    /**
     * MOIN Adaptation
     */
    static class MOIN {
        /**
         * Several names share a value: DEV_MATCH and Ack_T are both 0, SET_LED_ON_OFF and Ack_F
         * are both 1, and five names are 6. Builders using different names can therefore put the
         * same id in the frame and differ only in payload.
         */
        static final byte DEV_MATCH = 0;
        static final byte Ack_T = 0;

        static final byte SET_LED_ON_OFF = 1;
        static final byte Ack_F = 1;

        static final byte SET_LED_WARM = 2;

        static final byte SET_LED_COLD = 3;

        static final byte SEND_MORSE_CODE = 4;

        static final byte SET_MORSE_SEND = 5;

        static final byte Soft_Ware = 6;
        static final byte IAP_Data = 6;
        static final byte get100bytes = 6;
        static final byte GET_MORSE_CODE = 6;
        static final byte REcv_Block_Count = 6;

        static final byte GET_LED_STATE = 7;

        static final byte SET_LED_FLASH = 8;

        static final byte SET_LED_LUM = 9;

        static final byte SET_TriClkFunc = 10;

        static final byte SET_MaxIdleTime = 11;

        static final byte SET_MorseLoopMode = 12;

        static final byte SET_NAME = 13;

        static final byte SET_ThermalProtection = 14;

        static final byte GET_ThermalProtection = 15;

        /**
         * The cast is needed because 0xB4 is above Byte.MAX_VALUE; the stored byte is negative.
         */
        static final byte Recv_Iap_Board = (byte) 0xB4;

        static byte[] DEV_MATCH() {
            // No payload, so the frame carries length 0 and the checksum covers only the id and
            // length.
            return createCmdBytes(DEV_MATCH);
        }

        static byte[] SET_LED_ON_OFF(boolean isOn) {
            return createCmdBytes(SET_LED_ON_OFF, booleanToByte(isOn));
        }

        static byte[] SET_LED_COLD(byte data) {
            return createCmdBytes(SET_LED_COLD, data);
        }

        static byte[] SET_LED_WARM(byte data) {
            return createCmdBytes(SET_LED_WARM, data);
        }

        static byte[] SEND_MORSE_CODE(String text) {
            // The payload is the UTF-8 encoding, so the length field counts bytes, not characters:
            // "é" adds two bytes.
            return createCmdBytes(SEND_MORSE_CODE, ByteUtils.stringToUtf8Bytes(text));
        }

        static byte[] SET_MORSE_SEND(boolean isSend) {
            return createCmdBytes(SET_MORSE_SEND, booleanToByte(isSend));
        }

        static byte[] GET_MORSE_CODE() {
            return createCmdBytes(GET_MORSE_CODE);
        }

        static byte[] GET_LED_STATE() {
            return createCmdBytes(GET_LED_STATE);
        }

        static byte[] SET_LED_FLASH(boolean isFlash, byte model, byte frequency) {
            // Payload order is fixed: the flag byte, then model, then frequency.
            return createCmdBytes(SET_LED_FLASH, booleanToByte(isFlash), model, frequency);
        }

        static byte[] SET_LED_LUM(byte warm, byte cold) {
            // Two-byte payload, warm first and cold second.
            return createCmdBytes(SET_LED_LUM, warm, cold);
        }

        static byte[] SET_TriClkFunc(byte data) {
            return createCmdBytes(SET_TriClkFunc, data);
        }

        static byte[] SET_MaxIdleTime(byte data) {
            return createCmdBytes(SET_MaxIdleTime, data);
        }

        static byte[] SET_MorseLoopMode(byte data) {
            return createCmdBytes(SET_MorseLoopMode, data);
        }

        static byte[] SET_NAME(String name) {
            return createCmdBytes(SET_NAME, ByteUtils.stringToUtf8Bytes(name));
        }

        static byte[] SET_ThermalProtection(boolean isOn) {
            return createCmdBytes(SET_ThermalProtection, booleanToByte(isOn));
        }

        static byte[] GET_ThermalProtection() {
            return createCmdBytes(GET_ThermalProtection);
        }

        static byte[] get100bytes() {
            return createCmdBytes(get100bytes);
        }

        static byte[] Recv_Iap_Board(byte data) {
            return createCmdBytes(Recv_Iap_Board, data);
        }

        static byte[] REcv_Block_Count(byte data) {
            return createCmdBytes(REcv_Block_Count, data);
        }

        static byte[] IAP_Data(byte... data) {
            // The array becomes the varargs payload as is, so its length becomes the frame's
            // length field; an empty array gives length 0.
            return createCmdBytes(IAP_Data, data);
        }

        static byte[] Soft_Ware(int sum) {
            // The int is split by ByteUtils.intToBytes and passed through byteOrderTransformation
            // before it becomes the payload, unlike the head and length fields, which
            // createCmdBytes appends without that step.
            return createCmdBytes(Soft_Ware, ByteUtils.byteOrderTransformation(ByteUtils.intToBytes(sum)));
        }
    }

    /**
     * Ids for a second command set, sent directly as frame ids; the negative literals are byte
     * values above 0x7F written in signed form.
     */
    static class MOZA_Cmd1 {
        static final byte trun_off_motor = 0x5e;

        static final byte signal2app_data = (byte) -112;

        static final byte sensor_cali_imu2gui = (byte) 0x62;

        static final byte ctrl_follow_enable_rol = (byte) 0x23;

        static final byte ctrl_follow_enable_pit = (byte) 0x22;

        static final byte ctrl_follow_enable_yaw = (byte) 0x24;

        static final byte follow_speed_set = (byte) 0x3e;

        static final byte ctrl_speed_set = (byte) 0x48;

        static final byte gui_camera = (byte) 0x74;

        static final byte params_profile = (byte) 0x59;

        static final byte ctrl_end_point_min_pit = (byte) 0x37;

        static final byte ctrl_end_point_min_rol = (byte) 0x38;

        static final byte ctrl_end_point_min_yaw = (byte) 0x39;

        static final byte ctrl_end_point_max_pit = (byte) 0x3a;

        static final byte ctrl_end_point_max_rol = (byte) 0x3b;

        static final byte ctrl_end_point_max_yaw = (byte) 0x3c;

        static final byte cmd_app2signal_photo = (byte) -110;

        static final byte cmd_app2signal_focus = (byte) -109;

        static final byte cmd_app2signal_changeCamera =  (byte) -111;

        static final byte ctrl_power_pit = 0x13;

        static final byte ctrl_power_rol = 0x14;

        static final byte ctrl_power_yaw = 0x15;

        static final byte global_cmd_gui2imu = 0x63;

        static final byte cmd_gui2imu_timelapse = 0x64;

        static final byte Global_Cmd_Imu2Gui = 0x69;

        static final byte cmd_imu2gui_timelapse = 0x6d;

        static final byte gimbal_control = (byte) -107;

        static final byte sensor_cali_imu2gui_receive = 0x68;

        static byte[] trun_off_motor(boolean flag) {
            // The payload is the inverse of flag: true sends 0 (FALSE) and false sends 1 (TRUE),
            // unlike the other boolean builders, which go through booleanToByte.
            return Cmd.createCmdBytes(trun_off_motor, flag ? FALSE : TRUE);
        }

        static byte[] signal2app_data() {
            return Cmd.createCmdBytes(signal2app_data);
        }

        static byte[] sensor_cali_imu2gui(byte id) {
            return Cmd.createCmdBytes(sensor_cali_imu2gui, id);
        }

        static byte[] ctrl_follow_enable_rol(boolean flag) {
            return Cmd.createCmdBytes(ctrl_follow_enable_rol, booleanToByte(flag));
        }

        static byte[] ctrl_follow_enable_pit(boolean flag) {
            return Cmd.createCmdBytes(ctrl_follow_enable_pit, booleanToByte(flag));
        }

        static byte[] ctrl_follow_enable_yaw(boolean flag) {
            return Cmd.createCmdBytes(ctrl_follow_enable_yaw, booleanToByte(flag));
        }

        static byte[] follow_speed_set(byte data) {
            return Cmd.createCmdBytes(follow_speed_set, data);
        }

        static byte[] ctrl_speed_set(byte data) {
            return Cmd.createCmdBytes(ctrl_speed_set, data);
        }

        static byte[] gui_camera(byte state) {
            return Cmd.createCmdBytes(gui_camera, state);
        }

        static byte[] params_profile(byte state) {
            return Cmd.createCmdBytes(params_profile, state);
        }

        static byte[] ctrl_end_point_min_pit(byte active) {
            return Cmd.createCmdBytes(ctrl_end_point_min_pit, active);
        }

        static byte[] ctrl_end_point_min_rol(byte active) {
            return Cmd.createCmdBytes(ctrl_end_point_min_rol, active);
        }

        static byte[] ctrl_end_point_min_yaw(byte active) {
            return Cmd.createCmdBytes(ctrl_end_point_min_yaw, active);
        }

        static byte[] ctrl_end_point_max_pit(byte active) {
            return Cmd.createCmdBytes(ctrl_end_point_max_pit, active);
        }

        static byte[] ctrl_end_point_max_rol(byte active) {
            return Cmd.createCmdBytes(ctrl_end_point_max_rol, active);
        }

        static byte[] ctrl_end_point_max_yaw(byte active) {
            return Cmd.createCmdBytes(ctrl_end_point_max_yaw, active);
        }

        static byte[] ctrl_power_pit(byte power) {
            return Cmd.createCmdBytes(ctrl_power_pit, power);
        }

        static byte[] ctrl_power_rol(byte power) {
            return Cmd.createCmdBytes(ctrl_power_rol, power);
        }

        static byte[] ctrl_power_yaw(byte power) {
            return Cmd.createCmdBytes(ctrl_power_yaw, power);
        }

        static byte[] global_cmd_gui2imu(byte... data) {
            // The varargs payload is passed straight through; cmd_gui2imu_timelapse does the same
            // with its own id.
            return Cmd.createCmdBytes(global_cmd_gui2imu, data);
        }

        static byte[] cmd_gui2imu_timelapse(byte... data) {
            return Cmd.createCmdBytes(cmd_gui2imu_timelapse, data);
        }

        static byte[] gimbal_control(short pit, short rol, short yaw) {
            // The payload is pit, rol, yaw in that order, each short converted by shortToBytes and
            // passed through byteOrderTransformation, then joined; MOZA_Cmd2.gimbal_control builds
            // the same payload under its own sub-id.
            return Cmd.createCmdBytes(gimbal_control, ByteUtils.appendBytes(
                    ByteUtils.byteOrderTransformation(ByteUtils.shortToBytes(pit)),
                    ByteUtils.byteOrderTransformation(ByteUtils.shortToBytes(rol)),
                    ByteUtils.byteOrderTransformation(ByteUtils.shortToBytes(yaw)))
            );
        }
    }

    /**
     * These constants are sub-ids carried in the payload, except Cmd_Lite_Pro, which is the frame
     * id used for all of them.
     */
    static class MOZA_Cmd2 {
        static final byte power = 0x0b;

        static final byte follow_enable = 0x0c;

        static final byte follow_speed = 0x0d;

        static final byte ext_ctrl_enable = 0x0e;

        static final byte ext_ctrl_speed = 0x0f;

        static final byte end_point_min = 0x10;

        static final byte end_point_max = 0x11;

        static final byte flag_motor_on_off = 0x14;

        static final byte select_param = 0x17;

        static final byte set_default_param = 0x18;

        static final byte save_param = 0x19;

        static final byte all_return_center = 0x1a;

        static final byte auto_turn = 0x1b;

        static final byte sensor_cali = 0x1c;

        static final byte camera = 0x22;

        static final byte boot_delay = 0x23;

        static final byte time_lapse = 0x27;

        static final byte data_to_app = 0x28;

        static final byte gimbal_control = 0x29;

        static final byte deadband = 0x2a;

        static final byte timelapse_plus = 0x30;

        static final byte restone_factory_setting = 0x35;

        static final byte motor_protect = 0x36;

        static final byte Cmd_Lite_Pro = (byte) 0x9a;

        static final byte FUNC_33_MOTION_SENSING_EN = 0x33;
        static final byte FUNC_34_MOTION_SENSING_SMOOTH = 0x34;

        static final byte FUNC_37_MANUAL_POS_EN = 0x37;
        static final byte FUNC_38_MANUAL_POS_MAX_DEV = 0x38;

        /**
         * Puts cmd2 ahead of data, so the frame's length field counts the sub-id too: save_param()
         * gives payload {0x19} with length 1, and power(s, p) gives {0x0b, s, p} with length 3.
         */
        private static byte[] createCmdbytes2(byte cmd2, byte... data) {
            return Cmd.createCmdBytes(Cmd_Lite_Pro, ByteUtils.appendBytes(ByteUtils.newByteArray(cmd2), data));
        }

        static byte[] power(byte state, byte power) {
            return createCmdbytes2(MOZA_Cmd2.power, state, power);
        }

        static byte[] follow_enable(byte state, boolean flag) {
            // After the sub-id comes state, then the flag as 1 or 0.
            return createCmdbytes2(MOZA_Cmd2.follow_enable, state, booleanToByte(flag));
        }

        static byte[] follow_speed(byte speed) {
            return createCmdbytes2(MOZA_Cmd2.follow_speed, speed);
        }

        static byte[] ext_ctrl_enable(byte id, boolean flag) {
            return createCmdbytes2(MOZA_Cmd2.ext_ctrl_enable, id, booleanToByte(flag));
        }

        static byte[] ext_ctrl_speed(byte active) {
            return createCmdbytes2(MOZA_Cmd2.ext_ctrl_speed, active);
        }

        static byte[] end_point_min(byte id, byte active) {
            // After the sub-id comes id, then active; end_point_max uses the same layout with its
            // own sub-id.
            return createCmdbytes2(MOZA_Cmd2.end_point_min, id, active);
        }

        static byte[] end_point_max(byte id, byte active) {
            return createCmdbytes2(MOZA_Cmd2.end_point_max,  id, active);
        }

        static byte[] flag_motor_on_off(boolean flag) {
            return createCmdbytes2(MOZA_Cmd2.flag_motor_on_off, booleanToByte(flag));
        }

        static byte[] select_param(byte id) {
            return createCmdbytes2(MOZA_Cmd2.select_param, id);
        }

        static byte[] set_default_param() {
            // Sub-id only, so the length field is 1; save_param, all_return_center, auto_turn,
            // data_to_app and restone_factory_setting build frames of the same shape.
            return createCmdbytes2(MOZA_Cmd2.set_default_param);
        }

        static byte[] save_param() {
            return createCmdbytes2(MOZA_Cmd2.save_param);
        }

        static byte[] all_return_center() {
            return createCmdbytes2(MOZA_Cmd2.all_return_center);
        }

        static byte[] auto_turn() {
            return createCmdbytes2(MOZA_Cmd2.auto_turn);
        }

        static byte[] sensor_cali(byte id) {
            return createCmdbytes2(MOZA_Cmd2.sensor_cali, id);
        }

        static byte[] camera(byte state) {
            return createCmdbytes2(MOZA_Cmd2.camera, state);
        }

        static byte[] boot_delay(byte delay) {
            return createCmdbytes2(MOZA_Cmd2.boot_delay, delay);
        }

        static byte[] time_lapse(byte... data) {
            // The varargs follow the sub-id unchanged; timelapse_plus does the same with its own
            // sub-id.
            return createCmdbytes2(MOZA_Cmd2.time_lapse, data);
        }

        static byte[] data_to_app() {
            return createCmdbytes2(MOZA_Cmd2.data_to_app);
        }

        static byte[] gimbal_control(short pit, short rol, short yaw) {
            return createCmdbytes2(MOZA_Cmd2.gimbal_control, ByteUtils.appendBytes(
                    ByteUtils.byteOrderTransformation(ByteUtils.shortToBytes(pit)),
                    ByteUtils.byteOrderTransformation(ByteUtils.shortToBytes(rol)),
                    ByteUtils.byteOrderTransformation(ByteUtils.shortToBytes(yaw))));
        }

        /**
         * deadband and deadband_V2 share one sub-id: this form sends id then one byte, while
         * deadband_V2 sends id then the float's bytes, so the two differ only in payload and
         * length field.
         */
        static byte[] deadband(byte id, byte deadband) {
            return createCmdbytes2(MOZA_Cmd2.deadband, id, deadband);
        }

        static byte[] deadband_V2(byte id, float deadband) {
            // The float goes through floatToBytes and byteOrderTransformation, like the shorts and
            // ints in the other builders.
            return createCmdbytes2(MOZA_Cmd2.deadband, ByteUtils.appendBytes(ByteUtils.newByteArray(id),
                    ByteUtils.byteOrderTransformation(ByteUtils.floatToBytes(deadband))));
        }

        static byte[] timelapse_plus(byte... data) {
            return createCmdbytes2(MOZA_Cmd2.timelapse_plus, data);
        }

        static byte[] restone_factory_setting() {
            return createCmdbytes2(MOZA_Cmd2.restone_factory_setting);
        }

        static byte[] FUNC_33_MOTION_SENSING_EN(byte state, boolean flag) {
            // After the sub-id comes state, then the flag as 1 or 0; FUNC_37_MANUAL_POS_EN uses
            // the same layout.
            return createCmdbytes2(MOZA_Cmd2.FUNC_33_MOTION_SENSING_EN, state, booleanToByte(flag));
        }

        static byte[] FUNC_34_MOTION_SENSING_SMOOTH(byte state, float data) {
            // After the sub-id comes state, followed by the float's bytes after
            // byteOrderTransformation; FUNC_38_MANUAL_POS_MAX_DEV uses the same layout.
            return createCmdbytes2(MOZA_Cmd2.FUNC_34_MOTION_SENSING_SMOOTH, ByteUtils.appendBytes(ByteUtils.newByteArray(state), ByteUtils.byteOrderTransformation(ByteUtils.floatToBytes(data))));
        }

        static byte[] FUNC_37_MANUAL_POS_EN(byte state, boolean flag) {
            return createCmdbytes2(MOZA_Cmd2.FUNC_37_MANUAL_POS_EN, state, booleanToByte(flag));
        }

        static byte[] FUNC_38_MANUAL_POS_MAX_DEV(byte state, float data) {
            return createCmdbytes2(MOZA_Cmd2.FUNC_38_MANUAL_POS_MAX_DEV, ByteUtils.appendBytes(ByteUtils.newByteArray(state), ByteUtils.byteOrderTransformation(ByteUtils.floatToBytes(data))));
        }
    }
}
