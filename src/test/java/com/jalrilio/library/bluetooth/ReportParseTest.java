/*
 * Builds framed packets through Cmd and the packet handler, then checks that each report parser
 * reads its fields at fixed offsets. Payloads come from counting(), so an expected field value
 * equals the offset it is read from. Payloads that are too short, or of the wrong length for a
 * layout, must give null.
 */
package com.jalrilio.library.bluetooth;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.jalrilio.library.bluetooth.bean.DEVICE_INFO;
import com.jalrilio.library.bluetooth.bean.DeviceParams_Cmd1;
import com.jalrilio.library.bluetooth.bean.DeviceParams_Cmd4;
import com.jalrilio.library.bluetooth.bean.DeviceParams_Cmd5;
import com.jalrilio.library.bluetooth.bean.DeviceParams_Cmd6;

import org.junit.Test;

/**
 * The parameter reports of each command type, read from packets as the handler gives them.
 */
public class ReportParseTest {

    /**
     * Frames the payload with its command id and parses it back with a fresh handler, so each
     * parser gets a packet shaped like a received one.
     */
    static DataPacket packet(byte id, byte[] data) {
        return new DataPacket.Handler().getDataPacket(Cmd.createCmdBytes(id, data));
    }

    /**
     * Byte i holds i, so a field's value names its offset; for example, Motor == 8 means it comes
     * from payload byte 8. No call here asks for more than 52 bytes, so no value wraps past 127.
     */
    static byte[] counting(int length) {
        byte[] data = new byte[length];
        for (int i = 0; i < length; i++) data[i] = (byte) i;
        return data;
    }

    @Test
    public void cmd1Report() {
        // 23 bytes is the full cmd1 report. version is at 0, the software bytes are at 1..3, and
        // ext_ctrl.speed is the last byte, 22.
        DeviceParams_Cmd1 p = JalrilioDeviceUtils.parseDataPacketForDeviceParams_Cmd1(packet((byte) 0x90, counting(23)));
        assertEquals(0, p.version);
        assertArrayEquals(new byte[]{1, 2, 3}, p.machine.software);
        assertEquals(8, p.Motor);
        assertEquals(9, p.end_point.pit.min);
        assertEquals(14, p.end_point.yaw.max);
        assertEquals(16, p.power.rol);
        assertEquals(22, p.ext_ctrl.speed);
        // One byte short of the cmd1 length gives null instead of a partial report.
        assertNull(JalrilioDeviceUtils.parseDataPacketForDeviceParams_Cmd1(packet((byte) 0x90, counting(22))));
    }

    @Test
    public void cmd2And4Reports() {
        // The cmd2, cmd4 and cmd5 reports all use id 0x9A here. The cmd4 parser rejects the
        // 28-byte payload that cmd2 accepts, so the payload length tells the layouts apart.
        assertEquals(27, JalrilioDeviceUtils.parseDataPacketForDeviceParams_Cmd2(packet((byte) 0x9A, counting(28))).ext_ctrl.speed);
        DeviceParams_Cmd4 p = JalrilioDeviceUtils.parseDataPacketForDeviceParams_Cmd4(packet((byte) 0x9A, counting(22)));
        assertEquals(12, p.power.pitch);
        assertEquals(20, p.follow.deadband.yaw);
        assertNull(JalrilioDeviceUtils.parseDataPacketForDeviceParams_Cmd4(packet((byte) 0x9A, counting(28))));
    }

    @Test
    public void cmd5ReportReadsLittleEndianFloats() {
        // 52 bytes is the cmd5 length. Two four-byte floats are overlaid at offsets 25 and 48, and
        // the other bytes keep their counting values.
        byte[] data = counting(52);
        System.arraycopy(new byte[]{0, 0, (byte) 0xC0, 0x3F}, 0, data, 25, 4); // 1.5f
        System.arraycopy(new byte[]{0, 0, 0x20, (byte) 0xC1}, 0, data, 48, 4); // -10f
        DeviceParams_Cmd5 p = JalrilioDeviceUtils.parseDataPacketForDeviceParams_Cmd5(packet((byte) 0x9A, data));
        // Both floats are exactly representable, so a delta of 0 is enough.
        assertEquals(1.5f, p.motion_sensing.smooth[0], 0);
        assertEquals(-10f, p.manual_pos.max_dev[2], 0);
        // The en bytes at 37..39 lie outside both overlays, so they still read as their offsets.
        assertArrayEquals(new byte[]{37, 38, 39}, p.manual_pos.en);
    }

    @Test
    public void lightReportsAndDeviceInfo() {
        // A 13-byte light report: warmColor is the first byte and charge the last.
        DeviceParams_Cmd6 p = JalrilioDeviceUtils.parseDataPacketForDeviceParams_Cmd6(packet((byte) 7, counting(13)));
        assertEquals(0, p.warmColor);
        assertEquals(12, p.charge);
        byte[] info = counting(14);
        // The first six bytes are replaced so that type reads as LE16 0x1234 from 0..1 and version
        // as LE32 0x12345678 from 2..5. status and analyticalModel keep counting values 6 and 7.
        System.arraycopy(new byte[]{0x34, 0x12, 0x78, 0x56, 0x34, 0x12}, 0, info, 0, 6);
        DEVICE_INFO d = JalrilioDeviceUtils.parseDataPacketForDEVICE_INFO(packet((byte) 0, info));
        assertEquals(0x1234, d.getType());
        assertEquals(0x12345678, d.getVersion());
        assertEquals(6, d.getStatus());
        assertEquals(7, d.getAnalyticalModel());
        // 13 bytes is one short of the 14 the device info needs, so the result is null.
        assertNull(JalrilioDeviceUtils.parseDataPacketForDEVICE_INFO(packet((byte) 0, counting(13))));
        // Only the first three bytes form the dotted version name; the fourth byte is ignored.
        assertEquals("1.2.3", JalrilioDeviceUtils.generateFirmwareVersionName(new byte[]{1, 2, 3, 4}));
    }
}
