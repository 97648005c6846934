/*
 * Stand-in for a BLE gimbal, light or stabiliser (the devices JalrilioDevice talks to), for tests
 * under Robolectric. It answers a connectGatt to the BluetoothDevice it names with Robolectric's
 * ShadowBluetoothGatt: service FFE0, characteristic FFE1 (notify, write without response). It joins
 * the app's 20-byte writes with the project's own parsers (DataPacket.Handler, Handler2) and
 * answers as a device of its Model would: the identification handshake, parameter reports built
 * from the state it keeps (a setter changes what the next report says), acknowledgements,
 * calibration and time-lapse replies. Its notifications go out in 20-byte pieces from its own
 * thread, as a peripheral's would. The RAW model (a gimbal in its boot loader) and LIGHT_BOOT (a
 * light in update mode) also take a firmware image: raw bytes, or MOIN frames.
 */
package com.jalrilio.library.bluetooth;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;

import com.jalrilio.library.bluetooth2.DataPacket2;
import com.jalrilio.library.bluetooth2.Frame;
import com.jalrilio.library.bluetooth2.Handler2;
import com.jalrilio.library.bluetooth2.JalrilioDeviceUtilsKt;
import com.jalrilio.library.util.ByteUtils;
import com.jalrilio.library.util.CrcUtils;

import org.robolectric.shadows.ShadowBluetoothGatt;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class FakeGattDevice {

    public static final UUID SERVICE = UUID.fromString("0000ffe0-0000-1000-8000-00805f9b34fb");
    public static final UUID CHARACTERISTIC = UUID.fromString("0000ffe1-0000-1000-8000-00805f9b34fb");
    private static final UUID CCCD = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
    private static final int PROPERTIES = BluetoothGattCharacteristic.PROPERTY_NOTIFY | BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE;

    /**
     * The device models: the Bluetooth name (it picks the app's handshake branch), the command type
     * the app should settle on, how the device answers the connect command (cmd 0x00 or 0x9A) with
     * which code, and the version byte of its reports.
     */
    public enum Model {
        MINI_G("MOZA Mini-G", 1, 0x00, 0x31, 1),
        MINI_C("MOZA Mini-C", 1, 0x00, 0x41, 1),
        AIR_CMD1("MOZA Air", 1, 0x00, 0x51, 1),
        MINI_360("MOZA Mini 360", 1, 0x00, 0x61, 1),
        AIR_360("MOZA Air 360", 1, 0x00, 0x71, 1),
        AIR_CROSS_CMD4("MOZA AirCross", 4, 0x00, 0x81, 2),
        RAW("MOZA Boot", 3, 0x00, 0xB1, 1),
        PRO("MOZA Pro", 2, 0x9A, 0x21, 1),
        LITE_2("MOZA Lite2", 2, 0x9A, 0x12, 1),
        LITE_2_CMD4("MOZA Lite2 S", 4, 0x9A, 0x12, 1),
        AIR_CMD4("MOZA Air S", 4, 0x9A, 0x51, 1),
        AIR_CMD5("MOZA Air 2", 5, 0x9A, 0x51, 0),
        AIR_CROSS_CMD5("MOZA AirCross 2", 5, 0x9A, 0x51, 2),
        LIGHT("MOIN Light", 6, 0x00, 0x00, 1),
        LIGHT_BOOT("MOIN Light", 6, 0x00, 0xB2, 1),
        M10("JDY-M10", 7, 0x00, 0x01, 1),
        MA2("MOZA-MINIMI MA2", 7, 0x00, 0x02, 1),
        /** A device that never answers the handshake. */
        SILENT("MOZA Silent", 0, 0x00, 0x00, 1);

        public final String deviceName;
        public final int cmdType;
        final int answerId;
        final int answerCode;
        final int version;

        Model(String deviceName, int cmdType, int answerId, int answerCode, int version) {
            this.deviceName = deviceName;
            this.cmdType = cmdType;
            this.answerId = answerId;
            this.answerCode = answerCode;
            this.version = version;
        }
    }

    /** Where the fields of a gimbal report lie (offsets into its data); -1 where it has none. */
    private static class Layout {
        final int length, power, follow, speed, deadband, ext, min, max, motion, smooth, manual, dev;

        Layout(int length, int power, int follow, int speed, int deadband, int ext, int min, int max, int motion, int smooth, int manual, int dev) {
            this.length = length;
            this.power = power;
            this.follow = follow;
            this.speed = speed;
            this.deadband = deadband;
            this.ext = ext;
            this.min = min;
            this.max = max;
            this.motion = motion;
            this.smooth = smooth;
            this.manual = manual;
            this.dev = dev;
        }
    }

    private static final Layout CMD2 = new Layout(28, 17, 20, 23, 24, 27, 11, 14, -1, -1, -1, -1);
    private static final Layout CMD4 = new Layout(22, 11, 14, 17, 18, 21, -1, -1, -1, -1, -1, -1);
    private static final Layout CMD5 = new Layout(52, 11, 14, 17, 18, 21, -1, -1, 22, 25, 37, 40);

    private final Model mModel;
    private final BluetoothDevice mDevice;
    private final ScheduledExecutorService mPeer = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread thread = new Thread(r, "FakeGattDevice");
        thread.setDaemon(true);
        return thread;
    });
    private final ByteArrayOutputStream mReceived = new ByteArrayOutputStream();
    private final DataPacket.Handler mHandler = new DataPacket.Handler();
    private final Handler2 mHandler2 = new Handler2();

    private BluetoothGatt mGatt;
    private BluetoothGattCallback mAppCallback;
    private boolean mAnswered;

    // gimbal state
    private byte[] mReport;
    private byte[] mAttitude = new byte[6];
    private int mTimeLapsePoints;
    private byte[] mTimeLapsePlusParams;

    // light state
    private byte[] mInfo;
    private String mMorse = "";
    private byte mThermalProtection = 1;

    // stabiliser state
    private byte mState = 2, mSysState = 1, mAhrsCpk, mInceptionSpeed, mInceptionSmooth;
    private short[] mMech = new short[3], mTorque = new short[3];
    private short mBatteryVoltage = 750;
    private byte[] mPower, mFollow, mDeadAngle, mFollowSmooth, mControlSmooth, mManualPosEnable, mManualPosSensitivity;
    private int mVersion = 0x01020304;

    // firmware state: the 100 info bytes (type at 6, LE32 boot version at 8, LE32 version at 0x60)
    private static final int PLATES = 4;
    private final byte[] mFirmwareInfo = new byte[100];
    private int mIap; // 0 idle, 1 block count next, 2 blocks
    private int mBlocksLeft;
    private final ByteArrayOutputStream mBlock = new ByteArrayOutputStream();

    public FakeGattDevice(String address, Model model) {
        mModel = model;
        mDevice = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address);
        shadowOf(mDevice).setName(model.deviceName);
        shadowOf(mDevice).setGattConnectionInterceptor(this::onNewGattConnection);
        reset();
        mFirmwareInfo[6] = (byte) (model == Model.RAW ? 0x51 : 0x00);
        System.arraycopy(le32(3), 0, mFirmwareInfo, 0x08, 4);
        System.arraycopy(le32(1002300), 0, mFirmwareInfo, 0x60, 4);
    }

    public BluetoothDevice getDevice() {
        return mDevice;
    }

    /** Every byte the app has written to the characteristic, in order. */
    public synchronized byte[] received() {
        return mReceived.toByteArray();
    }

    /** A key on the stabiliser's panel is pressed: the device reports the code (frame 0x15). */
    public void pressKey(byte code) {
        mPeer.execute(() -> notifyApp(new DataPacket2(new Frame((byte) 0x15, code)).getBytes()));
    }

    /** The device tells the app something out of turn (a family A packet of the given id). */
    public void report(byte id, byte... data) {
        mPeer.execute(() -> notifyApp(Cmd.createCmdBytes(id, data)));
    }

    public void shutdown() {
        mPeer.shutdownNow();
    }

    // ------------------------------------------------ GATT side ------------------------------------------------

    private void onNewGattConnection(BluetoothGatt gatt) {
        mGatt = gatt;
        ShadowBluetoothGatt shadow = shadowOf(gatt);
        BluetoothGattService service = new BluetoothGattService(SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        BluetoothGattCharacteristic characteristic = new BluetoothGattCharacteristic(CHARACTERISTIC, PROPERTIES, BluetoothGattCharacteristic.PERMISSION_WRITE);
        characteristic.addDescriptor(new BluetoothGattDescriptor(CCCD, BluetoothGattDescriptor.PERMISSION_WRITE));
        service.addCharacteristic(characteristic);
        shadow.addDiscoverableService(service);
        shadow.allowCharacteristicNotification(characteristic);
        // The link always reports an RSSI of -60 here, unlike a real BLE link, whose reported
        // signal strength changes with distance and surroundings.
        shadow.setRssi(-60);
        mAppCallback = shadow.getGattCallback();
        shadow.setGattCallback(new Tap(mAppCallback));
        // the link comes up a moment later, from the device's side
        mPeer.schedule(() -> shadow.notifyConnection(mDevice.getAddress()), 50, TimeUnit.MILLISECONDS);
    }

    /** Passes every GATT event on to the app's callback, and hands each write to the device. */
    private class Tap extends BluetoothGattCallback {
        private final BluetoothGattCallback mApp;

        Tap(BluetoothGattCallback app) {
            mApp = app;
        }

        /**
         * Only connection changes, service discovery, descriptor writes, RSSI reads and
         * characteristic writes reach the app's callback; BluetoothGattCallback's other methods,
         * such as onMtuChanged and onCharacteristicRead, keep their empty default bodies in this
         * class, whereas Android delivers those events to the app's own callback.
         */
        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            mApp.onConnectionStateChange(gatt, status, newState);
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            mApp.onServicesDiscovered(gatt, status);
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
            mApp.onDescriptorWrite(gatt, descriptor, status);
        }

        @Override
        public void onReadRemoteRssi(BluetoothGatt gatt, int rssi, int status) {
            mApp.onReadRemoteRssi(gatt, rssi, status);
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            byte[] bytes = characteristic.getValue().clone();
            synchronized (FakeGattDevice.this) {
                mReceived.write(bytes, 0, bytes.length);
            }
            mPeer.execute(() -> onWrite(bytes));
            mApp.onCharacteristicWrite(gatt, characteristic, status);
        }
    }

    /** Sends bytes to the app as notifications of at most 20 bytes each. */
    private void notifyApp(byte[] bytes) {
        for (int i = 0; i < bytes.length; i += 20) {
            if (mGatt == null || shadowOf(mGatt).isClosed()) return;
            // Each piece arrives on a new characteristic object, while Android hands the app the
            // characteristic instance it got from service discovery, with the new value set on it.
            BluetoothGattCharacteristic characteristic = new BluetoothGattCharacteristic(CHARACTERISTIC, PROPERTIES, 0);
            characteristic.setValue(Arrays.copyOfRange(bytes, i, Math.min(bytes.length, i + 20)));
            mAppCallback.onCharacteristicChanged(mGatt, characteristic);
        }
    }

    private void answer(byte id, byte... data) {
        notifyApp(Cmd.createCmdBytes(id, data));
    }

    // ------------------------------------------------ device side ------------------------------------------------

    /** Runs on the device's thread only. */
    private void onWrite(byte[] bytes) {
        if (mModel == Model.SILENT) return;
        if (mModel == Model.RAW && mAnswered) {
            onRaw(bytes);
            return;
        }
        if (mModel.cmdType == 7) {
            for (DataPacket2 packet : mHandler2.getAllDataPackets(bytes)) onPacket2(packet);
        } else {
            for (DataPacket packet : mHandler.getAllDataPackets(bytes)) onPacket(packet);
        }
    }

    private void reset() {
        Layout layout = layout();
        if (mModel.cmdType == 1) {
            mReport = new byte[]{(byte) mModel.version, 1, 2, 3, 80, 1, 0, 1, 1, -30, 30, -45, 45, -90, 90, 50, 50, 50, 1, 0, 1, 5, 5};
        } else if (layout != null) {
            mReport = new byte[layout.length];
            byte[] head = {0x28, (byte) mModel.version, 1, 2, 3, 3, 80, 1, 0, 1, 1};
            System.arraycopy(head, 0, mReport, 0, head.length);
            Arrays.fill(mReport, layout.power, layout.power + 3, (byte) 50);
            Arrays.fill(mReport, layout.follow, layout.follow + 3, (byte) 1);
            mReport[layout.speed] = 5;
            Arrays.fill(mReport, layout.deadband, layout.deadband + 3, (byte) 3);
            mReport[layout.ext] = 5;
            if (layout.min >= 0) Arrays.fill(mReport, layout.min, layout.min + 3, (byte) -30);
            if (layout.max >= 0) Arrays.fill(mReport, layout.max, layout.max + 3, (byte) 30);
            for (int axis = 0; axis < 3 && layout.smooth >= 0; axis++) {
                putFloat(layout.smooth + 4 * axis, 0.5f);
                putFloat(layout.dev + 4 * axis, 10f);
            }
        } else if (mModel.cmdType == 6) {
            // warm, cold, battery, on, flash mode, sending morse, strobe play/on/off, triple click, idle, loop, charge
            mReport = new byte[]{40, 60, 90, 1, 0, 0, 0, 1, 1, 0, 30, 0, 0};
            mInfo = new byte[]{0x34, 0x12, 0x04, 0x03, 0x02, 0x01, (byte) (mModel == Model.LIGHT_BOOT ? 0xB2 : 0), 0x05, 0, 0, 0, 0, 0, 0};
        } else if (mModel.cmdType == 7) {
            mPower = new byte[]{40, 50, 60};
            mFollow = new byte[]{0, 1, 1};
            mDeadAngle = new byte[]{3, 3, 3};
            mFollowSmooth = new byte[]{10, 10, 10};
            mControlSmooth = new byte[]{20, 20, 20};
            mManualPosEnable = new byte[]{0, 0, 0};
            mManualPosSensitivity = new byte[]{5, 5, 5};
            mAhrsCpk = 1;
            mInceptionSpeed = 2;
            mInceptionSmooth = 3;
        }
    }

    private Layout layout() {
        switch (mModel.cmdType) {
            case 2: return CMD2;
            case 4: return CMD4;
            case 5: return CMD5;
            default: return null;
        }
    }

    private void putFloat(int offset, float value) {
        ByteBuffer.wrap(mReport, offset, 4).order(ByteOrder.LITTLE_ENDIAN).putFloat(value);
    }

    private void onPacket(DataPacket packet) {
        byte[] data = packet.data;
        // identification
        if (packet.cmd == Cmd.connect && data.length == 1 && data[0] == (byte) 0xf1 && mModel.cmdType != 6) {
            mAnswered = true;
            if (mModel.answerId == 0x00) {
                answer((byte) 0x00, (byte) mModel.answerCode);
            } else {
                answer((byte) 0x9A, (byte) 0x00, (byte) mModel.answerCode);
            }
            return;
        }
        switch (mModel.cmdType) {
            case 1:
                onCmd1(packet.cmd, data);
                break;
            case 2:
            case 4:
            case 5:
                if (packet.cmd == Cmd.MOZA_Cmd2.Cmd_Lite_Pro && data.length > 0) onCmd2(data[0], Arrays.copyOfRange(data, 1, data.length));
                break;
            case 6:
                onLight(packet.cmd, data);
                break;
        }
    }

    private void onCmd1(byte id, byte[] data) {
        switch (id) {
            case Cmd.MOZA_Cmd1.signal2app_data: answer(id, mReport); break;
            case Cmd.MOZA_Cmd1.trun_off_motor: mReport[8] = (byte) (data[0] == 0 ? 1 : 0); break;
            case Cmd.MOZA_Cmd1.ctrl_follow_enable_pit: mReport[18] = data[0]; break;
            case Cmd.MOZA_Cmd1.ctrl_follow_enable_rol: mReport[19] = data[0]; break;
            case Cmd.MOZA_Cmd1.ctrl_follow_enable_yaw: mReport[20] = data[0]; break;
            case Cmd.MOZA_Cmd1.follow_speed_set: mReport[21] = data[0]; break;
            case Cmd.MOZA_Cmd1.ctrl_speed_set: mReport[22] = data[0]; break;
            case Cmd.MOZA_Cmd1.gui_camera: mReport[6] = data[0]; break;
            case Cmd.MOZA_Cmd1.params_profile: mReport[7] = data[0]; break;
            case Cmd.MOZA_Cmd1.ctrl_end_point_min_pit: mReport[9] = data[0]; break;
            case Cmd.MOZA_Cmd1.ctrl_end_point_max_pit: mReport[10] = data[0]; break;
            case Cmd.MOZA_Cmd1.ctrl_end_point_min_rol: mReport[11] = data[0]; break;
            case Cmd.MOZA_Cmd1.ctrl_end_point_max_rol: mReport[12] = data[0]; break;
            case Cmd.MOZA_Cmd1.ctrl_end_point_min_yaw: mReport[13] = data[0]; break;
            case Cmd.MOZA_Cmd1.ctrl_end_point_max_yaw: mReport[14] = data[0]; break;
            case Cmd.MOZA_Cmd1.ctrl_power_pit: mReport[15] = data[0]; break;
            case Cmd.MOZA_Cmd1.ctrl_power_rol: mReport[16] = data[0]; break;
            case Cmd.MOZA_Cmd1.ctrl_power_yaw: mReport[17] = data[0]; break;
            case Cmd.MOZA_Cmd1.gimbal_control: mAttitude = data.clone(); break;
            case Cmd.MOZA_Cmd1.sensor_cali_imu2gui:
                // gyroscope (4) passes as 0x09, accelerometer (3) as 0x06
                answer(Cmd.MOZA_Cmd1.sensor_cali_imu2gui_receive, data[0] == 4 ? (byte) 0x09 : (byte) 0x06);
                break;
            case Cmd.MOZA_Cmd1.global_cmd_gui2imu:
                if (data[0] == 0x10) {
                    onTimeLapse(data[1], Cmd.MOZA_Cmd1.Global_Cmd_Imu2Gui, new byte[]{0x10},
                            new byte[]{(byte) 0xFE, (byte) 0xFF, 0x02, 0x03}, new byte[]{0x06, 0x04, 0x00, 0x01, 0x05});
                } else {
                    onGlobal(data[0] == 3 ? 1 : data[0] == 2 ? 2 : 3);
                }
                break;
            case Cmd.MOZA_Cmd1.cmd_gui2imu_timelapse:
                onTimeLapsePlus(data, Cmd.MOZA_Cmd1.cmd_imu2gui_timelapse, new byte[0],
                        new byte[]{0x00, 0x08, 0x01, 0x06, 0x05, 0x04}, new byte[][]{{0x00}, {0x02}, {0x03}, {(byte) 0xFE}, {(byte) 0xFF}});
                break;
        }
    }

    /** 1 return to centre, 2 save (kept as it is), 3 back to defaults. */
    private void onGlobal(int what) {
        if (what == 1) mAttitude = new byte[6];
        if (what == 3) reset();
    }

    /**
     * Time-lapse: ops are read state, prepare, set point, start, cancel; replies are exists, none,
     * started, refused.
     */
    private void onTimeLapse(byte op, byte replyId, byte[] replyHead, byte[] replies, byte[] ops) {
        byte reply = 0;
        if (op == ops[0]) reply = mTimeLapsePoints > 0 ? replies[0] : replies[1];
        else if (op == ops[1] || op == ops[4]) mTimeLapsePoints = 0;
        else if (op == ops[2]) mTimeLapsePoints++;
        else if (op == ops[3]) reply = mTimeLapsePoints >= 2 ? replies[2] : replies[3];
        if (reply != 0) answer(replyId, ByteUtils.appendBytes(replyHead, new byte[]{reply}));
    }

    /**
     * Time-lapse-plus: ops are read path point, set params, start, read state, cancel, prepare;
     * replies are path point, started, refused, exists, none.
     */
    private void onTimeLapsePlus(byte[] data, byte replyId, byte[] replyHead, byte[] ops, byte[][] replies) {
        byte op = data[0];
        byte[] reply = null;
        if (op == ops[0]) reply = ByteUtils.appendBytes(replies[0], mAttitude);
        else if (op == ops[1]) mTimeLapsePlusParams = Arrays.copyOfRange(data, 1, data.length);
        else if (op == ops[2]) reply = mTimeLapsePlusParams != null ? replies[1] : replies[2];
        else if (op == ops[3]) reply = mTimeLapsePlusParams != null ? replies[3] : replies[4];
        else if (op == ops[4] || op == ops[5]) mTimeLapsePlusParams = null;
        if (reply != null) answer(replyId, ByteUtils.appendBytes(replyHead, reply));
    }

    private void onCmd2(byte sub, byte[] data) {
        Layout l = layout();
        switch (sub) {
            case Cmd.MOZA_Cmd2.data_to_app: answer(Cmd.MOZA_Cmd2.Cmd_Lite_Pro, mReport); break;
            case Cmd.MOZA_Cmd2.power: mReport[l.power + data[0]] = data[1]; break;
            case Cmd.MOZA_Cmd2.follow_enable: mReport[l.follow + data[0]] = data[1]; break;
            case Cmd.MOZA_Cmd2.follow_speed: mReport[l.speed] = data[0]; break;
            case Cmd.MOZA_Cmd2.ext_ctrl_speed: mReport[l.ext] = data[0]; break;
            case Cmd.MOZA_Cmd2.end_point_min: if (l.min >= 0) mReport[l.min + data[0]] = data[1]; break;
            case Cmd.MOZA_Cmd2.end_point_max: if (l.max >= 0) mReport[l.max + data[0]] = data[1]; break;
            case Cmd.MOZA_Cmd2.flag_motor_on_off: mReport[10] = data[0]; break;
            case Cmd.MOZA_Cmd2.select_param: mReport[9] = data[0]; break;
            case Cmd.MOZA_Cmd2.camera: mReport[8] = data[0]; break;
            case Cmd.MOZA_Cmd2.boot_delay: mReport[5] = data[0]; break;
            case Cmd.MOZA_Cmd2.all_return_center: onGlobal(1); break;
            case Cmd.MOZA_Cmd2.save_param: onGlobal(2); break;
            case Cmd.MOZA_Cmd2.set_default_param: onGlobal(3); break;
            case Cmd.MOZA_Cmd2.restone_factory_setting: onGlobal(3); break;
            case Cmd.MOZA_Cmd2.gimbal_control: mAttitude = data.clone(); break;
            case Cmd.MOZA_Cmd2.deadband:
                // CMD2 sends one byte, the later types a little-endian float
                mReport[l.deadband + data[0]] = data.length == 2 ? data[1]
                        : (byte) ByteBuffer.wrap(data, 1, 4).order(ByteOrder.LITTLE_ENDIAN).getFloat();
                break;
            case Cmd.MOZA_Cmd2.FUNC_33_MOTION_SENSING_EN: if (l.motion >= 0) mReport[l.motion + data[0]] = data[1]; break;
            case Cmd.MOZA_Cmd2.FUNC_37_MANUAL_POS_EN: if (l.manual >= 0) mReport[l.manual + data[0]] = data[1]; break;
            case Cmd.MOZA_Cmd2.FUNC_34_MOTION_SENSING_SMOOTH:
                if (l.smooth >= 0) System.arraycopy(data, 1, mReport, l.smooth + 4 * data[0], 4);
                break;
            case Cmd.MOZA_Cmd2.FUNC_38_MANUAL_POS_MAX_DEV:
                if (l.dev >= 0) System.arraycopy(data, 1, mReport, l.dev + 4 * data[0], 4);
                break;
            case Cmd.MOZA_Cmd2.sensor_cali:
                if (mModel.cmdType == 2) {
                    // gyroscope (4) passes as 9, accelerometer (3) as 7
                    answer(Cmd.MOZA_Cmd2.Cmd_Lite_Pro, sub, data[0] == 4 ? (byte) 9 : (byte) 7);
                } else {
                    answer(Cmd.MOZA_Cmd2.Cmd_Lite_Pro, sub, data[0], (byte) 1);
                }
                break;
            case Cmd.MOZA_Cmd2.time_lapse:
                onTimeLapse(data[0], Cmd.MOZA_Cmd2.Cmd_Lite_Pro, new byte[]{sub},
                        new byte[]{0x73, 0x74, 0x71, 0x72}, new byte[]{5, 1, 2, 3, 4});
                break;
            case Cmd.MOZA_Cmd2.timelapse_plus:
                onTimeLapsePlus(data, Cmd.MOZA_Cmd2.Cmd_Lite_Pro, new byte[]{sub},
                        new byte[]{0x02, 0x03, 0x05, 0x07, 0x06, 0x01}, new byte[][]{{0x08}, {0x09}, {0x0a}, {0x0b, 1}, {0x0b, 0}});
                break;
        }
    }

    private void onLight(byte id, byte[] data) {
        switch (id) {
            case Cmd.MOIN.DEV_MATCH: answer(id, mInfo); break;
            case Cmd.MOIN.GET_LED_STATE: answer(id, mReport); break;
            case Cmd.MOIN.SET_LED_ON_OFF: mReport[3] = data[0]; break;
            case Cmd.MOIN.SET_LED_WARM: mReport[0] = data[0]; answer(id, data[0]); break;
            case Cmd.MOIN.SET_LED_COLD: mReport[1] = data[0]; answer(id, data[0]); break;
            case Cmd.MOIN.SET_LED_LUM: mReport[0] = data[0]; mReport[1] = data[1]; answer(id, data); break;
            case Cmd.MOIN.SEND_MORSE_CODE:
                mMorse = new String(data, StandardCharsets.UTF_8);
                answer(Cmd.MOIN.SET_MORSE_SEND, (byte) 1);
                break;
            case Cmd.MOIN.SET_MORSE_SEND: mReport[5] = data[0]; break;
            case Cmd.MOIN.GET_MORSE_CODE:
                // in update mode id 6 carries the firmware steps
                if (mModel != Model.LIGHT_BOOT) answer(id, mMorse.getBytes(StandardCharsets.UTF_8));
                else if (data.length == 0) answer(id, mFirmwareInfo);
                else if (mIap == 1) ack(iapCount(data[0]));
                else if (mIap == 2) ack(iapData(data));
                else if (data.length == 4) ack(iapVersion(data));
                break;
            case Cmd.MOIN.Recv_Iap_Board: ack(iapPlate(data[0])); break;
            case Cmd.MOIN.SET_LED_FLASH: System.arraycopy(data, 0, mReport, 6, 3); break;
            case Cmd.MOIN.SET_TriClkFunc: mReport[9] = data[0]; break;
            case Cmd.MOIN.SET_MaxIdleTime: mReport[10] = data[0]; break;
            case Cmd.MOIN.SET_MorseLoopMode: mReport[11] = data[0]; break;
            case Cmd.MOIN.SET_NAME:
                // the name must fit the advertising packet
                if (data.length == 0 || data.length > 20) {
                    answer(id, (byte) 0x01);
                } else {
                    shadowOf(mDevice).setName(new String(data, StandardCharsets.UTF_8));
                    answer(id, (byte) 0x00);
                }
                break;
            case Cmd.MOIN.SET_ThermalProtection: mThermalProtection = data[0]; answer(id, data[0]); break;
            case Cmd.MOIN.GET_ThermalProtection: answer(id, mThermalProtection); break;
        }
    }

    private void ack(Boolean ok) {
        if (ok != null) answer(ok ? Cmd.MOIN.Ack_T : Cmd.MOIN.Ack_F, (byte) (ok ? 0x00 : 0x01));
    }

    /** The boot loader's raw protocol: one write per step, answered 9 (done) or 10 (refused). */
    private void onRaw(byte[] b) {
        Boolean ok;
        if (mIap == 2) ok = iapData(b);
        else if (mIap == 1) ok = iapCount(b[0]);
        else if (b.length == 1 && b[0] == 0x06) {
            notifyApp(mFirmwareInfo);
            return;
        } else if (b.length == 1) ok = iapPlate(b[0]);
        else if (b.length == 4) ok = iapVersion(b);
        else return;
        if (ok != null) notifyApp(new byte[]{ok ? FirmwareUpdateUtils.RESPONSE_T : FirmwareUpdateUtils.RESPONSE_F});
    }

    /** A plate (board) of the given type begins; the device has PLATES boards. */
    private boolean iapPlate(byte type) {
        mIap = type >= 0 && type < PLATES ? 1 : 0;
        return mIap == 1;
    }

    private boolean iapCount(byte count) {
        mBlocksLeft = count;
        mIap = count > 0 ? 2 : 0;
        mBlock.reset();
        return true;
    }

    /** null until a block and its check byte are in, then whether the check byte holds. */
    private Boolean iapData(byte[] data) {
        mBlock.write(data, 0, data.length);
        if (mBlock.size() < FirmwareUpdateUtils.BLOCK_SIZE + 1) return null;
        byte[] block = mBlock.toByteArray();
        mBlock.reset();
        if (--mBlocksLeft == 0) mIap = 0;
        return CrcUtils.crc32(Arrays.copyOf(block, FirmwareUpdateUtils.BLOCK_SIZE)) == block[FirmwareUpdateUtils.BLOCK_SIZE];
    }

    /** The image is in: the device now runs its version. */
    private boolean iapVersion(byte[] le32) {
        System.arraycopy(le32, 0, mFirmwareInfo, 0x60, 4);
        return true;
    }

    private static byte[] le32(int value) {
        return ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putInt(value).array();
    }

    private static byte[] le16(short... values) {
        ByteBuffer buffer = ByteBuffer.allocate(2 * values.length).order(ByteOrder.LITTLE_ENDIAN);
        for (short value : values) buffer.putShort(value);
        return buffer.array();
    }

    private void onPacket2(DataPacket2 packet) {
        List<Frame> replies = new ArrayList<>();
        for (Frame frame : packet.getFrames()) {
            byte[] data = frame.getData();
            switch (frame.getCmd()) {
                case 0x01:
                    replies.add(new Frame((byte) 0x01, ByteUtils.appendBytes(
                            new Frame((byte) 0x02, (byte) mModel.answerCode).getBytes(),
                            new Frame((byte) 0x03, mState).getBytes())));
                    break;
                case 0x16:
                    switch (data[0]) {
                        case 0x01: mMech = new short[3]; break;
                        case 0x03:
                            replies.add(new Frame((byte) 0x02, le16(mMech)));
                            replies.add(new Frame((byte) 0x03, le16(mTorque)));
                            replies.add(new Frame((byte) 0x1d, mSysState));
                            replies.add(new Frame((byte) 0x24, le16(mBatteryVoltage)));
                            break;
                        case 0x04:
                            replies.add(new Frame((byte) 0x06, mPower));
                            replies.add(new Frame((byte) 0x07, mFollow));
                            replies.add(new Frame((byte) 0x08, mDeadAngle));
                            replies.add(new Frame((byte) 0x09, mFollowSmooth));
                            replies.add(new Frame((byte) 0x0a, mControlSmooth));
                            replies.add(new Frame((byte) 0x0b, mAhrsCpk));
                            replies.add(new Frame((byte) 0x1f, mInceptionSpeed));
                            replies.add(new Frame((byte) 0x20, mInceptionSmooth));
                            replies.add(new Frame((byte) 0x21, mManualPosEnable));
                            replies.add(new Frame((byte) 0x22, mManualPosSensitivity));
                            replies.add(new Frame((byte) 0x18, ByteUtils.byteOrderTransformation(ByteUtils.intToBytes(mVersion))));
                            break;
                        case 0x06: reset(); break;
                        case 0x07: mSysState = (byte) (mSysState == 2 ? 1 : 2); break;
                    }
                    break;
                case 0x06: mPower = data; break;
                case 0x07: mFollow = data; break;
                case 0x08: mDeadAngle = data; break;
                case 0x09: mFollowSmooth = data; break;
                case 0x0a: mControlSmooth = data; break;
                case 0x0b: mAhrsCpk = data[0]; break;
                case 0x1f: mInceptionSpeed = data[0]; break;
                case 0x20: mInceptionSmooth = data[0]; break;
                case 0x21: mManualPosEnable = data; break;
                case 0x22: mManualPosSensitivity = data; break;
                case 0x04:
                case 0x05:
                    replies.add(new Frame(frame.getCmd(), data[0], (byte) 1));
                    break;
                case 0x19:
                case 0x1a:
                    replies.add(new Frame(frame.getCmd(), (byte) 1));
                    break;
            }
        }
        if (!replies.isEmpty()) notifyApp(new DataPacket2(replies).getBytes());
    }
}
