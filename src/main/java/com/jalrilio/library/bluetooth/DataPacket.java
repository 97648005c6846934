/*
 * Frames are a two-byte head, a command byte, a two-byte length, that many data bytes and one
 * check byte. Handler buffers incoming bytes across calls. check scans for the first offset that
 * holds a complete frame with a known head and a matching CRC. It then removes everything up to
 * that frame's end and builds a DataPacket from the verified slice.
 */
package com.jalrilio.library.bluetooth;

import com.jalrilio.library.util.ByteUtils;
import com.jalrilio.library.util.CrcUtils;
import com.jalrilio.library.util.HexPrint;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

class DataPacket implements Serializable {


    public final static short HEAD_REQUEST = (short) 0xAA55;
    public final static short HEAD_RESPONSE = (short) 0xAA5F;
    public final static int LEN_HEAD = 2;
    public final static int LEN_CMD = 1;
    public final static int LEN_LEN = 2;
    public final static int LEN_HEADS = LEN_HEAD + LEN_CMD + LEN_LEN;
    private final static int LEN_CRC = 1;

    public short head;
    public byte cmd;
    public short len;
    public byte[] data;
    public byte crc;

    /**
     * Reads the fields at fixed offsets. The length field sets how many data bytes are taken, and
     * the check byte follows them, so the slice needs LEN_HEADS + len + 1 bytes.
     */
    private DataPacket(byte[] bytes) {
        head = ByteUtils.bytesToShort(ByteUtils.subBytes(0, LEN_HEAD, bytes));
        cmd = bytes[LEN_HEAD];
        len = ByteUtils.bytesToShort(ByteUtils.subBytes(LEN_HEAD + LEN_CMD, LEN_HEADS, bytes));
        data = ByteUtils.subBytes(LEN_HEADS, LEN_HEADS + len, bytes);
        crc = bytes[LEN_HEADS + data.length];
    }

    @Override
    public String toString() {
        return "[" +
                "head=" + HexPrint.shortToHexString(head) +
                ", cmd=" + HexPrint.byteToHexString(cmd) +
                ", len=" + HexPrint.shortToHexString(len) +
                ", data=" + HexPrint.bytesToHexString(data) +
                ", crc=" + HexPrint.byteToHexString(crc) +
                ']';
    }

    static class Handler {


        List<Byte> mBytes = new CopyOnWriteArrayList<>();

        public void addBytes(byte[] bytes) {

            for (byte b : bytes) {
                mBytes.add(b);
            }
        }

        /**
         * Removes bytes from the front one at a time; check never passes more than the buffer
         * size.
         */
        private void removeBytes(int n) {
            for (int i = 0; i < n; i++) {
                mBytes.remove(0);
            }

        }

        /**
         * Tries every start offset i in turn. A wrong head, an incomplete frame or a CRC mismatch
         * moves on to i + 1, so a damaged frame does not hide a later good one.
         */
        private DataPacket check() {
            for (int i = 0; i < mBytes.size(); i++) {
                byte[] bs = new byte[mBytes.size() - i];
                for (int j = 0; j < bs.length; j++) {
                    bs[j] = mBytes.get(j + i);
                }
                if (bs.length >= LEN_HEADS + LEN_CRC) {
                    short head = ByteUtils.bytesToShort(ByteUtils.subBytes(0, LEN_HEAD, bs));

                    // Example: 3 data bytes give len_all 5 + 3 = 8, so bs needs 9 bytes.
                    int len_data = ByteUtils.bytesToShort(ByteUtils.subBytes(LEN_HEAD + LEN_CMD, LEN_HEADS, bs));
                    int len_all = LEN_HEADS + len_data;

                    switch (head) {
                        case HEAD_REQUEST:
                        case HEAD_RESPONSE:
                            if (bs.length >= len_all + LEN_CRC) {

                                byte[] data = ByteUtils.subBytes(LEN_HEADS, len_all, bs);
                                byte crc = bs[LEN_HEADS + data.length];

                                // The CRC covers the command, length and data bytes, not the head.
                                byte[] toCalculate = ByteUtils.subBytes(LEN_HEAD, LEN_HEADS + data.length, bs);
                                if (crc != CrcUtils.crc32(toCalculate)) {
                                    break;
                                }
                                DataPacket dataPacket = new DataPacket(ByteUtils.subBytes(0, LEN_HEADS + data.length + LEN_CRC, bs));
                                // The skipped bytes go with the frame: a frame with 3 data bytes
                                // found at i = 2 removes 2 + 5 + 3 + 1 = 11 bytes.
                                removeBytes(i + LEN_HEADS + data.length + LEN_CRC);
                                return dataPacket;
                            }
                            break;
                    }
                }
            }
            // No packet: the bytes before the first head can start none, so they are dropped.
            int n = 0;
            for (; n + 1 < mBytes.size(); n++) {
                // Joins two bytes high byte first; & 0xFF keeps the second byte's sign out of the
                // high bits. Without a head the loop ends at size - 1, so the last byte is kept as
                // a possible head start.
                short head = (short) (mBytes.get(n) << 8 | mBytes.get(n + 1) & 0xFF);
                if (head == HEAD_REQUEST || head == HEAD_RESPONSE) {
                    break;
                }
            }
            removeBytes(n);
            return null;
        }

        public DataPacket getDataPacket() {
            return check();
        }

        public DataPacket getDataPacket(byte[] bytes) {
            addBytes(bytes);
            return getDataPacket();
        }

        /**
         * Repeats check until it returns null; each hit removes its own bytes, so the loop
         * advances. An empty array means no complete frame was buffered.
         */
        public DataPacket[] getAllDataPackets() {
            ArrayList<DataPacket> datapackets = new ArrayList<>();
            while (true) {
                DataPacket dataPacket = check();
                if (dataPacket != null) {
                    datapackets.add(dataPacket);
                } else {
                    break;
                }
            }
            return datapackets.toArray(new DataPacket[0]);
        }

        public DataPacket[] getAllDataPackets(byte[] bytes) {

            addBytes(bytes);
            return getAllDataPackets();
        }

        @Override
        public String toString() {
            return mBytes.toString();
        }

    }


}
