/*
 * Checks the byte blocks of two time-lapse path types. Points are added with addPathPoint, edited
 * in place, and then toBytes output is read at fixed offsets. In the Lite block, 10-byte points
 * start at 12 and times are written in milliseconds as LE32. In the Mini block, at most eight
 * 8-byte points start at 5, with times written as LE16 as given.
 */
package com.jalrilio.library.bluetooth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.jalrilio.library.bluetooth.bean.TimeLapsePlusParams_Lite;
import com.jalrilio.library.bluetooth.bean.TimeLapsePlusParams_Mini;

import org.junit.Test;

import java.util.ArrayList;

public class TimeLapsePlusParamsTest {

    @Test
    public void liteBlock() {
        // The first argument, 0x0102, is expected little-endian in bytes 0 and 1.
        TimeLapsePlusParams_Lite p = new TimeLapsePlusParams_Lite(0x0102, 2000, 60000, new ArrayList<>(), (byte) 1);
        assertTrue(p.addPathPoint(new short[]{10, 20, 30}, 5));
        assertTrue(p.addPathPoint(new short[]{-1, 0, 0}, 0));
        // Index 1 is the second point; its time of 0 is replaced by 7, written as 7000 ms =
        // 0x1B58.
        p.changedPathPointTime(1, 7);
        p.changedPathPointAngle(1, 2, 0x0304);
        byte[] bytes = p.toBytes();
        // 95 = 12 header bytes + 8 point slots of 10 bytes + 3 trailing bytes, so the trailing
        // fields start at 92.
        assertEquals(95, bytes.length);
        assertEquals(0x02, bytes[0]);
        assertEquals(0x01, bytes[1]);
        // first point at 12: pitch 10 LE16, then 5 s = 5000 ms LE32 at 18
        assertEquals(10, bytes[12]);
        assertEquals((byte) 0x88, bytes[18]);
        assertEquals(0x13, bytes[19]);
        // second point at 22: angle[2] at 26, 7000 ms at 28
        assertEquals((byte) 0xFF, bytes[22]);
        assertEquals(0x04, bytes[26]);
        assertEquals(0x03, bytes[27]);
        assertEquals(0x58, bytes[28]);
        assertEquals(0x1B, bytes[29]);
        // Byte 92 is expected to be 2, matching the two points added; byte 94 matches the last
        // constructor argument, 1.
        assertEquals(2, bytes[92]);
        assertEquals(1, bytes[94]);
    }

    @Test
    public void angleZeroOfAPointChanges() {
        // Both types take the same edit call. Only the offset of the point area differs between
        // the blocks.
        TimeLapsePlusParams_Lite lite = new TimeLapsePlusParams_Lite(0, 0, 0, new ArrayList<>(), (byte) 0);
        lite.addPathPoint(new short[]{1, 2, 3}, 0);
        lite.changedPathPointAngle(0, 0, 0x0506);
        // the first point's angle[0] is at 12 in the Lite block, at 5 in the Mini one
        assertEquals(6, lite.toBytes()[12]);
        TimeLapsePlusParams_Mini mini = new TimeLapsePlusParams_Mini((short) 0, (byte) 0, (byte) 0, (byte) 0, new ArrayList<>(), false, false);
        mini.addPathPoint(new short[]{1, 2, 3}, 0);
        mini.changedPathPointAngle(0, 0, 0x0506);
        assertEquals(6, mini.toBytes()[5]);
    }

    @Test
    public void miniBlockHoldsAtMostEightPoints() {
        // 300 = 0x012C, so bytes 0 and 1 are expected to be 44 and 1. The fourth argument, 25, is
        // expected at byte 4.
        TimeLapsePlusParams_Mini p = new TimeLapsePlusParams_Mini((short) 300, (byte) 2, (byte) 1, (byte) 25, new ArrayList<>(), true, false);
        for (int i = 0; i < 8; i++) assertTrue(p.addPathPoint(new short[]{(short) i, 0, 0}, i));
        // A ninth point is refused and reported by false rather than grown into the block.
        assertFalse(p.addPathPoint(new short[]{9, 9, 9}, 9));
        // 260 = 0x0104, so the eighth point's time bytes are 4 and 1. Unlike Lite, the value is
        // not scaled to milliseconds.
        p.changedPathPointTime(7, 260);
        byte[] bytes = p.toBytes();
        // 73 = 5 + 8 * 8 point bytes + 4 trailing bytes. Byte 69 is expected to hold 8, the point
        // count, and bytes 71 and 72 match the true and false flags.
        assertEquals(73, bytes.length);
        assertEquals(44, bytes[0]);
        assertEquals(1, bytes[1]);
        assertEquals(25, bytes[4]);
        // eighth point at 5 + 7 * 8 = 61: time at 67
        assertEquals(7, bytes[61]);
        assertEquals(4, bytes[67]);
        assertEquals(1, bytes[68]);
        assertEquals(8, bytes[69]);
        assertEquals(1, bytes[71]);
        assertEquals(0, bytes[72]);
    }
}
