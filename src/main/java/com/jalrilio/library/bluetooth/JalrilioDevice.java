/*
 * Wraps one Bluetooth LE device connection behind a single facade. connect hands a BluetoothDevice
 * to JalrilioDeviceBleManager, and the manager's callback drives mConnectionState, the RSSI and
 * the incoming bytes. On CONNECTED, the manager's command type picks one of seven Console
 * implementations. Each console turns setter calls into protocol frames sent through mManager, and
 * turns replies into cached parameters plus Observer callbacks. Received bytes reach observers raw
 * first and then the active console. Outside a connection the console is a BaseConsoleImpl, whose
 * getters return zero-like defaults and whose commands do nothing.
 */
package com.jalrilio.library.bluetooth;

import android.bluetooth.BluetoothDevice;
import android.content.Context;

import com.jalrilio.library.bluetooth.Cmd.MOIN;
import com.jalrilio.library.bluetooth.Cmd.MOZA_Cmd1;
import com.jalrilio.library.bluetooth.Cmd.MOZA_Cmd2;
import com.jalrilio.library.bluetooth.JalrilioDeviceProfile.CalibrateType;
import com.jalrilio.library.bluetooth.JalrilioDeviceProfile.KeyControl;
import com.jalrilio.library.bluetooth.JalrilioDeviceProfile.MorseLoopMode;
import com.jalrilio.library.bluetooth.JalrilioDeviceProfile.Status;
import com.jalrilio.library.bluetooth.JalrilioDeviceProfile.StrobeIntervalTime;
import com.jalrilio.library.bluetooth.JalrilioDeviceProfile.TriClkFunc;
import com.jalrilio.library.bluetooth.bean.DEVICE_INFO;
import com.jalrilio.library.bluetooth.bean.DeviceParams_Cmd1;
import com.jalrilio.library.bluetooth.bean.DeviceParams_Cmd2;
import com.jalrilio.library.bluetooth.bean.DeviceParams_Cmd4;
import com.jalrilio.library.bluetooth.bean.DeviceParams_Cmd5;
import com.jalrilio.library.bluetooth.bean.DeviceParams_Cmd6;
import com.jalrilio.library.bluetooth2.DataPacket2;
import com.jalrilio.library.bluetooth2.JalrilioDeviceUtilsKt;
import com.jalrilio.library.bluetooth2.Handler2;
import com.jalrilio.library.bluetooth2.M10;
import com.jalrilio.library.bluetooth2.M10.AxisBoolean;
import com.jalrilio.library.bluetooth2.M10.AxisByte;
import com.jalrilio.library.bluetooth2.M10.AxisEnum;
import com.jalrilio.library.bluetooth2.M10.AxisShort;
import com.jalrilio.library.bluetooth2.M10.PanelEnum;
import com.jalrilio.library.util.CollectionUtils;
import com.jalrilio.library.util.Observable;

import kotlin.Unit;

import static com.jalrilio.library.bluetooth.Cmd.byteToBoolean;
import static com.jalrilio.library.bluetooth.JalrilioDeviceProfile.AXIS_PIT;
import static com.jalrilio.library.bluetooth.JalrilioDeviceProfile.AXIS_ROL;
import static com.jalrilio.library.bluetooth.JalrilioDeviceProfile.AXIS_YAW;
import static com.jalrilio.library.bluetooth2.CmdKt.createNestCmd;
import static com.jalrilio.library.bluetooth2.CmdKt.createSingleCmd;
import static com.jalrilio.library.bluetooth2.JalrilioDeviceUtilsKt.axisEnumToPosition;
import static com.jalrilio.library.bluetooth2.JalrilioDeviceUtilsKt.panelToEnum;
import static com.jalrilio.library.bluetooth2.JalrilioDeviceUtilsKt.positionToAxisEnum;
import static com.jalrilio.library.bluetooth2.JalrilioDeviceUtilsKt.transformBatteryVoltageToBattery;
import static com.jalrilio.library.bluetooth2.JalrilioDeviceUtilsKt.transformMech;
import static com.jalrilio.library.util.ByteUtils.appendBytes;
import static com.jalrilio.library.util.ByteUtils.byteOrderTransformation;
import static com.jalrilio.library.util.ByteUtils.bytesToInt;
import static com.jalrilio.library.util.ByteUtils.bytesToShort;
import static com.jalrilio.library.util.ByteUtils.newByteArray;
import static com.jalrilio.library.util.ByteUtils.shortToBytes;
import static com.jalrilio.library.util.ByteUtils.subBytes;

/**
 * Observers registered through the Observable base receive every connection, RSSI and parsed-data
 * event, and every notification passes through notifyAllCallbacks.
 */
public class JalrilioDevice extends Observable<JalrilioDevice.Observer> {

    /**
     * Used only to build the manager and to be returned by getContext.
     */
    private Context mContext;
    /**
     * Owns the GATT link; every console writes through its sendBytes, and it reports back through
     * the callback built in connect.
     */
    private JalrilioDeviceBleManager mManager;
    private BluetoothDevice mBluetoothDevice;
    /**
     * Starts as DISCONNECT and changes only through setConnectionState, so every change reaches
     * observers.
     */
    private ConnectionState mConnectionState;
    /**
     * Last value delivered by onRssiChanged; 0 until the first report arrives.
     */
    private int mRssi;

    /**
     * Replaced by the protocol-specific console on CONNECTED and by a fresh BaseConsoleImpl on
     * DISCONNECT, so cached parameters from one connection are not carried into the next.
     */
    private Console mConsole;

    /**
     * Starts disconnected with a default console, so getConsole returns a usable object before any
     * connect call.
     */
    public JalrilioDevice(Context context) {
        mContext = context;
        mManager = new JalrilioDeviceBleManager(mContext);
        mConsole = new BaseConsoleImpl();
        mConnectionState = ConnectionState.DISCONNECT;
    }

    public BluetoothDevice getBluetoothDevice() {
        return mBluetoothDevice;
    }

    /**
     * Returns null only in DISCONNECT; while CONNECTING or CONNECTED it asks the BluetoothDevice
     * stored by connect, which disconnect clears.
     */
    public String getDeviceName() {
        if (!isDisconnect()) {
            return mBluetoothDevice.getName();
        }

        return null;
    }

    public JalrilioDeviceProfile.DeviceType getDeviceType() {
        return mManager.getDeviceType();
    }

    /**
     * Answered by the manager; matchConsole switches on this value when the link comes up, so it
     * decides which protocol the console speaks.
     */
    public JalrilioDeviceProfile.CmdType getCmdType() {
        return mManager.getCmdType();
    }

    /**
     * Tears down any current link first, so observers see DISCONNECT before the new attempt's
     * CONNECTING. The anonymous callback below is the only path by which manager events change
     * this object's state.
     */
    public void connect(BluetoothDevice bluetoothDevice) {
        disconnect();
        mBluetoothDevice = bluetoothDevice;

        mManager.connect(bluetoothDevice, new JalrilioDeviceBleManager.MozaBluetoothGattCallback() {
            @Override
            public void onConnectionStateChange(ConnectionState connectionState) {
                // On CONNECTED the console is chosen before observers are notified, so a listener
                // calling getConsole already gets the matching one. On DISCONNECT the order is
                // reversed, so listeners still see the old console while being notified.
                switch (connectionState) {
                    case CONNECTING:
                        setConnectionState(ConnectionState.CONNECTING);
                        break;
                    case CONNECTED:
                        mConsole = matchConsole();
                        setConnectionState(ConnectionState.CONNECTED);
                        break;
                    case DISCONNECT:
                        setConnectionState(ConnectionState.DISCONNECT);
                        mConsole = new BaseConsoleImpl();
                        break;
                }
            }

            // Maps each command type CMD1 to CMD7 to its console. CMD4 and CMD5 build on the CMD2
            // console by inheritance, and CMD6 builds on the CMD3 one.
            private Console matchConsole() {
                switch (getCmdType()) {
                    case CMD1:
                        return new Cmd1ConsoleImpl();
                    case CMD2:
                        return new Cmd2ConsoleImpl();
                    case CMD3:
                        return new Cmd3ConsoleImpl();
                    case CMD4:
                        return new Cmd4ConsoleImpl();
                    case CMD5:
                        return new Cmd5ConsoleImpl();
                    case CMD6:
                        return new Cmd6ConsoleImpl();
                    case CMD7:
                        return new Cmd7ConsoleImpl();
                    default:return null;
                }
            }

            @Override
            public void onRssiChanged(int rssi) {
                // Reached after readRemoteRssi asks the GATT for a reading; the value is stored
                // and then broadcast.
                setRssi(rssi);
            }

            @Override
            public void onReceiveBytes(byte[] bytes) {
                // Observers get the raw bytes before the console parses them, so a raw listener
                // always runs ahead of any parsed callback caused by the same bytes.
                notifyAllCallbacks(observer -> observer.onReceiveBytes(bytes));
                ((AbstractInternalConsole) mConsole).handleBytes(bytes);
            }

            @Override
            public void onSendBytes() {
                // Forwards the manager's send notification with no payload.
                notifyAllCallbacks(Observer::onSendBytes);
            }
        });
    }

    public void disconnect() {
        // Does nothing when already disconnected, which lets connect call it unconditionally.
        // Observers hear DISCONNECT before the manager closes the link; the console itself is
        // swapped back to BaseConsoleImpl only inside the connection callback.
        if (mConnectionState != ConnectionState.DISCONNECT) {
            setConnectionState(ConnectionState.DISCONNECT);
            mBluetoothDevice = null;

            mManager.disconnect();
        }
    }

    private void setConnectionState(ConnectionState connectionState) {
        // The state is stored before notifying, so observers calling getConnectionState or
        // isConnected see the new value. Both observer overloads are called, the deprecated one
        // first.
        mConnectionState = connectionState;
        notifyAllCallbacks(observer -> observer.onConnectionStateChanged(connectionState));
        notifyAllCallbacks(observer -> observer.onConnectionStateChanged(this, connectionState));
    }

    public ConnectionState getConnectionState() {
        return mConnectionState;
    }

    public boolean isConnected() {
        return mConnectionState == ConnectionState.CONNECTED;
    }

    public boolean isDisconnect() {
        return mConnectionState == ConnectionState.DISCONNECT;
    }

    public boolean isConnecting() {
        return mConnectionState == ConnectionState.CONNECTING;
    }


    private void setRssi(int rssi) {
        mRssi = rssi;
        notifyAllCallbacks(observer -> observer.onRssiChanged(mRssi));
    }

    public void readRemoteRssi() {
        // Skipped when the manager has no GATT. Otherwise the reading comes back later through
        // onRssiChanged rather than as a return value.
        if (mManager.getGatt() != null) {
            mManager.getGatt().readRemoteRssi();
        }
    }

    public int getRssi() {
        return mRssi;
    }

    /**
     * The instance is replaced on each connection change, so callers should fetch it again after
     * onConnectionStateChanged instead of holding on to it.
     */
    public Console getConsole() {
        return mConsole;
    }

    /**
     * Adapts a Java consumer to the Kotlin lambda that forEachObservers expects, which must return
     * Unit.
     */
    private void notifyAllCallbacks(CollectionUtils.Consumer<Observer> consumer) {
        forEachObservers(observer -> {
            consumer.accept(observer);
            return Unit.INSTANCE;
        });
    }

    public Context getContext() {
        return mContext;
    }

    // -------------------------------------- interface Console --------------------------------------

    private static class BaseConsoleImpl implements Console {
        /**
         * Defaults used while disconnected, and the base of every console. Getters return zero,
         * false, an empty string, the first enum constant or a new empty axis object, and commands
         * are ignored, so each protocol console overrides only what its protocol supports.
         */
        @Override
        public Boolean getPowerSwitch() {
            return false;
        }

        @Override
        public Integer getBatteryScale() {
            return 0;
        }

        @Override
        public Byte getCamera() {
            return 0;
        }

        @Override
        public Byte getBalanceParameter() {
            return 0;
        }

        @Override
        public Integer getBootDelay() {
            return 0;
        }

        @Override
        public Boolean isFollowEnable(byte axis) {
            return false;
        }

        @Override
        public Boolean isThumbControlEnable(byte axis) {
            return false;
        }

        @Override
        public Integer getMaxAngle(byte axis) {
            return 0;
        }

        @Override
        public Integer getMinAngle(byte axis) {
            return 0;
        }

        @Override
        public Integer getPowerOutput(byte axis) {
            return 0;
        }

        @Override
        public Integer getDeadAngle(byte axis) {
            return 0;
        }

        @Override
        public Integer getFollowSpeedValue() {
            return 0;
        }

        @Override
        public Byte getFollowSpeedLevel() {
            return 0;
        }

        @Override
        public Integer getControlSpeedValue() {
            return 0;
        }

        @Override
        public Byte getControlSpeedLevel() {
            return 0;
        }

        @Override
        public Boolean isMotionEnable(byte axis) {
            return false;
        }

        @Override
        public Float getMotionSmooth(byte axis) {
            return 0F;
        }

        @Override
        public Boolean isManualPosEnable(byte axis) {
            return false;
        }

        @Override
        public Float getManualPosDev(byte axis) {
            return 0F;
        }

        @Override
        public StrobeIntervalTime getStrobeOnTime() {
            // values()[0] is the first declared constant, used as the neutral default; the other
            // enum getters in this class do the same.
            return StrobeIntervalTime.values()[0];
        }

        @Override
        public StrobeIntervalTime getStrobeOffTime() {
            return StrobeIntervalTime.values()[0];
        }

        @Override
        public TriClkFunc getTriClkFunc() {
            return TriClkFunc.values()[0];
        }

        @Override
        public MorseLoopMode getMorseLoopMode() {
            return MorseLoopMode.values()[0];
        }

        @Override
        public Status getStatus() {
            return Status.values()[0];
        }

        @Override
        public AxisShort getMechAngle() {
            // A new AxisShort per call, so no default object is shared between callers; the other
            // axis getters here follow the same pattern.
            return new AxisShort();
        }

        @Override
        public AxisShort getTorque() {
            return new AxisShort();
        }

        @Override
        public AxisByte getPowerOutput() {
            return new AxisByte();
        }

        @Override
        public AxisBoolean getFollowEnable() {
            return new AxisBoolean();
        }

        @Override
        public AxisByte getDeadAngle() {
            return new AxisByte();
        }

        @Override
        public AxisByte getFollowSmooth() {
            return new AxisByte();
        }

        @Override
        public AxisByte getControlSmooth() {
            return new AxisByte();
        }

        @Override
        public AxisBoolean getManualPosEnable() {
            return new AxisBoolean();
        }

        @Override
        public AxisByte getManualPosSensitivity() {
            return new AxisByte();
        }

        @Override
        public int getVersion() {
            return 0;
        }

        @Override
        public String getVersionName() {
            return "";
        }

        @Override
        public boolean isSleep() {
            return false;
        }

        @Override
        public byte getAhrsCpk() {
            return 0;
        }

        @Override
        public byte getInceptionSpeed() {
            return 0;
        }

        @Override
        public byte getInceptionSmooth() {
            return 0;
        }

        @Override
        public boolean getLightSwitch() {
            return false;
        }

        @Override
        public int getCold() {
            return 0;
        }

        @Override
        public int getWarm() {
            return 0;
        }

        @Override
        public boolean getMorseSwitch() {
            return false;
        }

        @Override
        public boolean getStrobeSwitch() {
            return false;
        }

        @Override
        public int getMaxIdleTime() {
            return 0;
        }

        @Override
        public boolean isCharging() {
            return false;
        }

        /**
         * Every command in this class has an empty body, so calls made before CONNECTED or after
         * DISCONNECT send nothing and raise no callback.
         */
        @Override
        public void setPowerSwitch(boolean powerSwitch) {

        }

        @Override
        public void returnCenter() {

        }

        @Override
        public void control(int yaw, int pitch, int roll) {

        }

        @Override
        public void calibration(CalibrateType type) {

        }

        @Override
        public void autoTune() {

        }

        @Override
        public void saveParameters() {

        }

        @Override
        public void resetParameters() {

        }

        @Override
        public void factoryReset() {

        }

        @Override
        public void setCamera(byte camera) {

        }

        @Override
        public void setBalanceParameter(byte cameraParameter) {

        }

        @Override
        public void setBootDelay(int bootDelay) {

        }

        @Override
        public void setFollowEnable(byte axis, boolean enable) {

        }

        @Override
        public void setThumbControlEnable(byte axis, boolean enable) {

        }

        @Override
        public void setMaxAngle(byte axis, int angle) {

        }

        @Override
        public void setMinAngle(byte axis, int angle) {

        }

        @Override
        public void setPowerOutput(byte axis, int power) {

        }

        @Override
        public void setDeadAngle(byte axis, int deadAngle) {

        }

        @Override
        public void setFollowSpeedValue(int followSpeedValue) {

        }

        @Override
        public void setFollowSpeedLevel(byte followSpeedLevel) {

        }

        @Override
        public void setControlSpeedValue(int controlSpeedValue) {

        }

        @Override
        public void setControlSpeedLevel(byte controlSpeedLevel) {

        }

        @Override
        public void setMotionEnable(byte axis, boolean enable) {

        }

        @Override
        public void setMotionSmooth(byte axis, float value) {

        }

        @Override
        public void setManualPosEnable(byte axis, boolean enable) {

        }

        @Override
        public void setManualPosDev(byte axis, float value) {

        }

        @Override
        public void setStrobeOnTime(StrobeIntervalTime time) {

        }

        @Override
        public void setStrobeOffTime(StrobeIntervalTime time) {

        }

        @Override
        public void setTriClkFunc(TriClkFunc func) {

        }

        @Override
        public void calibrateMechAngle(AxisEnum axis) {

        }

        @Override
        public void calibrateElecAngle(AxisEnum axis) {

        }

        @Override
        public void calibrateAcc() {

        }

        @Override
        public void calibrateGyr() {

        }

        @Override
        public void setSleep(boolean sleep) {}

        @Override
        public void setAhrsCpk(byte ahrsCpk) {}

        @Override
        public void setInceptionSpeed(byte inceptionSpeed) {}

        @Override
        public void setInceptionSmooth(byte inceptionSmooth) {}

        @Override
        public void setManualPosEnable(AxisBoolean manualPosEnable) {}

        @Override
        public void setManualPosSensitivity(AxisByte manualPosSensitivity) {}

        @Override
        public void setPowerOutput(AxisByte powerOutput) {}

        @Override
        public void setFollowEnable(AxisBoolean followEnable) {}

        @Override
        public void setDeadAngle(AxisByte deadAngle) {}

        @Override
        public void setFollowSmooth(AxisByte followSmooth) {}

        @Override
        public void setControlSmooth(AxisByte controlSmooth) {}

        @Override
        public void setLightSwitch(boolean lightSwitch) {}

        @Override
        public void setCold(int coldValue) {}

        @Override
        public void setWarm(int warmValue) {}

        @Override
        public void setLum(int warmValue, int coldValue) {}

        @Override
        public void setMorseCode(String morseCode) {}

        @Override
        public void readMorseCode() {}

        @Override
        public void setMorseSwitch(boolean morseSwitch) {}

        @Override
        public void setStrobeSwitch(boolean strobeSwitch) {}

        @Override
        public void setMaxIdleTime(int minute) {}

        @Override
        public void setMorseLoopMode(MorseLoopMode morseLoopMode) {}

        @Override
        public void setBluetoothName(String name) {}

        @Override
        public void readParams() {}

        @Override
        public void timeLapse_readState() {}

        @Override
        public void timeLapse_prepare() {}

        @Override
        public void timeLapse_setPoint(int index) {}

        @Override
        public void timeLapse_start(short frames) {}

        @Override
        public void timeLapse_cancel() {}

        @Override
        public void timeLapsePlus_cancel() {}

        @Override
        public void timeLapsePlus_readState() {}

        @Override
        public void timeLapsePlus_start() {}

        @Override
        public void timeLapsePlus_preview() {}

        @Override
        public void timeLapsePlus_setParams(byte[] params) {}

        @Override
        public void timeLapsePlus_readPathPoint() {}

        @Override
        public void timeLapsePlus_prepare() {}

        /**
         * Raw sending goes to the manager only in the CMD3 console, the CMD6 console that inherits
         * from it, and the CMD7 console.
         */
        @Override
        public void sendBytes(byte[] bytes) {}

        @Override
        public void readThermalProtectionSwitch() {}

        @Override
        public void setThermalProtectionSwitch(boolean enable){}
    }

    /**
     * The single command-and-query surface for all protocols. Getters return values cached from
     * the last parsed reply. Setters send a command, and most then request a refresh, whose reply
     * arrives later through Observer callbacks. Per-axis methods take AXIS_ROL, AXIS_PIT or
     * AXIS_YAW, and the boxed per-axis getters in the protocol consoles return null for any other
     * byte.
     */
    public interface Console {
        void sendBytes(byte[] bytes);
        Boolean getPowerSwitch();
        void setPowerSwitch(boolean powerSwitch);
        Integer getBatteryScale();
        void returnCenter();
        void control(int yaw, int pitch, int roll);
        void calibration(JalrilioDeviceProfile.CalibrateType type);
        void autoTune();
        void saveParameters();
        void resetParameters();
        void factoryReset();
        Byte getCamera();
        void setCamera(byte camera);
        Byte getBalanceParameter();
        void setBalanceParameter(byte cameraParameter);
        Integer getBootDelay();
        void setBootDelay(int bootDelay);
        Boolean isFollowEnable(byte axis);
        void setFollowEnable(byte axis, boolean enable);
        Boolean isThumbControlEnable(byte axis);
        void setThumbControlEnable(byte axis, boolean enable);
        Integer getMaxAngle(byte axis);
        void setMaxAngle(byte axis, int angle);
        Integer getMinAngle(byte axis);
        void setMinAngle(byte axis, int angle);
        Integer getPowerOutput(byte axis);
        void setPowerOutput(byte axis, int power);
        Integer getDeadAngle(byte axis);
        void setDeadAngle(byte axis, int deadAngle);
        Integer getFollowSpeedValue();
        void setFollowSpeedValue(int followSpeedValue);
        Byte getFollowSpeedLevel();
        void setFollowSpeedLevel(byte followSpeedLevel);
        Integer getControlSpeedValue();
        void setControlSpeedValue(int controlSpeedValue);
        Byte getControlSpeedLevel();
        void setControlSpeedLevel(byte controlSpeedLevel);
        Boolean isMotionEnable(byte axis);
        void setMotionEnable(byte axis, boolean motionEnable);
        Float getMotionSmooth(byte axis);
        void setMotionSmooth(byte axis, float value);
        Boolean isManualPosEnable(byte axis);
        void setManualPosEnable(byte axis, boolean motionEnable);
        Float getManualPosDev(byte axis);
        void setManualPosDev(byte axis, float value);
        StrobeIntervalTime getStrobeOnTime();
        void setStrobeOnTime(StrobeIntervalTime time);
        StrobeIntervalTime getStrobeOffTime();
        void setStrobeOffTime(StrobeIntervalTime time);
        TriClkFunc getTriClkFunc();
        void setTriClkFunc(TriClkFunc func);
        void calibrateMechAngle(AxisEnum axis);
        void calibrateElecAngle(AxisEnum axis);
        void calibrateAcc();
        void calibrateGyr();
        Status getStatus();
        AxisShort getMechAngle();
        AxisShort getTorque();
        AxisByte getPowerOutput();
        AxisBoolean getFollowEnable();
        AxisByte getDeadAngle();
        AxisByte getFollowSmooth();
        AxisByte getControlSmooth();
        AxisBoolean getManualPosEnable();
        AxisByte getManualPosSensitivity();
        int getVersion();
        String getVersionName();
        void setSleep(boolean sleep);
        boolean isSleep();
        void setAhrsCpk(byte ahrsCpk);
        byte getAhrsCpk();
        void setInceptionSpeed(byte inceptionSpeed);
        byte getInceptionSpeed();
        void setInceptionSmooth(byte inceptionSmooth);
        byte getInceptionSmooth();
        void setManualPosEnable(AxisBoolean manualPosEnable);
        void setManualPosSensitivity(AxisByte manualPosSensitivity);
        void setPowerOutput(AxisByte powerOutput);
        void setFollowEnable(AxisBoolean followEnable);
        void setDeadAngle(AxisByte deadAngle);
        void setFollowSmooth(AxisByte followSmooth);
        void setControlSmooth(AxisByte controlSmooth);
        boolean getLightSwitch();
        void setLightSwitch(boolean lightSwitch);
        int getCold();
        void setCold(int coldValue);
        int getWarm();
        void setWarm(int warmValue);
        void setLum(int warmValue, int coldValue);
        void setMorseCode(String morseCode);
        void readMorseCode();
        boolean getMorseSwitch();
        void setMorseSwitch(boolean morseSwitch);
        boolean getStrobeSwitch();
        void setStrobeSwitch(boolean strobeSwitch);
        int getMaxIdleTime();
        void setMaxIdleTime(int minute);
        MorseLoopMode getMorseLoopMode();
        void setMorseLoopMode(MorseLoopMode morseLoopMode);
        void setBluetoothName(String name);
        void readParams();
        void timeLapse_readState();
        void timeLapse_prepare();
        void timeLapse_setPoint(int point);
        void timeLapse_start(short interval);
        void timeLapse_cancel();

        void timeLapsePlus_cancel();
        void timeLapsePlus_readState();
        void timeLapsePlus_start();
        void timeLapsePlus_preview();
        void timeLapsePlus_setParams(byte[] params);
        void timeLapsePlus_readPathPoint();
        void timeLapsePlus_prepare();
        boolean isCharging();
        void readThermalProtectionSwitch();
        void setThermalProtectionSwitch(boolean switchStatus);
    }
    /**
     * Adds the receive hook that the connection callback calls with every chunk of incoming bytes.
     */
    private abstract static class AbstractInternalConsole extends BaseConsoleImpl {
        abstract void handleBytes(byte[] bytes);
    }

    private abstract static class AbstractDataPacketConsole extends AbstractInternalConsole {

        /**
         * Each console has its own handler, so a console made for a new connection starts with a
         * handler of its own.
         */
        DataPacket.Handler mHandler = new DataPacket.Handler();
        @Override
        void handleBytes(byte[] bytes) {
            // The handler turns the chunk into an array of packets, each dispatched in order; an
            // empty array dispatches nothing.
            DataPacket[] dataPackets = mHandler.getAllDataPackets(bytes);

            for (DataPacket dataPacket : dataPackets) {
                handleDataPacket(dataPacket);
            }
        }

        protected abstract void handleDataPacket(DataPacket dataPacket);

    }

    /**
     * Console for the DataPacket2 framing used by Cmd7. One handler exists per console instance,
     * the same as AbstractDataPacketConsole.
     */
    private abstract static class AbstractDataPacket2Console extends AbstractInternalConsole {
        Handler2 mHandler = new Handler2();

        @Override
        void handleBytes(byte[] bytes) {
            // Each DataPacket2 can hold several frames; the CMD7 console walks them itself.
            for (DataPacket2 packet2 : mHandler.getAllDataPackets(bytes)) {
                handleDataPacket(packet2);
            }
        }

        protected abstract void handleDataPacket(DataPacket2 packet2);
    }

    /**
     * Console for CMD1. Every parameter getter reads mParams_v1, which is replaced whenever a
     * signal2app_data reply parses. Most setters send their command and then a signal2app_data
     * request so that such a reply follows.
     */
    private class Cmd1ConsoleImpl extends AbstractDataPacketConsole {
        private DeviceParams_Cmd1 mParams_v1;

        public Cmd1ConsoleImpl() {
            // Holds an empty bean until the first reply, so getters return the bean's initial
            // values before then.
            mParams_v1 = new DeviceParams_Cmd1();
        }

        @Override
        protected void handleDataPacket(DataPacket dataPacket) {
            // Dispatches on the packet's command code. Each branch checks the data length before
            // indexing, and unknown codes or sub-codes are ignored.
            switch (dataPacket.cmd) {
                case MOZA_Cmd1.signal2app_data:
                    // A null parse leaves the previous parameters in place and raises no callback.
                    DeviceParams_Cmd1 deviceParameters = JalrilioDeviceUtils.parseDataPacketForDeviceParams_Cmd1(dataPacket);
                    if (deviceParameters != null) {
                        mParams_v1 = deviceParameters;
                        notifyAllCallbacks(Observer::onBasicParamsChanged);
                    }
                    break;
                case MOZA_Cmd1.Global_Cmd_Imu2Gui:{
                    // Needs two bytes: data[0] selects the group and data[1] the result. Only
                    // group 0x10 is handled. 0x02 and 0x03 report onTimeLapse_start true and
                    // false, and -2 and -1 (0xfe and 0xff as signed bytes) report
                    // onTimeLapse_readState true and false.
                    if (dataPacket.data.length > 1) {
                        switch (dataPacket.data[0]) {
                            case 0x10: {
                                switch (dataPacket.data[1]) {
                                    case 0x02: {
                                        notifyAllCallbacks(observer -> observer.onTimeLapse_start(true));
                                    } break;
                                    case 0x03: {
                                        notifyAllCallbacks(observer -> observer.onTimeLapse_start(false));
                                    } break;
                                    case -2: {
                                        notifyAllCallbacks(observer -> observer.onTimeLapse_readState(true));
                                    } break;
                                    case -1: {
                                        notifyAllCallbacks(observer -> observer.onTimeLapse_readState(false));
                                    } break;
                                }
                            } break;
                        }
                    }
                } break;
                case MOZA_Cmd1.sensor_cali_imu2gui_receive: {
                    // Result bytes map to onCalibration as follows: 0x08 and 0x09 give code 4 with
                    // false and true, and 0x07 and 0x06 give code 3 with false and true.
                    if (dataPacket.data.length > 0) {
                        switch (dataPacket.data[0]) {
                            case 0x08: {
                                notifyAllCallbacks(observer -> observer.onCalibration((byte) 4, false));
                            } break;
                            case 0x09: {
                                notifyAllCallbacks(observer -> observer.onCalibration((byte) 4, true));
                            } break;
                            case 0x06: {
                                notifyAllCallbacks(observer -> observer.onCalibration((byte) 3, true));
                            } break;
                            case 0x07: {
                                notifyAllCallbacks(observer -> observer.onCalibration((byte) 3, false));
                            } break;
                        }
                    }
                } break;
                case MOZA_Cmd1.cmd_imu2gui_timelapse: {
                    // The first byte selects the reply. -2 and -1 report that a timelapse-plus
                    // exists or does not, 2 and 3 report start success and failure, and 0x00
                    // carries a path point.
                    if (dataPacket.data.length > 0) {
                        switch (dataPacket.data[0]) {
                            case -2: {
                                notifyAllCallbacks(observer -> observer.onTimeLapsePlus_readState(true));
                            } break;
                            case -1: {
                                notifyAllCallbacks(observer -> observer.onTimeLapsePlus_readState(false));
                            } break;
                            case 2: {
                                notifyAllCallbacks(observer -> observer.onTimeLapsePlus_start(true));
                            } break;
                            case 3: {
                                notifyAllCallbacks(observer -> observer.onTimeLapsePlus_start(false));
                            } break;
                            case 0x00: {
                                // The three two-byte slices start at 1, 3 and 5, so the last one
                                // reads index 6 and the guard needs at least 7 bytes. Each slice
                                // goes through byteOrderTransformation before bytesToShort, and
                                // the values are passed as yaw, pitch, roll in that order.
                                if (dataPacket.data.length > 6) {
                                    short yaw = bytesToShort(byteOrderTransformation(subBytes(1, 3, dataPacket.data)));
                                    short pitch = bytesToShort(byteOrderTransformation(subBytes(3, 5, dataPacket.data)));
                                    short roll = bytesToShort(byteOrderTransformation(subBytes(5, 7, dataPacket.data)));
                                    notifyAllCallbacks(observer -> observer.onTimeLapsePlus_readPathPoint(new short[]{yaw, pitch, roll}));
                                }
                            } break;
                        }
                    }
                } break;
            }
        }

        @Override
        public void setPowerSwitch(boolean powerSwitch) {
            // Sends the motor command and then asks for fresh parameters, so getPowerSwitch
            // changes only once that reply has been parsed.
            mManager.sendBytes(MOZA_Cmd1.trun_off_motor(powerSwitch));
            mManager.sendBytes(MOZA_Cmd1.signal2app_data());
        }

        @Override
        public void returnCenter() {
            mManager.sendBytes(MOZA_Cmd1.global_cmd_gui2imu((byte) 3));
            mManager.sendBytes(MOZA_Cmd1.signal2app_data());
        }

        @Override
        public void control(int yaw, int pitch, int roll) {
            // Sent without a refresh request. Each int is narrowed to a short, so values outside
            // -32768 to 32767 wrap; for example, 40000 becomes -25536.
            mManager.sendBytes(MOZA_Cmd1.gimbal_control((short) yaw, (short) pitch, (short) roll));
        }

        @Override
        public void calibration(CalibrateType type) {
            // CalibrateType.toValue gives the byte that is sent; the device's result comes back as
            // a sensor_cali_imu2gui_receive packet and then as onCalibration.
            mManager.sendBytes(MOZA_Cmd1.sensor_cali_imu2gui(CalibrateType.toValue(type)));
            mManager.sendBytes(MOZA_Cmd1.signal2app_data());
        }

        @Override
        public void saveParameters() {
            mManager.sendBytes(MOZA_Cmd1.global_cmd_gui2imu((byte) 2));
            mManager.sendBytes(MOZA_Cmd1.signal2app_data());
        }

        @Override
        public void resetParameters() {
            mManager.sendBytes(MOZA_Cmd1.global_cmd_gui2imu((byte) 1));
            mManager.sendBytes(MOZA_Cmd1.signal2app_data());
        }

        @Override
        public void readParams() {
            // Only requests data; the reply replaces mParams_v1 in handleDataPacket.
            mManager.sendBytes(MOZA_Cmd1.signal2app_data());
        }

        @Override
        public Boolean getPowerSwitch() {
            // True only when Motor is exactly 1; any other value reads as false.
            return mParams_v1.Motor == 1;
        }

        @Override
        public Integer getBatteryScale() {
            return (int) mParams_v1.machine.batteryScale;
        }

        @Override
        public String getVersionName() {
            // Formats the cached software field, so before the first reply it formats whatever the
            // new bean holds.
            return JalrilioDeviceUtils.generateFirmwareVersionName(mParams_v1.machine.software);
        }

        @Override
        public Byte getCamera() {
            return mParams_v1.camera.Camera;
        }

        @Override
        public void setCamera(byte camera) {
            mManager.sendBytes(MOZA_Cmd1.gui_camera(camera));
            mManager.sendBytes(MOZA_Cmd1.signal2app_data());
        }

        @Override
        public Byte getBalanceParameter() {
            return mParams_v1.Profile;
        }

        @Override
        public void setBalanceParameter(byte cameraParameter) {
            mManager.sendBytes(MOZA_Cmd1.params_profile(cameraParameter));
            mManager.sendBytes(MOZA_Cmd1.signal2app_data());
        }

        @Override
        public Boolean isFollowEnable(byte axis) {
            // Each axis has its own field. A byte that is not one of the three axis constants
            // yields null rather than false.
            switch (axis) {
                case AXIS_ROL: {
                    return mParams_v1.follow.rol_enable == 1;
                }
                case AXIS_PIT: {
                    return mParams_v1.follow.pit_enable == 1;
                }
                case AXIS_YAW: {
                    return mParams_v1.follow.yaw_enable == 1;
                }
                default: {
                    return null;
                }
            }
        }

        @Override
        public void setFollowEnable(byte axis, boolean enable) {
            // Each axis has its own builder. An unknown axis sends nothing for the setting but
            // still sends the refresh request.
            switch (axis) {
                case AXIS_ROL: {
                    mManager.sendBytes(MOZA_Cmd1.ctrl_follow_enable_rol(enable));
                    break;
                }
                case AXIS_PIT: {
                    mManager.sendBytes(MOZA_Cmd1.ctrl_follow_enable_pit(enable));
                    break;
                }
                case AXIS_YAW: {
                    mManager.sendBytes(MOZA_Cmd1.ctrl_follow_enable_yaw(enable));
                    break;
                }
                default: {
                    // DO NOTHING
                }
            }

            mManager.sendBytes(MOZA_Cmd1.signal2app_data());
        }

        @Override
        public Integer getMaxAngle(byte axis) {
            // There is no default branch, so an unknown axis falls out of the switch and reaches
            // the null return.
            switch (axis) {
                case AXIS_YAW: {
                    return (int) mParams_v1.end_point.yaw.max;
                }
                case AXIS_PIT: {
                    return (int) mParams_v1.end_point.pit.max;
                }
                case AXIS_ROL: {
                    return (int) mParams_v1.end_point.rol.max;
                }
            }

            return null;
        }

        @Override
        public void setMaxAngle(byte axis, int angle) {
            // The angle is narrowed to a byte, so only -128 to 127 survive unchanged; 200, for
            // example, is sent as -56.
            switch (axis) {
                case AXIS_ROL: {
                    mManager.sendBytes(MOZA_Cmd1.ctrl_end_point_max_rol((byte) angle));
                    break;
                }
                case AXIS_PIT: {
                    mManager.sendBytes(MOZA_Cmd1.ctrl_end_point_max_pit((byte) angle));
                    break;
                }
                case AXIS_YAW: {
                    mManager.sendBytes(MOZA_Cmd1.ctrl_end_point_max_yaw((byte) angle));
                    break;
                }
            }

            mManager.sendBytes(MOZA_Cmd1.signal2app_data());
        }

        @Override
        public Integer getMinAngle(byte axis) {
            switch (axis) {
                case AXIS_YAW: {
                    return (int) mParams_v1.end_point.yaw.min;
                }
                case AXIS_PIT: {
                    return (int) mParams_v1.end_point.pit.min;
                }
                case AXIS_ROL: {
                    return (int) mParams_v1.end_point.rol.min;
                }
            }

            return null;
        }

        @Override
        public void setMinAngle(byte axis, int angle) {
            // Same byte narrowing and per-axis builders as setMaxAngle.
            switch (axis) {
                case AXIS_ROL: {
                    mManager.sendBytes(MOZA_Cmd1.ctrl_end_point_min_rol((byte) angle));
                    break;
                }
                case AXIS_PIT: {
                    mManager.sendBytes(MOZA_Cmd1.ctrl_end_point_min_pit((byte) angle));
                    break;
                }
                case AXIS_YAW: {
                    mManager.sendBytes(MOZA_Cmd1.ctrl_end_point_min_yaw((byte) angle));
                    break;
                }
            }

            mManager.sendBytes(MOZA_Cmd1.signal2app_data());
        }

        @Override
        public Integer getPowerOutput(byte axis) {
            // Widens the bean's per-axis value to an Integer; an unknown axis returns null.
            switch (axis) {
                case AXIS_ROL: {
                    return (int) mParams_v1.power.rol;
                }
                case AXIS_PIT: {
                    return (int) mParams_v1.power.pit;
                }
                case AXIS_YAW: {
                    return (int) mParams_v1.power.yaw;
                }
            }

            return null;
        }

        @Override
        public void setPowerOutput(byte axis, int power) {
            // Power is narrowed to a byte in the same way as the angles.
            switch (axis) {
                case AXIS_ROL: {
                    mManager.sendBytes(MOZA_Cmd1.ctrl_power_rol((byte) power));
                    break;
                }
                case AXIS_PIT: {
                    mManager.sendBytes(MOZA_Cmd1.ctrl_power_pit((byte) power));
                    break;
                }
                case AXIS_YAW: {
                    mManager.sendBytes(MOZA_Cmd1.ctrl_power_yaw((byte) power));
                    break;
                }
            }

            mManager.sendBytes(MOZA_Cmd1.signal2app_data());
        }

        @Override
        public Byte getFollowSpeedLevel() {
            // CMD1 exposes follow speed only as a level, so getFollowSpeedValue keeps the base
            // default of 0.
            return mParams_v1.follow.speed;
        }

        @Override
        public void setFollowSpeedLevel(byte followSpeedLevel) {
            mManager.sendBytes(MOZA_Cmd1.follow_speed_set(followSpeedLevel));
            mManager.sendBytes(MOZA_Cmd1.signal2app_data());
        }

        @Override
        public Byte getControlSpeedLevel() {
            // Control speed is likewise exposed only as a level, and getControlSpeedValue stays 0.
            return mParams_v1.ext_ctrl.speed;
        }

        @Override
        public void setControlSpeedLevel(byte controlSpeedLevel) {
            mManager.sendBytes(MOZA_Cmd1.ctrl_speed_set(controlSpeedLevel));
            mManager.sendBytes(MOZA_Cmd1.signal2app_data());
        }

        @Override
        public void timeLapse_readState() {
            // The old timelapse commands share group 0x10, with sub-codes 0x06 read state, 0x04
            // prepare, 0x00 set point, 0x01 start and 0x05 cancel. Results come back as
            // Global_Cmd_Imu2Gui packets.
            mManager.sendBytes(MOZA_Cmd1.global_cmd_gui2imu((byte) 0x10, (byte) 0x06, (byte) 0x00, (byte) 0xf0));
        }

        @Override
        public void timeLapse_prepare() {
            mManager.sendBytes(MOZA_Cmd1.global_cmd_gui2imu((byte) 0x10, (byte) 0x04, (byte) 0x00, (byte) 0xf0));
        }

        @Override
        public void timeLapse_setPoint(int index) {
            // The point index is narrowed to one byte, so only its low eight bits are sent.
            mManager.sendBytes(MOZA_Cmd1.global_cmd_gui2imu((byte) 0x10, (byte) 0x00, (byte) 0x00, (byte) index));
        }

        @Override
        public void timeLapse_start(short frames) {
            // Builds 0x10 and 0x01 followed by the bytes of frames after byteOrderTransformation,
            // in place of the fixed trailing bytes that the other sub-commands carry.
            mManager.sendBytes(MOZA_Cmd1.global_cmd_gui2imu(appendBytes(new byte[]{(byte) 0x10, (byte) 0x01}, byteOrderTransformation(shortToBytes(frames)))));
        }

        @Override
        public void timeLapse_cancel() {
            mManager.sendBytes(MOZA_Cmd1.global_cmd_gui2imu((byte) 0x10, (byte) 0x05, (byte) 0x00, (byte) 0xf0));
        }

        @Override
        public void timeLapsePlus_prepare() {
            // Timelapse-plus has its own command with a single sub-code byte: 0x04 prepare, 0x00
            // read path point, 0x08 parameters, 0x07 preview, 0x01 start, 0x06 read state, 0x05
            // cancel. Replies come through cmd_imu2gui_timelapse.
            mManager.sendBytes(MOZA_Cmd1.cmd_gui2imu_timelapse((byte) 0x04));
        }

        @Override
        public void timeLapsePlus_readPathPoint() {
            mManager.sendBytes(MOZA_Cmd1.cmd_gui2imu_timelapse((byte) 0x00));
        }

        @Override
        public void timeLapsePlus_setParams(byte[] params) {
            // params is appended after the 0x08 sub-code as given; its layout is up to the caller.
            mManager.sendBytes(MOZA_Cmd1.cmd_gui2imu_timelapse(appendBytes(new byte[] {(byte) 0x08}, params)));
        }

        @Override
        public void timeLapsePlus_preview() {
            mManager.sendBytes(MOZA_Cmd1.cmd_gui2imu_timelapse((byte) 0x07));
        }

        @Override
        public void timeLapsePlus_start() {
            mManager.sendBytes(MOZA_Cmd1.cmd_gui2imu_timelapse((byte) 0x01));
        }

        @Override
        public void timeLapsePlus_readState() {
            mManager.sendBytes(MOZA_Cmd1.cmd_gui2imu_timelapse((byte) 0x06));
        }

        @Override
        public void timeLapsePlus_cancel() {
            mManager.sendBytes(MOZA_Cmd1.cmd_gui2imu_timelapse((byte) 0x05));
        }
    }

    /**
     * Console for CMD2, and through inheritance the base of CMD4 and CMD5. Unlike CMD1 it
     * dispatches on the first data byte. Per-axis values are kept in arrays indexed 0 for
     * AXIS_ROL, 1 for AXIS_PIT and 2 for AXIS_YAW.
     */
    private class Cmd2ConsoleImpl extends AbstractDataPacketConsole {
        private DeviceParams_Cmd2 mParams_v2;

        public Cmd2ConsoleImpl() {
            mParams_v2 = new DeviceParams_Cmd2();
        }

        @Override
        protected void handleDataPacket(DataPacket dataPacket) {
            // The command code is the first data byte; a sub-code in data[1] is read only when the
            // array has more than one byte.
            switch (dataPacket.data[0]) {
                case MOZA_Cmd2.sensor_cali:
                    if (dataPacket.data.length > 1) {
                        // 9 and 8 report calibration code 4 succeeding and failing, and 7 and 6
                        // report code 3 succeeding and failing.
                        switch (dataPacket.data[1]) {
                            case 9:
                                notifyAllCallbacks(observer -> observer.onCalibration((byte) 4, true));
                                break;
                            case 8:
                                notifyAllCallbacks(observer -> observer.onCalibration((byte) 4, false));
                                break;
                            case 7:
                                notifyAllCallbacks(observer -> observer.onCalibration((byte) 3, true));
                                break;
                            case 6:
                                notifyAllCallbacks(observer -> observer.onCalibration((byte) 3, false));
                                break;
                        }
                    }
                    break;
                case MOZA_Cmd2.time_lapse:
                    if (dataPacket.data.length > 1) {
                        // 0x71 and 0x72 report start success and failure, and 0x73 and 0x74 report
                        // whether a timelapse exists.
                        switch (dataPacket.data[1]) {
                            case 0x71:
                                notifyAllCallbacks(observer -> observer.onTimeLapse_start(true));
                                break;
                            case 0x72:
                                notifyAllCallbacks(observer -> observer.onTimeLapse_start(false));
                                break;
                            case 0x73:
                                notifyAllCallbacks(observer -> observer.onTimeLapse_readState(true));
                                break;
                            case 0x74:
                                notifyAllCallbacks(observer -> observer.onTimeLapse_readState(false));
                                break;
                        }
                    }
                    break;
                case MOZA_Cmd2.data_to_app:
                    // Subclasses call this method first, so this CMD2 parse also runs for their
                    // data_to_app packets. A non-null result replaces mParams_v2 and notifies.
                    DeviceParams_Cmd2 deviceParameters = JalrilioDeviceUtils.parseDataPacketForDeviceParams_Cmd2(dataPacket);
                    if (deviceParameters != null) {
                        mParams_v2 = deviceParameters;
                        notifyAllCallbacks(Observer::onBasicParamsChanged);
                    }
                    break;
                case MOZA_Cmd2.timelapse_plus:
                    if (dataPacket.data.length > 1) {
                        switch (dataPacket.data[1]) {
                            case 0x08: {
                                // The path point occupies data[2] onward. Unlike CMD1, this leaves
                                // room for the sub-command byte in data[1], so 8 bytes are needed.
                                if (dataPacket.data.length > 7) {
                                    short yaw = bytesToShort(byteOrderTransformation(subBytes(2, 4, dataPacket.data)));
                                    short pitch = bytesToShort(byteOrderTransformation(subBytes(4, 6, dataPacket.data)));
                                    short roll = bytesToShort(byteOrderTransformation(subBytes(6, 8, dataPacket.data)));
                                    notifyAllCallbacks(observer -> observer.onTimeLapsePlus_readPathPoint(new short[] {yaw, pitch, roll}));
                                }
                            } break;
                            case 0x09: {
                                // 0x09 and 0x0a report start success and failure.
                                notifyAllCallbacks(observer -> observer.onTimeLapsePlus_start(true));
                            } break;
                            case 0x0a: {
                                notifyAllCallbacks(observer -> observer.onTimeLapsePlus_start(false));
                            } break;
                            case 0x0b: {
                                // 0x0b carries the existence flag in data[2], so a third byte is
                                // required; values other than 1 and 0 are ignored.
                                if (dataPacket.data.length > 2) {
                                    switch (dataPacket.data[2]) {
                                        case 1: {
                                            notifyAllCallbacks(observer -> observer.onTimeLapsePlus_readState(true));
                                        } break;
                                        case 0: {
                                            notifyAllCallbacks(observer -> observer.onTimeLapsePlus_readState(false));
                                        } break;
                                    }
                                }
                            } break;
                        }
                    }
                    break;
            }
        }

        @Override
        public Boolean getPowerSwitch() {
            return mParams_v2.Motor == 1;
        }

        @Override
        public void setPowerSwitch(boolean powerSwitch) {
            // Each setter in this console follows the same two steps: the command, then
            // data_to_app so the device sends its parameters again.
            mManager.sendBytes(MOZA_Cmd2.flag_motor_on_off(powerSwitch));
            mManager.sendBytes(MOZA_Cmd2.data_to_app());
        }

        @Override
        public Integer getBatteryScale() {
            return (int) mParams_v2.machine.BatteryScale;
        }

        @Override
        public void returnCenter() {
            mManager.sendBytes(MOZA_Cmd2.all_return_center());
            mManager.sendBytes(MOZA_Cmd2.data_to_app());
        }

        @Override
        public void control(int yaw, int pitch, int roll) {
            // No refresh is requested. The ints wrap on narrowing to short in the same way as in
            // CMD1.
            mManager.sendBytes(MOZA_Cmd2.gimbal_control((short) yaw, (short) pitch, (short) roll));
        }

        @Override
        public void calibration(CalibrateType type) {
            mManager.sendBytes(MOZA_Cmd2.sensor_cali(CalibrateType.toValue(type)));
            mManager.sendBytes(MOZA_Cmd2.data_to_app());
        }

        @Override
        public void autoTune() {
            // autoTune and factoryReset are implemented only by this console and its subclasses;
            // every other console inherits the empty base versions.
            mManager.sendBytes(MOZA_Cmd2.auto_turn());
            mManager.sendBytes(MOZA_Cmd2.data_to_app());
        }

        @Override
        public void saveParameters() {
            mManager.sendBytes(MOZA_Cmd2.save_param());
            mManager.sendBytes(MOZA_Cmd2.data_to_app());
        }

        @Override
        public void resetParameters() {
            mManager.sendBytes(MOZA_Cmd2.set_default_param());
            mManager.sendBytes(MOZA_Cmd2.data_to_app());
        }

        @Override
        public void factoryReset() {
            mManager.sendBytes(MOZA_Cmd2.restone_factory_setting());
            mManager.sendBytes(MOZA_Cmd2.data_to_app());
        }

        @Override
        public void readParams() {
            mManager.sendBytes(MOZA_Cmd2.data_to_app());
        }

        @Override
        public String getVersionName() {
            return JalrilioDeviceUtils.generateFirmwareVersionName(mParams_v2.machine.software);
        }

        @Override
        public Byte getCamera() {
            return mParams_v2.Camera;
        }

        @Override
        public void setCamera(byte camera) {
            mManager.sendBytes(MOZA_Cmd2.camera(camera));
            mManager.sendBytes(MOZA_Cmd2.data_to_app());
        }

        @Override
        public Byte getBalanceParameter() {
            return mParams_v2.Profile;
        }

        @Override
        public void setBalanceParameter(byte cameraParameter) {
            mManager.sendBytes(MOZA_Cmd2.select_param(cameraParameter));
            mManager.sendBytes(MOZA_Cmd2.data_to_app());
        }

        @Override
        public Integer getBootDelay() {
            return (int) mParams_v2.machine.bootDelay;
        }

        @Override
        public void setBootDelay(int bootDelay) {
            // Narrowed to a byte, so delays above 127 wrap to negative values; for example, 130
            // becomes -126.
            mManager.sendBytes(MOZA_Cmd2.boot_delay((byte) bootDelay));
            mManager.sendBytes(MOZA_Cmd2.data_to_app());
        }

        @Override
        public Boolean isFollowEnable(byte axis) {
            switch (axis) {
                case AXIS_ROL: {
                    return mParams_v2.follow.enable[0] == 1;
                }
                case AXIS_PIT: {
                    return mParams_v2.follow.enable[1] == 1;
                }
                case AXIS_YAW: {
                    return mParams_v2.follow.enable[2] == 1;
                }
                default: {
                    return null;
                }
            }
        }

        @Override
        public void setFollowEnable(byte axis, boolean enable) {
            // The axis byte goes to the builder as is; no axis check is made here, unlike the CMD1
            // switch.
            mManager.sendBytes(MOZA_Cmd2.follow_enable(axis, enable));
            mManager.sendBytes(MOZA_Cmd2.data_to_app());
        }

        @Override
        public Integer getMaxAngle(byte axis) {
            switch (axis) {
                case AXIS_ROL: {
                    return (int) mParams_v2.end_point.max[0];
                }
                case AXIS_PIT: {
                    return (int) mParams_v2.end_point.max[1];
                }
                case AXIS_YAW: {
                    return (int) mParams_v2.end_point.max[2];
                }
            }

            return null;
        }

        @Override
        public void setMaxAngle(byte axis, int angle) {
            // The axis is passed through and the angle is narrowed to a byte.
            mManager.sendBytes(MOZA_Cmd2.end_point_max(axis, (byte) angle));
            mManager.sendBytes(MOZA_Cmd2.data_to_app());
        }

        @Override
        public Integer getMinAngle(byte axis) {
            switch (axis) {
                case AXIS_ROL: {
                    return (int) mParams_v2.end_point.min[0];
                }
                case AXIS_PIT: {
                    return (int) mParams_v2.end_point.min[1];
                }
                case AXIS_YAW: {
                    return (int) mParams_v2.end_point.min[2];
                }
            }

            return null;
        }

        @Override
        public void setMinAngle(byte axis, int angle) {
            mManager.sendBytes(MOZA_Cmd2.end_point_min(axis, (byte) angle));
            mManager.sendBytes(MOZA_Cmd2.data_to_app());
        }

        @Override
        public Integer getPowerOutput(byte axis) {
            switch (axis) {
                case AXIS_ROL: {
                    return (int) mParams_v2.power[0];
                }
                case AXIS_PIT: {
                    return (int) mParams_v2.power[1];
                }
                case AXIS_YAW: {
                    return (int) mParams_v2.power[2];
                }
            }

            return null;
        }

        @Override
        public void setPowerOutput(byte axis, int power) {
            mManager.sendBytes(MOZA_Cmd2.power(axis, (byte) power));
            mManager.sendBytes(MOZA_Cmd2.data_to_app());
        }

        @Override
        public Integer getDeadAngle(byte axis) {
            switch (axis) {
                case AXIS_ROL: {
                    return (int) mParams_v2.deadBand[0];
                }
                case AXIS_PIT: {
                    return (int) mParams_v2.deadBand[1];
                }
                case AXIS_YAW: {
                    return (int) mParams_v2.deadBand[2];
                }
            }

            return null;
        }

        @Override
        public void setDeadAngle(byte axis, int angle) {
            mManager.sendBytes(MOZA_Cmd2.deadband(axis, (byte) angle));
            mManager.sendBytes(MOZA_Cmd2.data_to_app());
        }

        @Override
        public Integer getFollowSpeedValue() {
            // CMD2 reports speeds as values, not levels, so the level getters keep the base
            // default of 0.
            return (int) mParams_v2.follow.speed;
        }

        @Override
        public void setFollowSpeedValue(int followSpeedValue) {
            mManager.sendBytes(MOZA_Cmd2.follow_speed((byte) followSpeedValue));
            mManager.sendBytes(MOZA_Cmd2.data_to_app());
        }

        @Override
        public Integer getControlSpeedValue() {
            return (int) mParams_v2.ext_ctrl.speed;
        }

        @Override
        public void setControlSpeedValue(int controlSpeedValue) {
            mManager.sendBytes(MOZA_Cmd2.ext_ctrl_speed((byte) controlSpeedValue));
            mManager.sendBytes(MOZA_Cmd2.data_to_app());
        }

        @Override
        public void timeLapse_readState() {
            // The old timelapse sub-codes here are 1 prepare, 2 set point, 3 start, 4 cancel and 5
            // read state, each followed by two further bytes. Replies arrive as time_lapse
            // packets.
            mManager.sendBytes(MOZA_Cmd2.time_lapse((byte) 5, (byte) 0, (byte) 0));
        }

        @Override
        public void timeLapse_prepare() {
            mManager.sendBytes(MOZA_Cmd2.time_lapse((byte) 1, (byte) 0, (byte) 0));
        }

        @Override
        public void timeLapse_setPoint(int index) {
            // The point index goes in the third byte, narrowed to eight bits.
            mManager.sendBytes(MOZA_Cmd2.time_lapse((byte) 2, (byte) 0, (byte) index));
        }

        @Override
        public void timeLapse_start(short frames) {
            // Start sends 0x03 followed by the bytes of frames after byteOrderTransformation,
            // instead of two fixed bytes.
            mManager.sendBytes(MOZA_Cmd2.time_lapse(appendBytes(new byte[]{(byte) 0x03}, byteOrderTransformation(shortToBytes(frames)))));
        }

        @Override
        public void timeLapse_cancel() {
            mManager.sendBytes(MOZA_Cmd2.time_lapse((byte) 4, (byte) 0, (byte) 0));
        }

        @Override
        public void timeLapsePlus_cancel() {
            // Timelapse-plus sub-codes: 0x01 prepare, 0x02 read path point, 0x03 parameters, 0x04
            // preview, 0x05 start, 0x06 cancel, 0x07 read state. The replies use 0x08 to 0x0b.
            mManager.sendBytes(MOZA_Cmd2.timelapse_plus((byte) 0x06));
        }

        @Override
        public void timeLapsePlus_readState() {
            mManager.sendBytes(MOZA_Cmd2.timelapse_plus((byte) 0x07));
        }

        @Override
        public void timeLapsePlus_start() {
            mManager.sendBytes(MOZA_Cmd2.timelapse_plus((byte) 0x05));
        }

        @Override
        public void timeLapsePlus_preview() {
            mManager.sendBytes(MOZA_Cmd2.timelapse_plus((byte) 0x04));
        }

        @Override
        public void timeLapsePlus_setParams(byte[] params) {
            mManager.sendBytes(MOZA_Cmd2.timelapse_plus(appendBytes(new byte[] {(byte) 0x03}, params)));
        }

        @Override
        public void timeLapsePlus_readPathPoint() {
            mManager.sendBytes(MOZA_Cmd2.timelapse_plus((byte) 0x02));
        }

        @Override
        public void timeLapsePlus_prepare() {
            mManager.sendBytes(MOZA_Cmd2.timelapse_plus((byte) 0x01));
        }
    }

    /**
     * Console for CMD3 with no parsing. Incoming packets are dropped and only raw sendBytes goes
     * out, so every typed getter keeps its base default.
     */
    private class Cmd3ConsoleImpl extends AbstractDataPacketConsole {
        @Override
        protected void handleDataPacket(DataPacket dataPacket) {}

        @Override
        public void sendBytes(byte[] bytes) {
            mManager.sendBytes(bytes);
        }
    }

    /**
     * Console for command type CMD4. It keeps the CMD2 setters and replaces the getters with reads
     * from mParams_v4. Max and min angles are always null here.
     */
    private class Cmd4ConsoleImpl extends Cmd2ConsoleImpl {
        private DeviceParams_Cmd4 mParams_v4;

        public Cmd4ConsoleImpl() {
            mParams_v4 = new DeviceParams_Cmd4();
        }

        @Override
        protected void handleDataPacket(DataPacket dataPacket) {
            // The CMD2 handler runs first, so a data_to_app packet also refreshes mParams_v2 and
            // can raise onBasicParamsChanged twice. CMD2's calibration codes 9 to 6 are still
            // handled alongside the ones below.
            super.handleDataPacket(dataPacket);
            switch (dataPacket.data[0]) {
                case MOZA_Cmd2.data_to_app:
                    DeviceParams_Cmd4 deviceParameters = JalrilioDeviceUtils.parseDataPacketForDeviceParams_Cmd4(dataPacket);
                    if (deviceParameters != null) {
                        mParams_v4 = deviceParameters;
                        notifyAllCallbacks(Observer::onBasicParamsChanged);
                    }
                    break;
                case MOZA_Cmd2.sensor_cali:
                    if (dataPacket.data.length > 2) {
                        // Needs three bytes. A data[1] of 3 reports calibration code 4 and a
                        // data[1] of 2 reports code 3, while data[2] is 1 for success and 0 for
                        // failure. Codes 3 and 2 match no CMD2 calibration case, so they are
                        // reported only once.
                        switch (dataPacket.data[1]) {
                            case 3:
                                switch (dataPacket.data[2]) {
                                    case 1:
                                        notifyAllCallbacks(observer -> observer.onCalibration((byte) 4, true));
                                        break;
                                    case 0:
                                        notifyAllCallbacks(observer -> observer.onCalibration((byte) 4, false));
                                        break;
                                }
                                break;
                            case 2:
                                switch (dataPacket.data[2]) {
                                    case 1:
                                        notifyAllCallbacks(observer -> observer.onCalibration((byte) 3, true));
                                        break;
                                    case 0:
                                        notifyAllCallbacks(observer -> observer.onCalibration((byte) 3, false));
                                        break;
                                }
                                break;
                        }
                    }
                    break;
                case MOZA_Cmd2.motor_protect:
                    // The packet's data is not kept; observers only receive the event.
                    notifyAllCallbacks(Observer::onMotorProtect);
                    break;
                default:
                    break;
            }
        }

        @Override
        public Boolean getPowerSwitch() {
            return mParams_v4.motor == 1;
        }

        @Override
        public Integer getBatteryScale() {
            return (int) mParams_v4.machine.BatteryScale;
        }

        @Override
        public String getVersionName() {
            return JalrilioDeviceUtils.generateFirmwareVersionName(mParams_v4.machine.software);
        }

        @Override
        public Byte getCamera() {
            return mParams_v4.camera.camera;
        }

        @Override
        public Byte getBalanceParameter() {
            return mParams_v4.profile;
        }

        @Override
        public Integer getBootDelay() {
            return (int) mParams_v4.machine.bootDelay;
        }

        @Override
        public Boolean isFollowEnable(byte axis) {
            switch (axis) {
                case AXIS_ROL: {
                    return mParams_v4.follow.enable.roll == 1;
                }
                case AXIS_PIT: {
                    return mParams_v4.follow.enable.pitch == 1;
                }
                case AXIS_YAW: {
                    return mParams_v4.follow.enable.yaw == 1;
                }
                default: {
                    return null;
                }
            }
        }

        @Override
        public Integer getPowerOutput(byte axis) {
            switch (axis) {
                case AXIS_ROL: {
                    return (int) mParams_v4.power.roll;
                }
                case AXIS_PIT: {
                    return (int) mParams_v4.power.pitch;
                }
                case AXIS_YAW: {
                    return (int) mParams_v4.power.yaw;
                }
            }

            return null;
        }

        @Override
        public Integer getDeadAngle(byte axis) {
            switch (axis) {
                case AXIS_ROL: {
                    return (int) mParams_v4.follow.deadband.roll;
                }
                case AXIS_PIT: {
                    return (int) mParams_v4.follow.deadband.pitch;
                }
                case AXIS_YAW: {
                    return (int) mParams_v4.follow.deadband.yaw;
                }
            }

            return null;
        }

        @Override
        public void setDeadAngle(byte axis, int angle) {
            // CMD4 uses deadband_V2, which takes the int angle without the byte cast that the CMD2
            // version applies.
            mManager.sendBytes(MOZA_Cmd2.deadband_V2(axis, angle));
            mManager.sendBytes(MOZA_Cmd2.data_to_app());
        }

        @Override
        public Integer getFollowSpeedValue() {
            return (int) mParams_v4.follow.speed;
        }

        @Override
        public Integer getControlSpeedValue() {
            return (int) mParams_v4.control.speed;
        }

        @Override
        public void calibration(CalibrateType type) {
            // Uses toValue2, the CMD4 encoding of calibration types, in place of toValue.
            mManager.sendBytes(MOZA_Cmd2.sensor_cali(CalibrateType.toValue2(type)));
            mManager.sendBytes(MOZA_Cmd2.data_to_app());
        }

        @Override
        public Integer getMaxAngle(byte axis) {
            return null;
        }

        @Override
        public Integer getMinAngle(byte axis) {
            return null;
        }
    }

    /**
     * Console for command type CMD5. It adds motion-sensing and manual-position settings, and
     * reads all cached values from mParams_v5.
     */
    private class Cmd5ConsoleImpl extends Cmd4ConsoleImpl {
        private DeviceParams_Cmd5 mParams_v5;

        public Cmd5ConsoleImpl() {
            mParams_v5 = new DeviceParams_Cmd5();
        }

        @Override
        protected void handleDataPacket(DataPacket dataPacket) {
            // Through the CMD4 and CMD2 handlers the same data_to_app packet is parsed three
            // times, once per bean, and each successful parse notifies, so one packet can raise up
            // to three onBasicParamsChanged calls.
            super.handleDataPacket(dataPacket);
            switch (dataPacket.data[0]) {
                case MOZA_Cmd2.data_to_app:
                    DeviceParams_Cmd5 deviceParameters = JalrilioDeviceUtils.parseDataPacketForDeviceParams_Cmd5(dataPacket);
                    if (deviceParameters != null) {
                        mParams_v5 = deviceParameters;
                        notifyAllCallbacks(Observer::onBasicParamsChanged);
                    }
                    break;
            }
        }

        @Override
        public Boolean getPowerSwitch() {
            // The getters in this class read only mParams_v5, so the CMD4 and CMD2 caches, though
            // still refreshed, no longer reach callers for these values.
            return mParams_v5.motor == 1;
        }

        @Override
        public Integer getBatteryScale() {
            return (int) mParams_v5.machine.battery_scale;
        }

        @Override
        public String getVersionName() {
            return JalrilioDeviceUtils.generateFirmwareVersionName(mParams_v5.machine.software);
        }

        @Override
        public Byte getCamera() {
            return mParams_v5.camera.camera;
        }

        @Override
        public Byte getBalanceParameter() {
            return mParams_v5.profile;
        }

        @Override
        public Integer getBootDelay() {
            return (int) mParams_v5.machine.boot_delay;
        }

        @Override
        public Boolean isFollowEnable(byte axis) {
            switch (axis) {
                case AXIS_ROL: {
                    return mParams_v5.follow.enable[0] == 1;
                }
                case AXIS_PIT: {
                    return mParams_v5.follow.enable[1] == 1;
                }
                case AXIS_YAW: {
                    return mParams_v5.follow.enable[2] == 1;
                }
                default: {
                    return null;
                }
            }
        }

        @Override
        public Integer getPowerOutput(byte axis) {
            switch (axis) {
                case AXIS_ROL: {
                    return (int) mParams_v5.power[0];
                }
                case AXIS_PIT: {
                    return (int) mParams_v5.power[1];
                }
                case AXIS_YAW: {
                    return (int) mParams_v5.power[2];
                }
            }

            return null;
        }

        @Override
        public Integer getDeadAngle(byte axis) {
            switch (axis) {
                case AXIS_ROL: {
                    return (int) mParams_v5.follow.deadband[0];
                }
                case AXIS_PIT: {
                    return (int) mParams_v5.follow.deadband[1];
                }
                case AXIS_YAW: {
                    return (int) mParams_v5.follow.deadband[2];
                }
            }

            return null;
        }

        @Override
        public Integer getFollowSpeedValue() {
            return (int) mParams_v5.follow.speed;
        }

        @Override
        public Integer getControlSpeedValue() {
            return (int) mParams_v5.ext_ctrl.speed;
        }

        @Override
        public void setMotionEnable(byte axis, boolean enable) {
            // Motion sensing and manual position can be set only on CMD5; both pairs of setters
            // request a refresh in the same way as the CMD2 ones.
            mManager.sendBytes(MOZA_Cmd2.FUNC_33_MOTION_SENSING_EN(axis, enable));
            mManager.sendBytes(MOZA_Cmd2.data_to_app());
        }

        @Override
        public Boolean isMotionEnable(byte axis) {
            switch (axis) {
                case AXIS_ROL: {
                    return mParams_v5.motion_sensing.en[0] == 1;
                }
                case AXIS_PIT: {
                    return mParams_v5.motion_sensing.en[1] == 1;
                }
                case AXIS_YAW: {
                    return mParams_v5.motion_sensing.en[2] == 1;
                }
                default: {
                    return null;
                }
            }
        }

        @Override
        public void setMotionSmooth(byte axis, float value) {
            // The smooth value is handed to the builder as a float, and its encoding is left to
            // that builder.
            mManager.sendBytes(MOZA_Cmd2.FUNC_34_MOTION_SENSING_SMOOTH(axis, value));
            mManager.sendBytes(MOZA_Cmd2.data_to_app());
        }

        @Override
        public Float getMotionSmooth(byte axis) {
            switch (axis) {
                case AXIS_ROL: {
                    // Stored as a float array per axis, with the same 0, 1, 2 axis order as the
                    // CMD2 arrays.
                    return mParams_v5.motion_sensing.smooth[0];
                }
                case AXIS_PIT: {
                    return mParams_v5.motion_sensing.smooth[1];
                }
                case AXIS_YAW: {
                    return mParams_v5.motion_sensing.smooth[2];
                }
                default: {
                    return null;
                }
            }
        }

        @Override
        public void setManualPosEnable(byte axis, boolean enable) {
            mManager.sendBytes(MOZA_Cmd2.FUNC_37_MANUAL_POS_EN(axis, enable));
            mManager.sendBytes(MOZA_Cmd2.data_to_app());
        }

        @Override
        public Boolean isManualPosEnable(byte axis) {
            switch (axis) {
                case AXIS_ROL: {
                    return mParams_v5.manual_pos.en[0] == 1;
                }
                case AXIS_PIT: {
                    return mParams_v5.manual_pos.en[1] == 1;
                }
                case AXIS_YAW: {
                    return mParams_v5.manual_pos.en[2] == 1;
                }
                default: {
                    return null;
                }
            }
        }

        @Override
        public void setManualPosDev(byte axis, float value) {
            mManager.sendBytes(MOZA_Cmd2.FUNC_38_MANUAL_POS_MAX_DEV(axis, value));
            mManager.sendBytes(MOZA_Cmd2.data_to_app());
        }

        @Override
        public Float getManualPosDev(byte axis) {
            switch (axis) {
                case AXIS_ROL: {
                    return mParams_v5.manual_pos.max_dev[0];
                }
                case AXIS_PIT: {
                    return mParams_v5.manual_pos.max_dev[1];
                }
                case AXIS_YAW: {
                    return mParams_v5.manual_pos.max_dev[2];
                }
                default: {
                    return null;
                }
            }
        }
    }

    /**
     * Console for CMD6, covering LED colour, strobe, Morse code, idle time, thermal protection and
     * device name. It inherits raw sendBytes from CMD3. Replies refill mParams and mDEVICE_INFO,
     * and several set replies patch the cache directly.
     */
    private class Cmd6ConsoleImpl extends Cmd3ConsoleImpl {
        /**
         * Refilled completely by GET_LED_STATE replies and patched field by field by warm, cold
         * and lum replies.
         */
        private DeviceParams_Cmd6 mParams;
        /**
         * Refilled by DEV_MATCH replies; supplies the version name and the status.
         */
        private DEVICE_INFO mDEVICE_INFO;

        public Cmd6ConsoleImpl() {
            mParams = new DeviceParams_Cmd6();
            mDEVICE_INFO = new DEVICE_INFO();
        }

        @Override
        protected void handleDataPacket(DataPacket dataPacket) {
            // The CMD3 handler does nothing, so the switch below is the only parsing.
            super.handleDataPacket(dataPacket);
            // The branches index data without length checks. Any exception, for example from a
            // reply shorter than expected, ends handling of that packet silently, with no
            // callback.
            try {
                switch (dataPacket.cmd) {
                    case MOIN.DEV_MATCH:
                        DEVICE_INFO deviceInfo = JalrilioDeviceUtils.parseDataPacketForDEVICE_INFO(dataPacket);
                        if (deviceInfo != null) {
                            mDEVICE_INFO = deviceInfo;
                            notifyAllCallbacks(Observer::onBasicParamsChanged);
                        }
                        break;

                    case MOIN.GET_LED_STATE: {
                        DeviceParams_Cmd6 deviceParams = JalrilioDeviceUtils.parseDataPacketForDeviceParams_Cmd6(dataPacket);
                        if (deviceParams != null) {
                            mParams = deviceParams;
                            notifyAllCallbacks(Observer::onBasicParamsChanged);
                        }
                    } break;

                    case MOIN.SET_LED_WARM: {
                        // An echoed warm setting patches the cache from data[0] right away, so
                        // getWarm matches it without a full state read.
                        mParams.warmColor = dataPacket.data[0];
                        notifyAllCallbacks(observer -> observer.onSetWarm(dataPacket.data[0]));
                    } break;

                    case MOIN.SET_LED_COLD: {
                        mParams.coldColor = dataPacket.data[0];
                        notifyAllCallbacks(observer -> observer.onSetCold(dataPacket.data[0]));
                    } break;

                    case MOIN.SET_LED_LUM: {
                        // Carries both values, warm in data[0] and cold in data[1], the same order
                        // in which setLum sends them.
                        mParams.warmColor = dataPacket.data[0];
                        mParams.coldColor = dataPacket.data[1];
                        notifyAllCallbacks(observer -> observer.onSetLum(dataPacket.data[0], dataPacket.data[1]));
                    } break;

                    // Reply code 0x05 is written as a literal; it raises onSetMorseCodeSuccess
                    // without looking at the data.
                    case 0x05: {
                        notifyAllCallbacks(Observer::onSetMorseCodeSuccess);
                    } break;

                    case MOIN.GET_MORSE_CODE: {
                        byte[] data = dataPacket.data;
                        // The whole data array is decoded as text using the platform default
                        // charset.
                        notifyAllCallbacks(observer -> observer.onReadMorseCode(new String(data)));
                    } break;
                    
                    case MOIN.SET_NAME: {
                        // Only a reply equal to Ack_F is reported; any other reply raises nothing.
                        if (dataPacket.data[0] == MOIN.Ack_F) {
                            notifyAllCallbacks(Observer::onSetBluetoothNameFailed);
                        }
                    } break;

                    case MOIN.SET_ThermalProtection: {
                        // Both thermal-protection replies carry the switch in data[0], converted
                        // by byteToBoolean.
                        notifyAllCallbacks(observer -> observer.onSetThermalProtectionSwitch(byteToBoolean(dataPacket.data[0])));
                    } break;

                    case MOIN.GET_ThermalProtection: {
                        notifyAllCallbacks(observer -> observer.onReadThermalProtectionSwitch(byteToBoolean(dataPacket.data[0])));
                    } break;

                }
            } catch(Exception e) {
                // ignore
            }
        }

        @Override
        public boolean getLightSwitch() {
            return byteToBoolean(mParams.onOff);
        }

        @Override
        public void setLightSwitch(boolean lightSwitch) {
            // CMD6 setters send one command and no refresh request, so the cache changes only
            // through reply echoes or the next readParams.
            mManager.sendBytes(MOIN.SET_LED_ON_OFF(lightSwitch));
        }

        @Override
        public int getCold() {
            return mParams.coldColor;
        }

        @Override
        public void setCold(int coldValue) {
            mManager.sendBytes(MOIN.SET_LED_COLD((byte) coldValue));
        }

        @Override
        public int getWarm() {
            return mParams.warmColor;
        }

        @Override
        public void setWarm(int warmValue) {
            mManager.sendBytes(MOIN.SET_LED_WARM((byte) warmValue));
        }

        @Override
        public void setLum(int warmValue, int coldValue) {
            mManager.sendBytes(MOIN.SET_LED_LUM((byte) warmValue, (byte) coldValue));
        }

        @Override
        public void setMorseCode(String morseCode) {
            mManager.sendBytes(MOIN.SEND_MORSE_CODE(morseCode));
        }

        @Override
        public void readMorseCode() {
            mManager.sendBytes(MOIN.GET_MORSE_CODE());
        }

        @Override
        public boolean getMorseSwitch() {
            return byteToBoolean(mParams.sendingMorse);
        }

        @Override
        public void setMorseSwitch(boolean morseSwitch) {
            mManager.sendBytes(MOIN.SET_MORSE_SEND(morseSwitch));
        }

        @Override
        public boolean getStrobeSwitch() {
            return byteToBoolean(mParams.LightStrobe.play);
        }

        @Override
        public void setStrobeSwitch(boolean strobeSwitch) {
            // The flash command carries switch, on time and off time together, so changing one
            // field resends the other two from mParams as it stood after the last GET_LED_STATE
            // reply.
            mManager.sendBytes(MOIN.SET_LED_FLASH(strobeSwitch, mParams.LightStrobe.time_on, mParams.LightStrobe.time_off));
        }

        @Override
        public StrobeIntervalTime getStrobeOnTime() {
            return StrobeIntervalTime.toEnum(mParams.LightStrobe.time_on);
        }

        @Override
        public void setStrobeOnTime(StrobeIntervalTime time) {
            // The switch comes from getStrobeSwitch, which also reads mParams.
            mManager.sendBytes(MOIN.SET_LED_FLASH(getStrobeSwitch(), StrobeIntervalTime.toValue(time), mParams.LightStrobe.time_off));
        }

        @Override
        public StrobeIntervalTime getStrobeOffTime() {
            return StrobeIntervalTime.toEnum(mParams.LightStrobe.time_off);
        }

        @Override
        public void setStrobeOffTime(StrobeIntervalTime time) {
            mManager.sendBytes(MOIN.SET_LED_FLASH(getStrobeSwitch(), mParams.LightStrobe.time_on, StrobeIntervalTime.toValue(time)));
        }

        @Override
        public TriClkFunc getTriClkFunc() {
            return TriClkFunc.toEnum(mParams.tripleClickFuntion);
        }

        @Override
        public void setTriClkFunc(TriClkFunc func) {
            mManager.sendBytes(MOIN.SET_TriClkFunc(TriClkFunc.toValue(func)));
        }

        @Override
        public int getMaxIdleTime() {
            return mParams.maxdleTime;
        }

        @Override
        public void setMaxIdleTime(int minute) {
            // Minutes are narrowed to a byte, so 200 would be sent as -56.
            mManager.sendBytes(MOIN.SET_MaxIdleTime((byte) minute));
        }

        @Override
        public MorseLoopMode getMorseLoopMode() {
            return MorseLoopMode.toEnum(mParams.morseLoopMode);
        }

        @Override
        public void setMorseLoopMode(MorseLoopMode morseLoopMode) {
            mManager.sendBytes(MOIN.SET_MorseLoopMode(MorseLoopMode.toValue(morseLoopMode)));
        }

        @Override
        public void setBluetoothName(String name) {
            // Failure comes back as a SET_NAME reply equal to Ack_F; success raises nothing.
            mManager.sendBytes(MOIN.SET_NAME(name));
        }

        @Override
        public void readParams() {
            // Requests the LED state first and then the device info; each reply notifies on its
            // own.
            mManager.sendBytes(MOIN.GET_LED_STATE());
            mManager.sendBytes(MOIN.DEV_MATCH());
        }

        @Override
        public void readThermalProtectionSwitch() {
            mManager.sendBytes(MOIN.GET_ThermalProtection());
        }

        @Override
        public void setThermalProtectionSwitch(boolean enable) {
            mManager.sendBytes(MOIN.SET_ThermalProtection(enable));
        }

        @Override
        public String getVersionName() {
            // String concatenation turns the cached version into its text form.
            return "" + mDEVICE_INFO.getVersion();
        }

        @Override
        public Status getStatus() {
            return Status.toEnum(mDEVICE_INFO.getStatus());
        }

        @Override
        public Integer getBatteryScale() {
            return (int) mParams.batteryScale;
        }

        @Override
        public boolean isCharging() {
            // Any non-zero charge value counts as charging.
            return mParams.charge != 0;
        }
    }

    /**
     * Console for CMD7, which uses DataPacket2 framing. Each reply type is stored in its own field
     * and raises its own observer callback. Setters send one frame built by createSingleCmd and
     * then call readParams, so the device's answers refresh these fields.
     */
    private class Cmd7ConsoleImpl extends AbstractDataPacket2Console {
        private AxisShort mech = new AxisShort();
        private AxisShort torque = new AxisShort();
        private int battery = 0;
        private AxisByte powerOutput = new AxisByte();
        private AxisBoolean followEnable = new AxisBoolean();
        private AxisByte followDeadAngle = new AxisByte();
        private AxisByte followSmooth = new AxisByte();
        private AxisByte extCtrlSmooth = new AxisByte();
        private byte ahrsCpk = 0;
        private byte inceptionSpeed = 0;
        private byte inceptionSmooth = 0;
        private AxisBoolean manualPosEnable = new AxisBoolean();
        private AxisByte manualPosSensitivity = new AxisByte();
        /**
         * Raw system-state byte; isSleep compares it to M10.SysState.sleep.
         */
        private byte sysState = 0;
        /**
         * Starts as app, so frames are treated as application data until a connect frame reports
         * another state.
         */
        private byte state = M10.Connect.State.app;
        /**
         * Zero until a version frame arrives.
         */
        private int version = 0;

        private boolean canUpgrade = false;

        @Override
        protected void handleDataPacket(DataPacket2 dataPacket2) {
            // A packet can hold several frames. They are handled in order, and any of them can
            // change state for the frames that follow.
            CollectionUtils.forEach(dataPacket2.getFrames(), frame -> {
                byte[] data = frame.getData();

                // frames nested in cmd 1 carry the device state
                if (frame.getCmd() == M10.connect) {
                    // The state is updated before the switch below, so the rest of this frame and
                    // all later frames are routed by the new state.
                    CollectionUtils.forEach(JalrilioDeviceUtilsKt.dataToFrames(frame), nestedFrame -> {
                        if (nestedFrame.getCmd() == M10.Connect.state) {
                            state = nestedFrame.getData()[0];
                            notifyAllCallbacks(Observer::onBasicParamsChanged);
                        }
                    });
                }

                // In boot state only command 3 is examined, and its first byte being 0x00 sets
                // canUpgrade. Every other frame is ignored until the state returns to app, and an
                // unknown state ignores all frames.
                switch (state) {
                    case M10.Connect.State.boot:
                        if (frame.getCmd() == 3) {
                            canUpgrade = data[0] == 0x00;
                        }
                        break;

                    case M10.Connect.State.app:

                        switch(frame.getCmd()) {
                            case M10.mech: {
                                // Six bytes give three two-byte values at offsets 0, 2 and 4. Each
                                // passes through byteOrderTransformation, bytesToShort and
                                // transformMech, in that order.
                                mech = new AxisShort(
                                        transformMech(bytesToShort(byteOrderTransformation(subBytes(0, 2, data)))),
                                        transformMech(bytesToShort(byteOrderTransformation(subBytes(2, 4, data)))),
                                        transformMech(bytesToShort(byteOrderTransformation(subBytes(4, 6, data))))
                                );
                                notifyAllCallbacks(observer -> observer.onMechAngleChanged(mech));
                            } break;

                            case M10.torque: {
                                // Same layout as the mechanical angles, without transformMech.
                                torque = new AxisShort(
                                        bytesToShort(byteOrderTransformation(subBytes(0, 2, data))),
                                        bytesToShort(byteOrderTransformation(subBytes(2, 4, data))),
                                        bytesToShort(byteOrderTransformation(subBytes(4, 6, data)))
                                );
                                notifyAllCallbacks(observer -> observer.onTorqueChanged(torque));
                            } break;

                            case M10.mechCali:
                                // data[0] is the axis position, turned into an AxisEnum by
                                // positionToAxisEnum, and data[1] is the result.
                                notifyAllCallbacks(observer -> observer.onCalibrateMech(positionToAxisEnum(data[0]), byteToBoolean(data[1])));
                                break;

                            case M10.elecCali:
                                notifyAllCallbacks(observer -> observer.onCalibrateElec(positionToAxisEnum(data[0]), byteToBoolean(data[1])));
                                break;

                            case M10.power: {
                                // Three bytes, one per axis, in data order; the follow,
                                // dead-angle, smooth and manual-position frames below use the same
                                // layout.
                                powerOutput = new AxisByte(data[0], data[1], data[2]);
                                notifyAllCallbacks(observer -> observer.onPowerOutputChanged(powerOutput));
                            } break;

                            case M10.followEnable: {
                                followEnable = new AxisBoolean(data[0], data[1], data[2]);
                                notifyAllCallbacks(observer -> observer.onFollowEnableChanged(followEnable));
                            } break;

                            case M10.followDeadAngle: {
                                followDeadAngle = new AxisByte(data[0], data[1], data[2]);
                                notifyAllCallbacks(observer -> observer.onDeadAngleChanged(followDeadAngle));
                            } break;

                            case M10.followSmooth: {
                                followSmooth = new AxisByte(data[0], data[1], data[2]);
                                notifyAllCallbacks(observer -> observer.onFollowSmoothChanged(followSmooth));
                            } break;

                            case M10.extCtrlSmooth: {
                                extCtrlSmooth = new AxisByte(data[0], data[1], data[2]);
                                notifyAllCallbacks(observer -> observer.onControlSmoothChanged(extCtrlSmooth));
                            } break;

                            case M10.ahrsCpk: {
                                ahrsCpk = data[0];
                                notifyAllCallbacks(observer -> observer.onAhrsCpkChanged(ahrsCpk));
                            } break;

                            case M10.panel:
                                // Key presses are not cached; each one goes straight to
                                // onKeyEvent.
                                notifyAllCallbacks(observer -> observer.onKeyEvent(panelToEnum(data[0])));
                                break;

                            case M10.version: {
                                // The whole data array becomes the version int, and no callback is
                                // raised; callers read getVersion.
                                version = bytesToInt(byteOrderTransformation(data));
                            } break;

                            case M10.accCali:
                                notifyAllCallbacks(observer -> observer.onCalibrateAcc(byteToBoolean(data[0])));
                                break;

                            case M10.gyroCali:
                                notifyAllCallbacks(observer -> observer.onCalibrateGyr(byteToBoolean(data[0])));
                                break;

                            case M10.sysState: {
                                sysState = data[0];
                                // Observers are told only that the state changed, and they read
                                // isSleep to learn it.
                                notifyAllCallbacks(Observer::onSysStateChanged);
                            } break;

                            case M10.inceptionSpeed: {
                                inceptionSpeed = data[0];
                                notifyAllCallbacks(observer -> observer.onInceptionSpeedChanged(inceptionSpeed));
                            } break;

                            case M10.inceptionSmooth: {
                                inceptionSmooth = data[0];
                                notifyAllCallbacks(observer -> observer.onInceptionSmoothChanged(inceptionSmooth));
                            } break;

                            case M10.manualPosEnable: {
                                manualPosEnable = new AxisBoolean(data[0], data[1], data[2]);
                                notifyAllCallbacks(observer -> observer.onManualPosEnableChanged(manualPosEnable));
                            } break;

                            case M10.manualPosSensitivity: {
                                manualPosSensitivity = new AxisByte(data[0], data[1], data[2]);
                                notifyAllCallbacks(observer -> observer.onManualPosSensitivityChanged(manualPosSensitivity));
                            } break;

                            case M10.batteryVoltage: {
                                // Only the first two bytes are used;
                                // transformBatteryVoltageToBattery converts that value into what
                                // getBatteryScale returns.
                                battery = transformBatteryVoltageToBattery(bytesToShort(byteOrderTransformation(subBytes(0, 2, data))));
                                notifyAllCallbacks(observer -> observer.onBatteryChanged(battery));
                            } break;

                            default:
                                break;
                        }
                        break;

                    default:
                        break;
                }
            });
        }

        @Override
        public void sendBytes(byte[] bytes) {
            mManager.sendBytes(bytes);
        }

        @Override
        public Integer getBatteryScale() {
            return battery;
        }

        @Override
        public void readParams() {
            // Sends three requests: monitor data, parameters, and a nested connect frame declaring
            // the terminal as app. A setter that ends by calling this therefore sends four frames
            // in all.
            mManager.sendBytes(createSingleCmd(M10.global, M10.Global.requestMonitor));
            mManager.sendBytes(createSingleCmd(M10.global, M10.Global.requestParam));
            mManager.sendBytes(createNestCmd(newByteArray(M10.connect, M10.Connect.terminal), newByteArray(M10.Connect.Terminal.app)));
        }

        @Override
        public void saveParameters() {
            // Save and reset send no refresh request.
            mManager.sendBytes(createSingleCmd(M10.global, M10.Global.saveParam));
        }

        @Override
        public void resetParameters() {
            mManager.sendBytes(createSingleCmd(M10.global, M10.Global.resetParam));
        }

        @Override
        public int getVersion() {
            return version;
        }


        @Override
        public void returnCenter() {
            // Asks the device to face forward and then refreshes through readParams.
            mManager.sendBytes(createSingleCmd(M10.global, M10.Global.returnForward));
            readParams();
        }

        @Override
        public AxisShort getMechAngle() {
            return mech;
        }

        @Override
        public AxisShort getTorque() {
            return torque;
        }

        @Override
        public AxisByte getPowerOutput() {
            return powerOutput;
        }

        @Override
        public void setPowerOutput(AxisByte powerOutput) {
            // A null argument resends the cached powerOutput instead.
            mManager.sendBytes(createSingleCmd(M10.power, (powerOutput != null ? powerOutput : this.powerOutput).getBytes()));
            readParams();
        }

        @Override
        public AxisBoolean getFollowEnable() {
            return followEnable;
        }

        @Override
        public void setFollowEnable(AxisBoolean followEnable) {
            // The argument is used directly here. The null fallback applies only to power output,
            // dead angle and control smooth.
            mManager.sendBytes(createSingleCmd(M10.followEnable, followEnable.getBytes()));
            readParams();
        }

        @Override
        public AxisByte getDeadAngle() {
            return followDeadAngle;
        }

        @Override
        public void setDeadAngle(AxisByte deadAngle) {
            mManager.sendBytes(createSingleCmd(M10.followDeadAngle, (deadAngle != null ? deadAngle : followDeadAngle).getBytes()));
            readParams();
        }

        @Override
        public AxisByte getFollowSmooth() {
            return followSmooth;
        }

        @Override
        public void setFollowSmooth(AxisByte followSmooth) {
            mManager.sendBytes(createSingleCmd(M10.followSmooth, followSmooth.getBytes()));
            readParams();
        }

        @Override
        public AxisByte getControlSmooth() {
            return extCtrlSmooth;
        }

        @Override
        public void setControlSmooth(AxisByte controlSmooth) {
            mManager.sendBytes(createSingleCmd(M10.extCtrlSmooth, (controlSmooth != null ? controlSmooth : extCtrlSmooth).getBytes()));
            readParams();
        }

        @Override
        public byte getAhrsCpk() {
            return ahrsCpk;
        }

        @Override
        public void setAhrsCpk(byte ahrsCpk) {
            // Single-byte settings pass the byte straight to createSingleCmd.
            mManager.sendBytes(createSingleCmd(M10.ahrsCpk, ahrsCpk));
            readParams();
        }

        @Override
        public byte getInceptionSpeed() {
            return inceptionSpeed;
        }

        @Override
        public void setInceptionSpeed(byte inceptionSpeed) {
            mManager.sendBytes(createSingleCmd(M10.inceptionSpeed, inceptionSpeed));
            readParams();
        }

        @Override
        public byte getInceptionSmooth() {
            return inceptionSmooth;
        }

        @Override
        public void setInceptionSmooth(byte inceptionSmooth) {
            mManager.sendBytes(createSingleCmd(M10.inceptionSmooth, inceptionSmooth));
            readParams();
        }

        @Override
        public AxisBoolean getManualPosEnable() {
            return manualPosEnable;
        }

        @Override
        public void setManualPosEnable(AxisBoolean manualPosEnable) {
            mManager.sendBytes(createSingleCmd(M10.manualPosEnable, manualPosEnable.getBytes()));
            readParams();
        }

        @Override
        public AxisByte getManualPosSensitivity() {
            return manualPosSensitivity;
        }

        @Override
        public void setManualPosSensitivity(AxisByte manualPosSensitivity) {
            mManager.sendBytes(createSingleCmd(M10.manualPosSensitivity, manualPosSensitivity.getBytes()));
            readParams();
        }

        @Override
        public void calibrateMechAngle(AxisEnum axis) {
            // The AxisEnum becomes the same position byte that the device's calibration replies
            // carry in data[0].
            mManager.sendBytes(createSingleCmd(M10.mechCali, axisEnumToPosition(axis)));
            readParams();
        }

        @Override
        public void calibrateElecAngle(AxisEnum axis) {
            mManager.sendBytes(createSingleCmd(M10.elecCali, axisEnumToPosition(axis)));
            readParams();
        }

        @Override
        public void calibrateAcc() {
            // Accelerometer and gyro calibration send no payload; their results arrive as
            // onCalibrateAcc and onCalibrateGyr.
            mManager.sendBytes(createSingleCmd(M10.accCali));
            readParams();
        }

        @Override
        public void calibrateGyr() {
            mManager.sendBytes(createSingleCmd(M10.gyroCali));
            readParams();
        }

        @Override
        public void setSleep(boolean sleep) {
            // The same sleepAwake command is sent whatever the value of sleep; isSleep reflects
            // the device's later sysState reply.
            mManager.sendBytes(createSingleCmd(M10.global, M10.Global.sleepAwake));
            readParams();
        }

        @Override
        public boolean isSleep() {
            return sysState == M10.SysState.sleep;
        }

        @Override
        public Status getStatus() {
            // boot maps to UPDATE, while app and any other state report NORMAL.
            switch(state) {
                case M10.Connect.State.boot: return Status.UPDATE;
                case M10.Connect.State.app: return Status.NORMAL;

                default:
                    break;
            }

            return Status.NORMAL;
        }
    }

    // -------------------------------------- interface Observer --------------------------------------

    public static abstract class Observer {
        /**
         * Each callback has an empty body, so listeners override only what they need. For the same
         * bytes, onReceiveBytes runs before any parsed callback.
         */
        public void onReceiveBytes(byte[] data){}
        public void onSendBytes(){}

        @Deprecated
        public void onConnectionStateChanged(ConnectionState state){}
        public void onConnectionStateChanged(JalrilioDevice device, ConnectionState state){}

        /**
         * Raised only by the CMD7 console; the other consoles expose battery through
         * getBatteryScale after onBasicParamsChanged.
         */
        public void onBatteryChanged(int battery){}
        public void onRssiChanged(int rssi){}

        public void onSetWarm(int value) {}
        public void onSetCold(int value) {}
        public void onSetLum(int warm, int cold) {}
        public void onSetBluetoothNameFailed(){}
        public void onSetMorseCodeSuccess(){}
        public void onReadMorseCode(String value){}
        public void onSetThermalProtectionSwitch(boolean enable) {}
        public void onReadThermalProtectionSwitch(boolean enable) {}
        /**
         * Raised whenever a console replaces a cached parameter bean, and by CMD7 on a state
         * frame; getters called at this point return the new values.
         */
        public void onBasicParamsChanged(){}
        public void onMechAngleChanged(M10.AxisShort angles){}
        public void onTorqueChanged(M10.AxisShort torques){}
        public void onPowerOutputChanged(M10.AxisByte powers){}
        public void onFollowEnableChanged(M10.AxisBoolean enable){}
        public void onDeadAngleChanged(M10.AxisByte angles){}
        public void onFollowSmoothChanged(M10.AxisByte smooth){}
        public void onControlSmoothChanged(M10.AxisByte smooth){}
        public void onAhrsCpkChanged(byte cpk){}
        public void onInceptionSpeedChanged(byte speed){}
        public void onInceptionSmoothChanged(byte smooth){}
        public void onManualPosEnableChanged(M10.AxisBoolean enable){}
        public void onManualPosSensitivityChanged(M10.AxisByte sensitivity){}
        public void onMotorProtect() {}

        public void onKeyEvent(PanelEnum panel) {}
        public void onSysStateChanged() {}
        public void onControl(KeyControl keyControl){}
        /**
         * Called by the CMD1, CMD2 and CMD4 consoles, and the CMD5 console that inherits from
         * them, with code 3 or 4 in axis.
         */
        public void onCalibration(byte axis, boolean succeed) {}
        public void onCalibrateGyr(boolean succeed) {}
        public void onCalibrateAcc(boolean succeed) {}
        /**
         * CMD7 reports calibration results through these two callbacks, passing an AxisEnum,
         * instead of onCalibration.
         */
        public void onCalibrateMech(M10.AxisEnum axis, boolean succeed) {}
        public void onCalibrateElec(M10.AxisEnum axis, boolean succeed) {}

        /**
         * isExisted comes from the read-state reply and tells whether the device holds a
         * timelapse-plus.
         */
        public void onTimeLapsePlus_readState(boolean isExisted) {}
        /**
         * points holds yaw, pitch and roll, in that order.
         */
        public void onTimeLapsePlus_readPathPoint(short[] points) {}
        public void onTimeLapsePlus_start(boolean succeed) {}

        /**
         * Counterparts for the older timelapse commands, fed by the CMD1 and CMD2 reply codes.
         */
        public void onTimeLapse_readState(boolean isExisted) {}
        public void onTimeLapse_start(boolean succeed) {}
    }
}
