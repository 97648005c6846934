/*
 * Pins down, byte by byte, the two frame formats: family A, built by Cmd and parsed by
 * DataPacket.Handler, and family B, built by createSingleCmd and createNestCmd and parsed by
 * Handler2. The builders are compared with literal arrays. The handlers are fed input that is
 * split across calls, preceded by stray bytes or carrying a wrong check byte, which shows that
 * they buffer partial frames, resynchronise on the head and drop bad frames while keeping the good
 * frames that follow.
 */
package com.jalrilio.library.bluetooth;

import static com.jalrilio.library.bluetooth2.CmdKt.createNestCmd;
import static com.jalrilio.library.bluetooth2.CmdKt.createSingleCmd;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.jalrilio.library.bluetooth2.DataPacket2;
import com.jalrilio.library.bluetooth2.Frame;
import com.jalrilio.library.bluetooth2.Handler2;
import com.jalrilio.library.bluetooth2.JalrilioDeviceUtilsKt;
import com.jalrilio.library.bluetooth2.M10;
import com.jalrilio.library.util.ByteUtils;

import org.junit.Test;

import java.util.Arrays;
import java.util.List;

/**
 * Both frame families, byte for byte; the expected check bytes are the low byte of CRC-32 (family
 * A) and of the plain sum (family B).
 */
public class FrameTest {

    /**
     * Each int is narrowed to a byte, so values such as 0xAA can be written without casts and
     * anything above 127 wraps to a negative byte.
     */
    static byte[] b(int... values) {
        byte[] bytes = new byte[values.length];
        for (int i = 0; i < values.length; i++) bytes[i] = (byte) values[i];
        return bytes;
    }

    @Test
    public void familyA_builders() {
        // A family A frame is AA 55, a command byte, a second byte, a length, the data and one
        // check byte; here the length is 1, the data is F1 and the check byte is D7.
        assertArrayEquals(b(0xAA, 0x55, 0x00, 0x00, 0x01, 0xF1, 0xD7), Cmd.connect());
        assertArrayEquals(b(0xAA, 0x55, 0x9A, 0x00, 0x01, 0x28, 0x67), Cmd.MOZA_Cmd2.data_to_app());
        // A frame with length 0 ends right after its length byte with only the check byte.
        assertArrayEquals(b(0xAA, 0x55, 0x00, 0x00, 0x00, 0x12), Cmd.MOIN.DEV_MATCH());
        // Each short is written low byte first, so 1, 2 and 3 become 01 00 02 00 03 00 under a
        // length of 6.
        assertArrayEquals(b(0xAA, 0x55, 0x95, 0x00, 0x06, 1, 0, 2, 0, 3, 0, 0x08),
                Cmd.MOZA_Cmd1.gimbal_control((short) 1, (short) 2, (short) 3));
        // After the sub-command 2A and the axis byte 01, the float 1.5f appears as its IEEE 754
        // bits 0x3FC00000, low byte first: 00 00 C0 3F.
        assertArrayEquals(b(0xAA, 0x55, 0x9A, 0x00, 0x06, 0x2A, 0x01, 0x00, 0x00, 0xC0, 0x3F, 0xA7),
                Cmd.MOZA_Cmd2.deadband_V2((byte) 1, 1.5f));
        // one CJK character is 3 UTF-8 bytes in the length field
        assertEquals(3, Cmd.MOIN.SEND_MORSE_CODE("中")[4]);
    }

    @Test
    public void familyA_handlerJoinsSplitInputAndSkipsGarbage() {
        DataPacket.Handler handler = new DataPacket.Handler();
        byte[] first = Cmd.MOZA_Cmd1.gimbal_control((short) 1, (short) 2, (short) 3);
        byte[] second = Cmd.connect();
        // The stray 13 37 is skipped and the trailing AA is kept, because the next chunk starts at
        // first[1], the 55, and the head is only completed across the two calls.
        assertNull(handler.getDataPacket(b(0x13, 0x37, 0xAA)));
        // Seven bytes of a twelve-byte frame are still short of a complete frame, so nothing is
        // returned yet.
        assertNull(handler.getDataPacket(Arrays.copyOfRange(first, 1, 7)));
        // addBytes only buffers the bytes; frames are extracted later by getAllDataPackets.
        handler.addBytes(Arrays.copyOfRange(first, 7, first.length));
        handler.addBytes(second);
        // getAllDataPackets drains every complete frame, which is why the second call below
        // returns an empty array.
        DataPacket[] packets = handler.getAllDataPackets();
        assertEquals(2, packets.length);
        assertEquals((byte) 0x95, packets[0].cmd);
        assertArrayEquals(b(1, 0, 2, 0, 3, 0), packets[0].data);
        assertEquals(0, packets[1].cmd);
        assertArrayEquals(b(0xF1), packets[1].data);
        assertEquals(0, handler.getAllDataPackets().length);
        // a device reply with the response head is accepted too
        assertEquals(0x0A, handler.getDataPacket(b(0xAA, 0x5F, 0x09, 0x00, 0x01, 0x0A, 0xC9)).data[0]);
    }

    @Test
    public void packetsWithAWrongCheckByteAreDropped() {
        byte[] bad = Cmd.connect();
        // Raising the last byte by one breaks the check for the connect frame, so only the
        // zero-length DEV_MATCH frame after it survives.
        bad[bad.length - 1]++;
        DataPacket[] packets = new DataPacket.Handler().getAllDataPackets(ByteUtils.appendBytes(bad, Cmd.MOIN.DEV_MATCH()));
        assertEquals(1, packets.length);
        assertEquals(0, packets[0].data.length);

        byte[] reply = b(0xAA, 0x55, 0x03, 0x16, 0x01, 0x03, 0x1C);
        byte[] badReply = reply.clone();
        badReply[5] = 0x04;
        // The bad copy comes first, and the intact reply behind it must still be found, which
        // shows that Handler2 resynchronises after dropping a frame.
        List<DataPacket2> packets2 = new Handler2().getAllDataPackets(ByteUtils.appendBytes(badReply, reply));
        assertEquals(1, packets2.size());
        assertArrayEquals(reply, packets2.get(0).getBytes());
    }

    @Test
    public void familyB_builders() {
        // A family B frame is AA 55, a length, a command, a data length, the data and a sum byte;
        // the sum here is AA+55+03+16+01+03 = 0x11C, whose low byte is 1C.
        assertArrayEquals(b(0xAA, 0x55, 0x03, 0x16, 0x01, 0x03, 0x1C), createSingleCmd((byte) 0x16, (byte) 0x03));
        assertArrayEquals(b(0xAA, 0x55, 0x05, 0x01, 0x03, 0x01, 0x01, 0x01, 0x0B), createNestCmd(b(1, 1), b(1)));
        // The AxisByte data goes out in rol, pit, yaw order as 0A 14 1E, and the sum of the
        // preceding bytes is 0x149, whose low byte is 49.
        assertArrayEquals(b(0xAA, 0x55, 0x05, 0x06, 0x03, 0x0A, 0x14, 0x1E, 0x49),
                createSingleCmd(M10.power, new M10.AxisByte((byte) 10, (byte) 20, (byte) 30).getBytes()));
    }

    @Test
    public void familyB_handlerJoinsSplitInputAndParsesNestedFrames() {
        // The outer data 02 01 01 03 01 02 is two inner frames, each a command, a length and data,
        // and the sum of the preceding bytes is 0x118, whose low byte is 18.
        byte[] reply = b(0xAA, 0x55, 0x08, 0x01, 0x06, 0x02, 0x01, 0x01, 0x03, 0x01, 0x02, 0x18);
        Handler2 handler = new Handler2();
        // The leading 00 and a lone AA come before the real AA 55 head, so the handler must skip
        // both.
        handler.addBytes(b(0x00, 0xAA));
        handler.addBytes(Arrays.copyOfRange(reply, 0, 5));
        // Only the first five bytes of the frame have arrived, so no packet is available yet.
        assertNull(handler.getDataPacket());
        List<DataPacket2> packets = handler.getAllDataPackets(Arrays.copyOfRange(reply, 5, reply.length));
        assertEquals(1, packets.size());
        DataPacket2 packet = packets.get(0);
        assertArrayEquals(reply, packet.getBytes());
        assertEquals(1, packet.getFrames().size());
        // dataToFrames splits the six data bytes of the outer frame into its two inner frames.
        List<Frame> nested = JalrilioDeviceUtilsKt.dataToFrames(packet.getFrames().get(0));
        assertEquals(2, nested.size());
        assertEquals(M10.Connect.product, nested.get(0).getCmd());
        assertArrayEquals(b(M10.Connect.Product.m10), nested.get(0).getData());
        assertEquals(M10.Connect.state, nested.get(1).getCmd());
        assertArrayEquals(b(M10.Connect.State.app), nested.get(1).getData());
    }
}
