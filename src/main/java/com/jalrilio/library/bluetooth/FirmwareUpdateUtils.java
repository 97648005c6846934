/*
 * Reads a device's current firmware info, fetches newer firmware and its checksum from a web
 * service, splits the image into plates of blocks that each carry a check byte, and streams them
 * to the device. Two protocols run side by side. The plain methods exchange raw bytes through
 * MyJalrilioDeviceObserver, and the methods ending in 2 wrap each step with Cmd.MOIN builders and
 * read replies as DataPacket through MyJalrilioDevicePacketObserver. Each device method registers
 * its observer, alternates sending with reading replies from a SyncResult that the observer
 * callbacks fill, and unregisters the observer on every return path.
 */
package com.jalrilio.library.bluetooth;

import com.jalrilio.library.util.ByteUtils;
import com.jalrilio.library.util.CrcUtils;
import com.jalrilio.library.util.SyncResult;
import com.jalrilio.library.util.ThreadUtils;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.http.GET;
import retrofit2.http.Query;

public class FirmwareUpdateUtils {


    /**
     * Number of plate-table entries parsed; the update methods index f.plates from 0 to
     * PLATE_NUMBER - 1, so NewestFirmware adds one Plate per entry.
     */
    public static final int PLATE_NUMBER = 6;
    /**
     * Each stored block gets one check byte appended, so it is sent as 2049 bytes.
     */
    public static final int BLOCK_SIZE = 2048;

    /**
     * Reply codes are compared with the first reply byte; only RESPONSE_F aborts an update.
     */
    public static final byte RESPONSE_STOP = 7;
    public static final byte RESPONSE_T = 9;
    public static final byte RESPONSE_F = 10;

    public interface OnFirmwareUpdateProgressChangedListener {
        void onProgressChanged(float progress);//0-1
    }

    private static class MyJalrilioDeviceObserver extends JalrilioDevice.Observer {

        JalrilioDevice mDevice;
        /**
         * receive holds the raw chunks passed in by onReceiveBytes, or null after a disconnect.
         */
        SyncResult<byte[]> receive = new SyncResult<>();
        SyncResult<Void> send = new SyncResult<>();

        public MyJalrilioDeviceObserver(JalrilioDevice device) {
            mDevice = device;
        }

        @Override
        public void onReceiveBytes(byte[] bytes) {
            receive.setResult(bytes);
        }

        @Override
        public void onConnectionStateChanged(ConnectionState state) {
            // no reply comes once the link is down: a waiting reader gets null
            if (state == ConnectionState.DISCONNECT) {
                receive.setResult(null);
            }
        }

        @Override
        public void onSendBytes() {
            // A send that finishes while nothing waits is ignored.
            if (hasWait) {
                send.setResult(null);
                hasWait = false;
            }
        }

        byte[] getBytes() {
            return receive.getResult();
        }

        /**
         * Appends whole chunks until at least n bytes have arrived, so the result can be longer
         * than n: with n = 100 and 40-byte chunks it returns 120 bytes. A null chunk makes it
         * return null and drops what was gathered.
         */
        byte[] getBytes(int n) {
            ArrayList<Byte> bytes = new ArrayList<>();
            while (bytes.size() < n) {
                byte[] chunk = getBytes();
                if (chunk == null) {
                    return null;
                }
                for (byte value: chunk) {
                    bytes.add(value);
                }
            }
            byte[] result = new byte[bytes.size()];
            for (int i = 0; i < bytes.size(); i++) {
                result[i] = bytes.get(i);
            }
            return result;
        }

        boolean hasWait;

        void waitSendSuccess() {
            // hasWait is set before reading the result so that the next onSendBytes completes this
            // wait.
            hasWait = true;
            send.getResult();
        }

        /**
         * Returns null without sending when the device is not connected; otherwise it sends and
         * collects at least n reply bytes.
         */
        byte[] sendBytesForResult(byte[] bytes, int n) {
            if (!mDevice.isConnected()) {
                return null;
            }
            mDevice.getConsole().sendBytes(bytes);
            return getBytes(n);
        }

        /**
         * The reply is the next received chunk, whatever its length.
         */
        byte[] sendBytesForResult(byte[] bytes) {
            if (!mDevice.isConnected()) {
                return null;
            }
            mDevice.getConsole().sendBytes(bytes);
            return getBytes();
        }

        /**
         * No reply is read; the ThreadUtils.sleep call spaces out consecutive sends.
         */
        void sendBytes(byte[] bytes) {
            if (!mDevice.isConnected()) {
                return;
            }
            mDevice.getConsole().sendBytes(bytes);
            ThreadUtils.sleep(8);
        }
    }

    private static class MyJalrilioDevicePacketObserver extends JalrilioDevice.Observer {

        JalrilioDevice mDevice;
        SyncResult<DataPacket> receive = new SyncResult<>();
        SyncResult<Void> send = new SyncResult<>();

        DataPacket.Handler mHandler = new DataPacket.Handler();

        public MyJalrilioDevicePacketObserver(JalrilioDevice device) {
            mDevice = device;
        }

        @Override
        public void onReceiveBytes(byte[] bytes) {
            // Handler keeps partial frames between callbacks, so a frame split over several chunks
            // still comes out whole; each complete packet is passed on in arrival order.
            for (DataPacket dataPacket: mHandler.getAllDataPackets(bytes)) {
                receive.setResult(dataPacket);
            }
        }

        @Override
        public void onConnectionStateChanged(ConnectionState state) {
            if (state == ConnectionState.DISCONNECT) {
                receive.setResult(null);
            }
        }

        @Override
        public void onSendBytes() {
            if (hasWait) {
                send.setResult(null);
                hasWait = false;
            }
        }

        DataPacket getDataPacket() {
            return receive.getResult();
        }

        boolean hasWait;

        /**
         * Returns null without sending when the device is not connected; otherwise the reply is
         * the next whole packet.
         */
        DataPacket sendBytesForResult(byte[] bytes) {
            if (!mDevice.isConnected()) {
                return null;
            }
            mDevice.getConsole().sendBytes(bytes);
            return getDataPacket();
        }

        void sendBytes(byte[] bytes) {
            if (!mDevice.isConnected()) {
                return;
            }
            mDevice.getConsole().sendBytes(bytes);
            ThreadUtils.sleep(8);
        }
    }

    /**
     * Types not listed give null. type must not be null, because switching on a null enum throws
     * NullPointerException.
     */
    public static String mozaTypeToString(JalrilioDeviceProfile.DeviceType type) {
        switch (type) {
            case AIR:
                return "MOZA_Air";
            case MINI_360:
                return "MOZA_Mini360";
            case MINI_C:
                return "MOZA_MiniC";
            case MINI_G:
                return "MOZA_MiniG";
            case AIR_360:
                return "MOZA_Air360";
            case AIR_CROSS:
                return "MOZA_AirCross";
            default:
                return null;
        }
    }

    /**
     * Same mapping with shorter labels; a null type gives an empty string and unlisted types give
     * null.
     */
    public static String mozaTypeToDescription(JalrilioDeviceProfile.DeviceType type) {
        if (type == null) {
            return "";
        }
        switch (type) {
            case AIR:
                return "Air";
            case MINI_360:
                return "Mini360";
            case MINI_C:
                return "MiniC";
            case MINI_G:
                return "MiniG";
            case AIR_360:
                return "Air360";
            case AIR_CROSS:
                return "AirCross";
            default:
                return null;
        }
    }


    /**
     * Packs three dotted numbers into one int: "1.2.307" gives 1 * 1000000 + 2 * 1000 + 307 =
     * 1002307. Fewer than three parts throw ArrayIndexOutOfBoundsException, extra parts are
     * ignored, and non-numeric parts throw NumberFormatException.
     */
    public static int strVerToIntVer(String str) {
        //1.2.307
        String[] strings = str.split("\\.");
        return Integer.parseInt(strings[0]) * 1000000
                + Integer.parseInt(strings[1]) * 1000
                + Integer.parseInt(strings[2]);
    }

    public static class CurrentFirmware {


        /**
         * bytes is assigned before getType runs because getType reads the field. The array must
         * reach 0x60 + 4, that is 100 bytes, which matches the 100 bytes getCurrentFirmwareInfo
         * collects. Each 4-byte field passes through byteOrderTransformation before bytesToInt.
         */
        public CurrentFirmware(byte[] bytes) {
            this.bytes = bytes;
            mDeviceType = getType();
            version = ByteUtils.bytesToInt(ByteUtils.byteOrderTransformation(ByteUtils.subBytes(0x60, 0x60 + 4, bytes)));
            bootVersion = ByteUtils.bytesToInt(ByteUtils.byteOrderTransformation(ByteUtils.subBytes(0x8, 0x8 + 4, bytes)));
        }

        public byte[] bytes;

        public JalrilioDeviceProfile.DeviceType mDeviceType;

        public int version;
        public int bootVersion;

        /**
         * Byte 6 picks the type. For three of its values, byte 38 chooses among three more types.
         * An unlisted value in either byte gives null.
         */
        public JalrilioDeviceProfile.DeviceType getType() {
            switch (bytes[6]) {
                case (byte) 0x81:
                    return JalrilioDeviceProfile.DeviceType.AIR_CROSS;
                case (byte) 0x71:
                    return JalrilioDeviceProfile.DeviceType.AIR_360;
                case (byte) 0x51:
                    return JalrilioDeviceProfile.DeviceType.AIR;
                case (byte) 0x41:
                case (byte) 0x31:
                case (byte) 0x61:
                    switch (bytes[38]) {
                        case (byte) 0x61:
                            return JalrilioDeviceProfile.DeviceType.MINI_360;
                        case (byte) 0x41:
                            return JalrilioDeviceProfile.DeviceType.MINI_C;
                        case (byte) 0x31:
                            return JalrilioDeviceProfile.DeviceType.MINI_G;
                    }
                    break;
            }
            return null;
        }

    }

    /**
     * Retrofit endpoints resolved against the base URL chosen by the fetch methods; the request
     * string goes in the ht query parameter and the type string in info.
     */
    public interface MyService {


        @GET("get_newest_version")
        Call<ResponseBody> get_newest_version(@Query("ht") String key);

        @GET("download_firmware")
        Call<ResponseBody> download_firmware(@Query("ht") String key, @Query("info") String info);

        @GET("get_md5")
        Call<ResponseBody> get_md5(@Query("ht") String key, @Query("info") String info);

    }

    public static class NewestFirmware {

        /**
         * Bytes 0 to 128 are the description, 128 to 132 the version, and 256 to 512 a table of
         * 10-byte plate entries. An entry whose first byte is 1 holds a 4-byte image offset and,
         * in its sixth byte, a block count. For example, plate 2 reads table bytes 20 to 30; with
         * a count of 3 it slices 6144 bytes from the offset and stores three 2049-byte blocks.
         * Absent plates keep an empty block list.
         */
        public NewestFirmware(byte[] bytes) {
            this.bytes = bytes;
            description = ByteUtils.subBytes(0, 128, bytes);
            version = ByteUtils.bytesToInt(ByteUtils.byteOrderTransformation(ByteUtils.subBytes(128, 132, this.bytes)));
            details = ByteUtils.subBytes(256, 512, this.bytes);


            for (int i = 0; i < PLATE_NUMBER; i++) {
                Plate plate = new Plate();
                plate.type = (byte) i;

                byte[] detailOfBlock = ByteUtils.subBytes(10 * i, 10 * i + 10, details);
                if (detailOfBlock[0] == 1) {
                    plate.exist = true;
                    int offset = ByteUtils.bytesToInt(ByteUtils.byteOrderTransformation(ByteUtils.subBytes(1, 1 + 4, detailOfBlock)));
                    // & 0xFF reads the count unsigned, so it ranges from 0 to 255.
                    int blockCount = detailOfBlock[1 + 4] & 0xFF;
                    byte[] bs = ByteUtils.subBytes(offset, offset + BLOCK_SIZE * blockCount, this.bytes);
                    for (int j = 0; j < blockCount; j++) {
                        byte[] block = ByteUtils.subBytes(j * BLOCK_SIZE, (j + 1) * BLOCK_SIZE, bs);
                        byte crc = CrcUtils.crc32(block);
                        plate.blocks.add(ByteUtils.appendBytes(block, ByteUtils.newByteArray(crc)));
                    }
                } else {
                    plate.exist = false;
                }

                // Plates are added in table order, so f.plates.get(i).type equals i.
                plates.add(plate);
            }
        }

        public byte[] bytes;
        public int version;
        public byte[] description;
        public byte[] details;
        public ArrayList<Plate> plates = new ArrayList<>();

        public static class Plate {
            public boolean exist;
            public byte type;
            public ArrayList<byte[]> blocks = new ArrayList<>();
        }
    }


    /**
     * Turns a value from 0 to 15 into an uppercase ASCII hex digit: 0 to 9 add 48 to give '0' to
     * '9', and 10 to 15 add 55, so 11 + 55 = 66, 'B'.
     */
    private static byte toHexDigit(byte nibble) {
        if (nibble >= 0 && nibble <= 9) {
            nibble += 48;
        } else {
            nibble += 55;
        }
        return nibble;
    }


    /**
     * Writes each byte as two uppercase hex digits, high nibble first, so the string is twice as
     * long as b. For example, byte -1 becomes 255 unsigned, with high nibble 15 and low nibble 15,
     * giving "FF".
     */
    public static String getNewestFirmwareRequestString(byte[] b) {
        ArrayList<Byte> bytes = new ArrayList<>();
        for (int i = 0; i < b.length; i++) {

            short s = ByteUtils.signedToUnsigned(b[i]);

            byte high = (byte) (s / 16);

            byte highDigit = toHexDigit(high);
            byte lowDigit = toHexDigit((byte) (s - high * 16));

            bytes.add(highDigit);
            bytes.add(lowDigit);
        }
        StringBuilder stringBuilder = new StringBuilder();
        for (byte bb : bytes) {
            stringBuilder.append((char) bb);
        }
        return stringBuilder.toString();
    }

    public static byte[] getCurrentFirmwareInfo(JalrilioDevice device) {

        MyJalrilioDeviceObserver observer = new MyJalrilioDeviceObserver(device);
        device.registerObserver(observer);
        // Sends a one-byte command over the raw protocol and collects at least 100 reply bytes,
        // enough for CurrentFirmware; the result is null if the device is not connected or
        // disconnects.
        byte[] bytes = observer.sendBytesForResult(ByteUtils.newByteArray((byte) 0x06), 100);
        device.unregisterObserver(observer);
        return bytes;
    }

    public static byte[] getCurrentFirmwareInfo2(JalrilioDevice device) {

        MyJalrilioDevicePacketObserver observer = new MyJalrilioDevicePacketObserver(device);
        device.registerObserver(observer);
        DataPacket dataPacket = observer.sendBytesForResult(Cmd.MOIN.get100bytes());
        // The result is the data of the first packet after the request, or null when the device
        // was not connected or disconnected first.
        byte[] bytes = dataPacket == null ? null : dataPacket.data;
        device.unregisterObserver(observer);
        return bytes;
    }

    public static String getNewestFirmwareVersion(String requestString) {
        try {
            // The server comes from the jalrilio.firmware.server system property, falling back to
            // JalrilioDeviceProfile.HARDWARE_URL. execute runs the call on the current thread. An
            // unsuccessful response has a null body, which gives null here, and so does an
            // IOException.
            ResponseBody body = new Retrofit.Builder()
                    .baseUrl(System.getProperty("jalrilio.firmware.server", JalrilioDeviceProfile.HARDWARE_URL))
                    .build()
                    .create(MyService.class)
                    .get_newest_version(requestString).execute().body();
            return body == null ? null : body.string();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static byte[] getNewestFirmwareInfo(String requestString, String type) {
        try {
            ResponseBody body = new Retrofit.Builder()
                    .baseUrl(System.getProperty("jalrilio.firmware.server", JalrilioDeviceProfile.HARDWARE_URL))
                    .build()
                    .create(MyService.class)
                    .download_firmware(requestString, type).execute().body();
            // The whole image comes back as bytes for NewestFirmware to parse.
            return body == null ? null : body.bytes();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static String getNewestFirmwareMd5(String requestString, String type) {
        try {
            ResponseBody body = new Retrofit.Builder()
                    .baseUrl(System.getProperty("jalrilio.firmware.server", JalrilioDeviceProfile.HARDWARE_URL))
                    .build()
                    .create(MyService.class)
                    .get_md5(requestString, type).execute().body();
            // Returns the checksum text served for the same request string and type.
            return body == null ? null : body.string();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * For each present plate, it sends the plate's type byte and reads a reply, then sends the
     * block count and reads a reply. It then sends every block in 15-byte chunks and reads a reply
     * only after each block's last chunk. After all plates, the version is sent and must be
     * acknowledged. A null reply, or a first reply byte equal to RESPONSE_F, unregisters the
     * observer and returns false.
     */
    public static boolean sendBytesForFirmwareUpdate(JalrilioDevice device, NewestFirmware f, OnFirmwareUpdateProgressChangedListener onFirmwareUpdateProgressChangedListener) {


        MyJalrilioDeviceObserver observer = new MyJalrilioDeviceObserver(device);
        device.registerObserver(observer);


        if (onFirmwareUpdateProgressChangedListener != null) {
            onFirmwareUpdateProgressChangedListener.onProgressChanged(0);
        }

        int bytesAll = 0;
        for (int i = 0; i < f.plates.size(); i++) {
            NewestFirmware.Plate p = f.plates.get(i);
            for (int j = 0; j < p.blocks.size(); j++) {
                byte[] b = p.blocks.get(j);
                // Progress counts 15-byte chunks: a 2049-byte block is 136 full chunks plus one of
                // 9 bytes, 137 in all. Absent plates have no blocks and add nothing.
                int remainder = b.length % 15;
                int count = b.length / 15;
                if (remainder != 0) {
                    count++;
                }
                bytesAll += count;
            }
        }


        int bytesNow = 0;
        for (int i = 0; i < PLATE_NUMBER; i++) {
            NewestFirmware.Plate p = f.plates.get(i);
            if (p.exist) {
                byte[] result = observer.sendBytesForResult(ByteUtils.newByteArray(p.type));
                if (result == null || result[0] == RESPONSE_F) {
                    device.unregisterObserver(observer);
                    return false;
                }


                // The count is sent as one byte and read back with & 0xFF, so counts up to 255
                // survive the cast.
                byte blockCount = (byte) p.blocks.size();
                result = observer.sendBytesForResult(ByteUtils.newByteArray(blockCount));
                if (result == null || result[0] == RESPONSE_F) {
                    device.unregisterObserver(observer);
                    return false;
                }


                for (int j = 0; j < (blockCount & 0xFF); j++) {

                    byte[] b = p.blocks.get(j);
                    int n;
                    if (b.length % 15 == 0) {
                        n = b.length / 15;
                    } else {
                        n = b.length / 15 + 1;
                    }
                    for (int k = 0; k < n; k++) {
                        int ks = k * 15;
                        int ke = ks + 15;
                        boolean isLast = false;
                        // Only a chunk that runs past the block's end counts as last. In a
                        // 2049-byte block that is the 137th chunk of 9 bytes, and it is the only
                        // chunk whose reply is checked.
                        if (ke > b.length) {
                            isLast = true;
                        }
                        if (isLast) {
                            ke = b.length;
                        }
                        byte[] bs = ByteUtils.subBytes(ks, ke, b);
                        if (!isLast) {

                            observer.sendBytes(bs);

                        } else {
                            result = observer.sendBytesForResult(bs);
                            if (result == null || result[0] == RESPONSE_F) {
                                device.unregisterObserver(observer);
                                return false;
                            }
                        }
                        bytesNow++;
                        // When every chunk has gone out, bytesNow equals bytesAll and the listener
                        // receives 1.
                        float ratio = (float) bytesNow / bytesAll;
                        if (onFirmwareUpdateProgressChangedListener != null) {
                            onFirmwareUpdateProgressChangedListener.onProgressChanged(ratio);
                        }
                    }
                }
            }
        }

        // The version int is sent in the byte order given by byteOrderTransformation, the same
        // transform used when versions are read.
        byte[] bs = ByteUtils.byteOrderTransformation(ByteUtils.intToBytes(f.version));


        byte[] result = observer.sendBytesForResult(bs);
        if (result == null || result[0] == RESPONSE_F) {
            device.unregisterObserver(observer);
            return false;
        }

        device.unregisterObserver(observer);
        return true;


    }

    /**
     * Follows the same sequence as sendBytesForFirmwareUpdate, but each message is built by a
     * Cmd.MOIN method and each reply is a whole DataPacket. A step fails on a null reply or when
     * data[0] equals Cmd.MOIN.Ack_F.
     */
    public static boolean sendBytesForFirmwareUpdate2(JalrilioDevice device, NewestFirmware f, OnFirmwareUpdateProgressChangedListener onFirmwareUpdateProgressChangedListener) {


        MyJalrilioDevicePacketObserver observer = new MyJalrilioDevicePacketObserver(device);
        device.registerObserver(observer);


        if (onFirmwareUpdateProgressChangedListener != null) {
            onFirmwareUpdateProgressChangedListener.onProgressChanged(0);
        }

        int bytesAll = 0;
        for (int i = 0; i < f.plates.size(); i++) {
            NewestFirmware.Plate p = f.plates.get(i);
            for (int j = 0; j < p.blocks.size(); j++) {
                byte[] b = p.blocks.get(j);
                int remainder = b.length % 15;
                int count = b.length / 15;
                if (remainder != 0) {
                    count++;
                }
                bytesAll += count;
            }
        }


        int bytesNow = 0;
        for (int i = 0; i < PLATE_NUMBER; i++) {
            NewestFirmware.Plate p = f.plates.get(i);
            if (p.exist) {

                byte[] bytes = Cmd.MOIN.Recv_Iap_Board(p.type);
                DataPacket reply = observer.sendBytesForResult(bytes);
                if (reply == null || reply.data[0] == Cmd.MOIN.Ack_F) {
                    device.unregisterObserver(observer);
                    return false;
                }


                byte blockCount = (byte) p.blocks.size();
                bytes = Cmd.MOIN.REcv_Block_Count(blockCount);
                reply = observer.sendBytesForResult(bytes);
                if (reply == null || reply.data[0] == Cmd.MOIN.Ack_F) {
                    device.unregisterObserver(observer);
                    return false;
                }


                for (int j = 0; j < (blockCount & 0xFF); j++) {

                    byte[] b = p.blocks.get(j);
                    int n;
                    if (b.length % 15 == 0) {
                        n = b.length / 15;
                    } else {
                        n = b.length / 15 + 1;
                    }
                    for (int k = 0; k < n; k++) {
                        int ks = k * 15;
                        int ke = ks + 15;
                        boolean isLast = false;
                        if (ke > b.length) {
                            isLast = true;
                        }
                        if (isLast) {
                            ke = b.length;
                        }
                        byte[] bs = ByteUtils.subBytes(ks, ke, b);
                        // Chunks are cut from the raw block before wrapping, so progress still
                        // counts unwrapped 15-byte chunks.
                        bs = Cmd.MOIN.IAP_Data(bs);
                        if (!isLast) {

                            observer.sendBytes(bs);

                        } else {
                            reply = observer.sendBytesForResult(bs);
                            if (reply == null || reply.data[0] == Cmd.MOIN.Ack_F) {
                                device.unregisterObserver(observer);
                                return false;
                            }
                        }
                        bytesNow++;
                        float ratio = (float) bytesNow / bytesAll;
                        if (onFirmwareUpdateProgressChangedListener != null) {
                            onFirmwareUpdateProgressChangedListener.onProgressChanged(ratio);
                        }
                    }
                }
            }
        }


        // The final step sends the image version through Cmd.MOIN.Soft_Ware, and the method
        // returns true only if the reply is not a failure.
        DataPacket reply = observer.sendBytesForResult(Cmd.MOIN.Soft_Ware(f.version));
        if (reply == null || reply.data[0] == Cmd.MOIN.Ack_F) {
            device.unregisterObserver(observer);
            return false;
        }

        device.unregisterObserver(observer);
        return true;


    }
}
