/*
 * Manages one BLE link to a gimbal-style device and works out which device type and command set it
 * speaks before reporting it as connected. connect opens the GATT and starts a timeout. Once
 * services are discovered, notifications are enabled on the default characteristic and checkType
 * runs on a background thread. checkType repeatedly sends a handshake and polls packets that
 * onCharacteristicChanged feeds into two parsers while the state is CONNECTING. When both
 * mDeviceType and mCmdType are set, the state becomes CONNECTED and incoming bytes go to the
 * caller instead. mGatt, mCharacteristic and mConnectionState are shared by the GATT callback, the
 * timer threads, the checkType thread and the sendBytes tasks.
 */
package com.jalrilio.library.bluetooth;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.content.Context;

import com.jalrilio.library.bluetooth.bean.DeviceParams_Cmd2;
import com.jalrilio.library.bluetooth.bean.DeviceParams_Cmd4;
import com.jalrilio.library.bluetooth.bean.DeviceParams_Cmd5;
import com.jalrilio.library.bluetooth2.CmdKt;
import com.jalrilio.library.bluetooth2.JalrilioDeviceUtilsKt;
import com.jalrilio.library.bluetooth2.Handler2;
import com.jalrilio.library.bluetooth2.M10;
import com.jalrilio.library.util.BluetoothUtils;
import com.jalrilio.library.util.ByteUtils;
import com.jalrilio.library.util.CollectionUtils;
import com.jalrilio.library.util.HexUtils;
import com.jalrilio.library.util.L;
import com.jalrilio.library.util.SerialExecutor;
import com.jalrilio.library.util.ThreadUtils;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Holds one GATT reference at a time: connect overwrites mGatt, and release clears it together
 * with the identification results.
 */
class JalrilioDeviceBleManager {

    /**
     * Events are raised on whatever thread triggers them: the GATT callback thread, a Timer thread
     * or the thread that runs checkType.
     */
    public interface MozaBluetoothGattCallback {
        /* 连接状态发生变化 */
        void onConnectionStateChange(ConnectionState state);

        /* 已成功将字节发送出去，不代表对方设备已收到 */
        void onSendBytes();

        /* 接收到字节 */
        void onReceiveBytes(byte[] byteArray);

        /* rssi发生变化 */
        void onRssiChanged(int rssi);
    }

    private Context mContext;
    /**
     * sendBytes submits each chunk as a separate task here, and each task sleeps CMD_SEND_INTERVAL
     * after writing.
     */
    private SerialExecutor mExecutor;

    private MozaBluetoothGattCallback mMozaBluetoothGattCallback;

    /**
     * Assigned by connect, reassigned in onServicesDiscovered and set to null by release.
     */
    private BluetoothGatt mGatt;
    /**
     * Null until notification is enabled; while it is null, queued sendBytes tasks skip their
     * write, so bytes sent before discovery or after release are dropped.
     */
    private BluetoothGattCharacteristic mCharacteristic;
    /**
     * Null until the first connect; it decides which of the loops in checkType keep running and
     * where incoming bytes are routed.
     */
    private ConnectionState mConnectionState;
    /**
     * Set only by checkType; this field and mCmdType must both be non-null for the state to become
     * CONNECTED.
     */
    private JalrilioDeviceProfile.DeviceType mDeviceType;
    private JalrilioDeviceProfile.CmdType mCmdType;
    private Timer mTimeoutTimer;

    /**
     * Connection timeout in milliseconds: 10 * 1000 = 10000, i.e. 10 seconds.
     */
    private int mTimeout = 10 * 1000;

    /**
     * The context is kept only for the connectGatt call in connect.
     */
    public JalrilioDeviceBleManager(Context context) {
        mContext = context;
        mExecutor = new SerialExecutor();
    }

    /**
     * The listener is notified before the field changes, so code that checks mConnectionState
     * still sees the old state while the listener runs. The method needs the callback that connect
     * stores.
     */
    private void setConnectionState(ConnectionState state) {
        mMozaBluetoothGattCallback.onConnectionStateChange(state);
        mConnectionState = state;
        L.i("ConnectionState->" + state);
    }
    
    /**
     * autoConnect is false, so this is a direct connection attempt. The listener must be stored
     * before setConnectionState, because that method dereferences it.
     */
    public void connect(BluetoothDevice device, MozaBluetoothGattCallback mozaBluetoothGattCallback) {
        mGatt = device.connectGatt(mContext, false, new MyBluetoothGattCallback());
        mMozaBluetoothGattCallback = mozaBluetoothGattCallback;
        setConnectionState(ConnectionState.CONNECTING);
        mTimeoutTimer = new Timer();
        // If no type has been identified within mTimeout ms, the state falls back to DISCONNECT and
        // the GATT is released. This also ends the polling loops in checkType.
        mTimeoutTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                // The timer task acts only while the state is still CONNECTING; after CONNECTED or
                // DISCONNECT it does nothing.
                if (mConnectionState == ConnectionState.CONNECTING) {
                    setConnectionState(ConnectionState.DISCONNECT);
                    release();
                }
            }
        }, mTimeout);
    }

    /**
     * The guard keeps repeated calls, from the caller or from a STATE_DISCONNECTED event, from
     * notifying twice.
     */
    public void disconnect() {
        if (mConnectionState != ConnectionState.DISCONNECT) {
            setConnectionState(ConnectionState.DISCONNECT);
            release();
        }
    }

    /**
     * Reached from both the timeout and disconnect. It clears the type fields so that a later
     * connect starts identification again, and cancels the timer so that an old timeout cannot
     * fire into a new connection.
     */
    private void release() {
        if (mGatt != null) {
            mGatt.close();
            mGatt = null;
        }
        mCharacteristic = null;
        mDeviceType = null;
        mCmdType = null;
        if (mTimeoutTimer != null) {
            mTimeoutTimer.cancel();
            mTimeoutTimer = null;
        }
    }

    /**
     * Splits bytes into chunks of CMD_SEND_BYTES_ONCE_NUMBER. With a chunk size of 20 and 45
     * bytes: totalCount = 2, remainder = 5, so totalCount becomes 3 and the ranges are 0–20, 20–40
     * and 40–45. An empty array queues nothing, and a null array throws NullPointerException.
     */
    public void sendBytes(final byte[] bytes) {
        int totalCount = bytes.length / JalrilioDeviceProfile.CMD_SEND_BYTES_ONCE_NUMBER;
        int remainder = bytes.length % JalrilioDeviceProfile.CMD_SEND_BYTES_ONCE_NUMBER; //余数
        if (remainder != 0) {
            totalCount++;
        }
        for (int i = 0; i < totalCount; i++) {
            int start = i * JalrilioDeviceProfile.CMD_SEND_BYTES_ONCE_NUMBER;
            int end;
            //最后一段数据，并且余数不为零，则使用余数截取长度
            if (remainder != 0 && i == totalCount - 1) {
                end = start + remainder;
            } else {
                end = (i + 1) * JalrilioDeviceProfile.CMD_SEND_BYTES_ONCE_NUMBER;
            }
            // start and end are captured per chunk. The method returns as soon as all tasks are
            // queued, so the writes happen later.
            mExecutor.execute(() -> {
                // The fields are copied into locals when the task runs, so a release on another
                // thread cannot set them to null between the check and the write.
                BluetoothGattCharacteristic characteristic = mCharacteristic;
                BluetoothGatt gatt = mGatt;
                if (characteristic != null && gatt != null) {
                    // Every chunk reuses the same characteristic object, so each task overwrites
                    // its value and then waits before the next task can replace it.
                    characteristic.setValue(ByteUtils.subBytes(start, end, bytes));
                    gatt.writeCharacteristic(characteristic);
                    ThreadUtils.sleep(JalrilioDeviceProfile.CMD_SEND_INTERVAL);
                }
            });
        }
    }

    public BluetoothGatt getGatt() {
        return mGatt;
    }

    public JalrilioDeviceProfile.DeviceType getDeviceType() {
        // Null until checkType identifies the device and again after release.
        return mDeviceType;
    }

    public JalrilioDeviceProfile.CmdType getCmdType() {
        return mCmdType;
    }

    /**
     * A new instance is made on each connect, so both parsers start with empty buffers for every
     * connection. mHandler serves the MOZA and MOIN handshakes and mHandler2 serves the third
     * handshake.
     */
    private class MyBluetoothGattCallback extends BluetoothGattCallback {
        DataPacket.Handler mHandler = new DataPacket.Handler();
        Handler2 mHandler2 = new Handler2();

        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            L.i("连接状态变化 gatt=%s,status=%d,newState=%d", gatt, status, newState);
            // Identification can only start after discovery, so discovery is triggered as soon as
            // the link is up.
            if (newState == BluetoothGatt.STATE_CONNECTED) {
                L.i("连接BLE设备成功");
                gatt.discoverServices();
            }
            // Goes through disconnect, so the listener hears DISCONNECT once and the GATT is
            // closed.
            if (newState == BluetoothGatt.STATE_DISCONNECTED) {
                L.i("与BLE设备的连接断开");
                disconnect();
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            L.i("onServicesDiscovered gatt=%s,status=%d", gatt, status);
            mGatt = gatt;
            mCharacteristic = BluetoothUtils.enableCharacteristicNotification(mGatt,
                    JalrilioDeviceProfile.UUID_SERVICE_DEFAULT,
                    JalrilioDeviceProfile.UUID_CHARACTERISTIC_DEFAULT);
            if (mCharacteristic != null) {
                mCharacteristic.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE);
                // checkType blocks while it polls for replies, so it runs on a separate thread
                // instead of inside this callback.
                ThreadUtils.asyncRun(() -> {
                    checkType();
                    L.i("mDeviceType=" + mDeviceType);
                    L.i("mCmdType=" + mCmdType);
                    // If the loops ended because the state left CONNECTING, no type was set and
                    // CONNECTED is not reported.
                    if (mDeviceType != null && mCmdType != null) {
                        setConnectionState(ConnectionState.CONNECTED);
                    }
                });
            }
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            L.i("onCharacteristicWrite->" + HexUtils.encodeHexStr(characteristic.getValue()).toUpperCase());
            mMozaBluetoothGattCallback.onSendBytes();
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            L.i("onCharacteristicChanged->" + HexUtils.encodeHexStr(characteristic.getValue()).toUpperCase());
            /*
             * 连接中，将收到的数据交给解析器，用于识别设备类型
             */
            if (mConnectionState == ConnectionState.CONNECTING) {
                mHandler.addBytes(characteristic.getValue());
                mHandler2.addBytes(characteristic.getValue());
            }
            /*
             * 已连接，将收到的数据交给使用者处理
             * 这里仅仅是交付，至于收到的数据是否能处理，由使用者决定
             */
            if (mConnectionState == ConnectionState.CONNECTED) {
                mMozaBluetoothGattCallback.onReceiveBytes(characteristic.getValue());
            }
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            L.i("onCharacteristicRead->" + HexUtils.encodeHexStr(characteristic.getValue()).toUpperCase());
        }

        @Override
        public void onReadRemoteRssi(BluetoothGatt gatt, int rssi, int status) {
            // Only successful RSSI reads reach the listener.
            if (status == BluetoothGatt.GATT_SUCCESS) {
                mMozaBluetoothGattCallback.onRssiChanged(rssi);
            }
        }

        /**
         * Picks a handshake from the uppercased device name. String.valueOf turns a null name into
         * "null", which matches no branch, so no type is set and the timeout ends the attempt. The
         * first branch excludes MINIMI so that "MOZA-MINIMI" names reach the third branch.
         */
        private void checkType() {
            String tempName = String.valueOf(mGatt.getDevice().getName()).toUpperCase();
            if (tempName.contains("MOZA") && !tempName.contains("MINIMI")) {
                Timer timer = new Timer();
                TimerTask connect = new TimerTask() {
                    @Override
                    public void run() {
                        sendBytes(Cmd.connect());
                    }
                };
                TimerTask getDeviceType = new TimerTask() {
                    @Override
                    public void run() {
                        sendBytes(Cmd.MOZA_Cmd2.data_to_app());
                    }
                };
                // Resends the connect command every 1000 ms, starting at once, until a reply
                // identifies the device or the task is cancelled.
                timer.schedule(connect, 0, 1000);

                type:
                while (mCmdType == null && mConnectionState == ConnectionState.CONNECTING) {
                    ThreadUtils.sleep(1);
                    try {
                        DataPacket tempDataPacket = mHandler.getDataPacket();
                        switch (tempDataPacket.cmd) {
                            case Cmd.connect:
                                // The first data byte of a connect reply selects the type. A byte
                                // that matches no case leaves both fields null and polling
                                // continues.
                                switch (tempDataPacket.data[0]) {
                                    case 0x31:
                                        mDeviceType = JalrilioDeviceProfile.DeviceType.MINI_G;
                                        mCmdType = JalrilioDeviceProfile.CmdType.CMD1;
                                        break type;
                                    case 0x41:
                                        mDeviceType = JalrilioDeviceProfile.DeviceType.MINI_C;
                                        mCmdType = JalrilioDeviceProfile.CmdType.CMD1;
                                        break type;
                                    case 0x51:
                                        mDeviceType = JalrilioDeviceProfile.DeviceType.AIR;
                                        mCmdType = JalrilioDeviceProfile.CmdType.CMD1;
                                        break type;
                                    case 0x61:
                                        mDeviceType = JalrilioDeviceProfile.DeviceType.MINI_360;
                                        mCmdType = JalrilioDeviceProfile.CmdType.CMD1;
                                        break type;
                                    case 0x71:
                                        mDeviceType = JalrilioDeviceProfile.DeviceType.AIR_360;
                                        mCmdType = JalrilioDeviceProfile.CmdType.CMD1;
                                        break type;
                                    // data is byte[], so constants above 127 must be cast to fit:
                                    // 0x81 = 129 becomes -127, and 0xB1 = 177 becomes -79.
                                    case ((byte) 0x81):
                                        mDeviceType = JalrilioDeviceProfile.DeviceType.AIR_CROSS;
                                        mCmdType = JalrilioDeviceProfile.CmdType.CMD4;
                                        break type;
                                    case ((byte) 0xB1):
                                        mDeviceType = JalrilioDeviceProfile.DeviceType.UNKNOWN;
                                        mCmdType = JalrilioDeviceProfile.CmdType.CMD3;
                                        break type;
                                }
                                break;
                            case Cmd.MOZA_Cmd2.Cmd_Lite_Pro:
                                // Replies 0x12 and 0x51 need a second exchange, while 0x21
                                // identifies PRO directly. Any other value keeps the outer loop
                                // polling.
                                switch (tempDataPacket.data[1]) {
                                    case 0x12:
                                        //停止发送连接指令，改为请求设备数据
                                        connect.cancel();
                                        // Switches from repeating the connect command to
                                        // requesting device data every second.
                                        timer.schedule(getDeviceType, 0, 1000);
                                        while (mCmdType == null && mConnectionState == ConnectionState.CONNECTING) {
                                            ThreadUtils.sleep(50);
                                            try {
                                                DataPacket typeDataPacket = mHandler.getDataPacket();
                                                // The device type is fixed as LITE_2, and the packet
                                                // length alone decides between CMD2 and CMD4. The
                                                // labelled break leaves both loops at once.
                                                switch (typeDataPacket.data.length) {
                                                    case DeviceParams_Cmd2.DATA_PACKET_LEN:
                                                        mDeviceType = JalrilioDeviceProfile.DeviceType.LITE_2;
                                                        mCmdType = JalrilioDeviceProfile.CmdType.CMD2;
                                                        break type;
                                                    case DeviceParams_Cmd4.DATA_PACKET_LEN:
                                                        mDeviceType = JalrilioDeviceProfile.DeviceType.LITE_2;
                                                        mCmdType = JalrilioDeviceProfile.CmdType.CMD4;
                                                        break type;
                                                }
                                            } catch (Exception e) {
                                            }
                                        }
                                        break;
                                    case 0x21:
                                        mDeviceType = JalrilioDeviceProfile.DeviceType.PRO;
                                        mCmdType = JalrilioDeviceProfile.CmdType.CMD2;
                                        break type;
                                    case 0x51:
                                        //停止发送连接指令，改为请求设备数据
                                        connect.cancel();
                                        timer.schedule(getDeviceType, 0, 1000);
                                        while (mCmdType == null && mConnectionState == ConnectionState.CONNECTING) {
                                            ThreadUtils.sleep(50);
                                            try {
                                                DataPacket typeDataPacket = mHandler.getDataPacket();
                                                switch (typeDataPacket.data.length) {
                                                    case DeviceParams_Cmd4.DATA_PACKET_LEN:
                                                        // The packet length picks the parser. Version 2
                                                        // means AIR_CROSS, while 1 or 0 means AIR. A null
                                                        // result or any other version keeps polling.
                                                        DeviceParams_Cmd4 tempParams4 = JalrilioDeviceUtils.parseDataPacketForDeviceParams_Cmd4(typeDataPacket);
                                                        if (tempParams4 != null) {
                                                            if (tempParams4.version == 2) {
                                                                mDeviceType = JalrilioDeviceProfile.DeviceType.AIR_CROSS;
                                                                mCmdType = JalrilioDeviceProfile.CmdType.CMD4;
                                                                break type;
                                                            }
                                                            if (tempParams4.version == 1 || tempParams4.version == 0) {
                                                                mDeviceType = JalrilioDeviceProfile.DeviceType.AIR;
                                                                mCmdType = JalrilioDeviceProfile.CmdType.CMD4;
                                                                break type;
                                                            }
                                                        }
                                                        break;
                                                    case DeviceParams_Cmd5.DATA_PACKET_LEN:
                                                        DeviceParams_Cmd5 tempParams5 = JalrilioDeviceUtils.parseDataPacketForDeviceParams_Cmd5(typeDataPacket);
                                                        if (tempParams5 != null) {
                                                            if (tempParams5.version == 2) {
                                                                mDeviceType = JalrilioDeviceProfile.DeviceType.AIR_CROSS;
                                                                mCmdType = JalrilioDeviceProfile.CmdType.CMD5;
                                                                break type;
                                                            }
                                                            if (tempParams5.version == 1 || tempParams5.version == 0) {
                                                                mDeviceType = JalrilioDeviceProfile.DeviceType.AIR;
                                                                mCmdType = JalrilioDeviceProfile.CmdType.CMD5;
                                                                break type;
                                                            }
                                                        }
                                                        break;
                                                }
                                            } catch (Exception e) {
                                            }
                                        }
                                        break;
                                }
                                break;
                            default:
                                break;
                        }
                    } catch (Exception e) {
                    }
                }
                // Stops the repeating commands whether identification succeeded or the state left
                // CONNECTING.
                timer.cancel();
            } else if (tempName.contains("MOIN")) {
                Timer timer = new Timer();
                TimerTask moin = new TimerTask() {
                    @Override
                    public void run() {
                        sendBytes(Cmd.MOIN.DEV_MATCH());
                    }
                };
                timer.schedule(moin, 0, 1000);

                type:
                while (mCmdType == null && mConnectionState == ConnectionState.CONNECTING) {
                    ThreadUtils.sleep(50);
                    try {
                        DataPacket tempDataPacket = mHandler.getDataPacket();
                        switch (tempDataPacket.cmd) {
                            case Cmd.MOIN.DEV_MATCH:
                                if (JalrilioDeviceUtils.parseDataPacketForDEVICE_INFO(tempDataPacket) != null) {
                                    mDeviceType = JalrilioDeviceProfile.DeviceType.LIGHT;
                                    mCmdType = JalrilioDeviceProfile.CmdType.CMD6;
                                    break type;
                                }
                                break;
                        }
                    } catch (Exception e) {
                    }
                }
                timer.cancel();
            } else if (tempName.contains("JDY") ||
                    tempName.contains("MOZA-MINIMI") ||
                    tempName.contains("BLESPPCOM")) {
                Timer timer = new Timer();
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        // The command is built by nesting a connect/terminal header with an app
                        // payload.
                        sendBytes(CmdKt.createNestCmd(ByteUtils.newByteArray(M10.connect, M10.Connect.terminal), ByteUtils.newByteArray(M10.Connect.Terminal.app)));
                    }

                }, 0, 1000);
                // Lambdas cannot break the outer loop, so a found type is noticed only at the next
                // condition check. Remaining frames in the same batch are still processed, and a
                // later product frame overwrites the earlier result.
                while (mCmdType == null && mConnectionState == ConnectionState.CONNECTING) {
                    ThreadUtils.sleep(50);
                    try {
                        CollectionUtils.forEach(mHandler2.getDataPacket().getFrames(), frame -> {
                            if (frame.getCmd() == M10.connect) {
                                // Each connect frame is split into inner frames. The first data
                                // byte of a product frame picks M10 or MA2, both with CMD7, and
                                // other bytes leave the fields unchanged.
                                CollectionUtils.forEach(JalrilioDeviceUtilsKt.dataToFrames(frame), tempFrame -> {
                                    switch (tempFrame.getCmd()) {
                                        case M10.Connect.product:
                                            switch (tempFrame.getData()[0]) {
                                                case M10.Connect.Product.m10:
                                                    mDeviceType = JalrilioDeviceProfile.DeviceType.M10;
                                                    mCmdType = JalrilioDeviceProfile.CmdType.CMD7;
                                                    break;
                                                case M10.Connect.Product.ma2:
                                                    mDeviceType = JalrilioDeviceProfile.DeviceType.MA2;
                                                    mCmdType = JalrilioDeviceProfile.CmdType.CMD7;
                                                    break;
                                            }
                                            break;
                                        case M10.Connect.state:
                                            byte state = tempFrame.getData()[0];
                                            break;
                                    }
                                });
                            }
                        });
                    } catch (Exception e) {
                    }
                }
                // Stops resending the nested connect command.
                timer.cancel();
            }
        }

    }

}
