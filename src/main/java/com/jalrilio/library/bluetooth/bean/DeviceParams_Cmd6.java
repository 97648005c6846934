/*
 * Holds light-related device settings as plain byte fields plus a strobe group, with no logic.
 */
package com.jalrilio.library.bluetooth.bean;

public class DeviceParams_Cmd6 {
    public static final int DATA_PACKET_LEN = 4 + 9;

    public byte onOff;
    public byte charge;
    public byte sendingMorse;
    public byte morseLoopMode;
    public byte tripleClickFuntion;
    public byte maxdleTime;
    public byte flashMode;
    public byte warmColor;
    public byte coldColor;
    public byte batteryScale;

    /**
     * A static nested class, so it can be created without an outer instance. The field below
     * reuses the type's name.
     */
    public static class LightStrobe {
        public byte time_on;
        public byte time_off;
        public byte play;
    }
    public LightStrobe LightStrobe = new LightStrobe();

}
