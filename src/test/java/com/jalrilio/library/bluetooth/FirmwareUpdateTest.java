/*
 * Drives firmware reading, lookup, download and upload through FirmwareUpdateUtils against
 * FakeGattDevice models and a local FirmwareServer, whose URL reaches the library through two
 * system properties. Each test gets its device from connect, which builds a new FakeGattDevice and
 * JalrilioDevice, stores them in the fields and waits for CONNECTED; tearDown then disconnects and
 * shuts down whatever those fields last held. The RAW model goes through getCurrentFirmwareInfo
 * and sendBytesForFirmwareUpdate, and LIGHT_BOOT goes through the variants ending in 2. The tests
 * check the parsed CurrentFirmware and NewestFirmware, the image checksums, the progress reports
 * and what happens when the link drops.
 */
package com.jalrilio.library.bluetooth;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;

import com.jalrilio.library.bluetooth.FakeGattDevice.Model;
import com.jalrilio.library.bluetooth.FirmwareUpdateUtils.CurrentFirmware;
import com.jalrilio.library.bluetooth.FirmwareUpdateUtils.NewestFirmware;
import com.jalrilio.library.bluetooth2.JalrilioDeviceUtilsKt;
import com.jalrilio.library.util.ByteUtilsKt;
import com.jalrilio.library.util.CrcUtils;
import com.jalrilio.library.util.Md5Utils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import firmware.FirmwareServer;

/**
 * The firmware jobs against the stand-in device (stubs/device) and the stand-in firmware server
 * (stubs/firmware-server), which the settings point the library at.
 */
@RunWith(RobolectricTestRunner.class)
public class FirmwareUpdateTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private FirmwareServer server;
    private FakeGattDevice device;
    private JalrilioDevice jd;

    @Before
    public void setUp() throws IOException {
        // The URL is read back from the server rather than built here, so both properties point at
        // whatever address the server ended up on.
        server = new FirmwareServer(0, new File("stubs/firmware-server/files"));
        System.setProperty("jalrilio.firmware.server", server.url());
        System.setProperty("jalrilio.firmware.server.m10", server.url());
    }

    @After
    public void tearDown() {
        // jd and device stay null in a test that never calls connect, such as
        // nothingToReadGivesNull, so each is checked before use.
        if (jd != null) jd.disconnect();
        if (device != null) device.shutdown();
        server.stop();
        // Clearing both properties keeps this server's URL from carrying over into other test
        // classes in the same JVM.
        System.clearProperty("jalrilio.firmware.server");
        System.clearProperty("jalrilio.firmware.server.m10");
    }

    private JalrilioDevice connect(Model model) throws InterruptedException {
        // The BLUETOOTH_CONNECT permission is granted through the Robolectric shadow before any
        // connection is tried.
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT);
        // The last byte of the address is the model ordinal in two hex digits, so ordinal 6 gives
        // 00:11:22:33:55:06 and each model gets its own address.
        device = new FakeGattDevice("00:11:22:33:55:" + String.format("%02X", model.ordinal()), model);
        jd = new JalrilioDevice(app);
        CountDownLatch connected = new CountDownLatch(1);
        // The latch is released by the first CONNECTED callback; the observer stays registered for
        // the rest of the test.
        jd.registerObserver(new JalrilioDevice.Observer() {
            @Override
            public void onConnectionStateChanged(JalrilioDevice d, ConnectionState state) {
                if (state == ConnectionState.CONNECTED) connected.countDown();
            }
        });
        jd.connect(device.getDevice());
        // await returns false if no CONNECTED arrives within 5 seconds, which fails the test at
        // once instead of letting it hang.
        assertTrue(connected.await(5, TimeUnit.SECONDS));
        // This is the same 100 ms settle as in JalrilioDeviceTest.connect, so the device is usable
        // by the time it is returned.
        Thread.sleep(100);
        return jd;
    }

    @Test
    public void readCurrentFirmwareAndAskTheServer() throws InterruptedException {
        // The RAW model answers with a 100-byte block, and both CurrentFirmware and the request
        // string are built from that block.
        byte[] info = FirmwareUpdateUtils.getCurrentFirmwareInfo(connect(Model.RAW));
        assertEquals(100, info.length);
        CurrentFirmware current = new CurrentFirmware(info);
        assertEquals(JalrilioDeviceProfile.DeviceType.AIR, current.mDeviceType);
        assertEquals(1002300, current.version);
        assertEquals(3, current.bootVersion);

        String request = FirmwareUpdateUtils.getNewestFirmwareRequestString(info);
        assertEquals("00000000000051", request.substring(0, 14));
        String version = FirmwareUpdateUtils.getNewestFirmwareVersion(request);
        assertEquals("1.2.307", version);
        // Comparing the converted server version with the device's version is the decision that an
        // update is available.
        assertTrue(FirmwareUpdateUtils.strVerToIntVer(version) > current.version);
        String type = FirmwareUpdateUtils.mozaTypeToString(current.mDeviceType);
        byte[] image = FirmwareUpdateUtils.getNewestFirmwareInfo(request, type);
        // The MD5 of the downloaded image must match the MD5 the server reports for the same
        // request and type, which ties the two lookups together.
        assertEquals(Md5Utils.md5(image), FirmwareUpdateUtils.getNewestFirmwareMd5(request, type));

        NewestFirmware newest = new NewestFirmware(image);
        assertEquals(1002307, newest.version);
        assertTrue(new String(newest.description).startsWith("Air gimbal"));
        // Plate 0 is reported as absent, so the data blocks checked below come from plate 1.
        assertFalse(newest.plates.get(0).exist);
        byte[] block = newest.plates.get(1).blocks.get(0);
        assertEquals(2049, block.length);
        // A block holds 2048 data bytes followed by one check byte, and the check byte must agree
        // with CrcUtils.crc32 over image bytes 512 to 2559, which is exactly 2560 - 512 = 2048
        // bytes.
        assertEquals(CrcUtils.crc32(java.util.Arrays.copyOfRange(image, 512, 2560)), block[2048]);

        // a light in update mode answers the framed request
        jd.disconnect();
        // The first device is shut down before connect runs again, because connect overwrites the
        // device and jd fields and tearDown only sees the last pair.
        device.shutdown();
        // A light in update mode is read with getCurrentFirmwareInfo2, and it reports the same
        // version as the RAW model.
        assertEquals(1002300, new CurrentFirmware(FirmwareUpdateUtils.getCurrentFirmwareInfo2(connect(Model.LIGHT_BOOT))).version);
    }

    @Test
    public void pushImageToRawDevice() throws InterruptedException {
        // This local shadows the jd field, but connect has set the field as well, so tearDown
        // still disconnects it.
        JalrilioDevice jd = connect(Model.RAW);
        String request = FirmwareUpdateUtils.getNewestFirmwareRequestString(FirmwareUpdateUtils.getCurrentFirmwareInfo(jd));
        byte[] image = FirmwareUpdateUtils.getNewestFirmwareInfo(request, "MOZA_Air");
        List<Float> progress = new ArrayList<>();
        // progress::add records every fraction the upload reports, so both the final value and the
        // number of reports can be checked.
        assertTrue(FirmwareUpdateUtils.sendBytesForFirmwareUpdate(jd, new NewestFirmware(image), progress::add));
        assertEquals(1f, progress.get(progress.size() - 1), 0);
        assertEquals(138, progress.size());
        // Reading the version again after the upload shows that the device now reports the version
        // of the pushed image.
        assertEquals(1002307, new CurrentFirmware(FirmwareUpdateUtils.getCurrentFirmwareInfo(jd)).version);

        // an image for a board the device does not have is refused
        image[256 + 10] = 0;
        System.arraycopy(image, 256 + 11, image, 256 + 51, 5);
        image[256 + 50] = 1;
        // The three edits above change the plate layout in the image header; the upload then
        // returns false, and a null progress listener is accepted on that path.
        assertFalse(FirmwareUpdateUtils.sendBytesForFirmwareUpdate(jd, new NewestFirmware(image), null));
    }

    @Test
    public void pushImageToLightInUpdateMode() throws InterruptedException {
        JalrilioDevice jd = connect(Model.LIGHT_BOOT);
        byte[] image = FirmwareUpdateUtils.getNewestFirmwareInfo(
                FirmwareUpdateUtils.getNewestFirmwareRequestString(FirmwareUpdateUtils.getCurrentFirmwareInfo2(jd)), "MOIN_Light");
        NewestFirmware newest = new NewestFirmware(image);
        // A one-element array lets the lambda keep the latest progress value, since a local
        // variable captured by a lambda cannot be reassigned.
        float[] last = {0};
        assertTrue(FirmwareUpdateUtils.sendBytesForFirmwareUpdate2(jd, newest, p -> last[0] = p));
        assertEquals(1f, last[0], 0);
        // The update-mode path finishes with the device reporting the same version as the image.
        assertEquals(newest.version, new CurrentFirmware(FirmwareUpdateUtils.getCurrentFirmwareInfo2(jd)).version);
    }

    @Test
    public void nothingToReadGivesNull() {
        // A JalrilioDevice that was never connected gives null from the framed read instead of
        // throwing.
        assertNull(FirmwareUpdateUtils.getCurrentFirmwareInfo2(new JalrilioDevice(app)));
        // the server has no firmware for this product and answers 404
        assertNull(FirmwareUpdateUtils.getNewestFirmwareVersion("NONE"));
        // Like the version lookup above, the image and MD5 lookups for an unknown product return
        // null.
        assertNull(FirmwareUpdateUtils.getNewestFirmwareInfo("NONE", "NONE"));
        assertNull(FirmwareUpdateUtils.getNewestFirmwareMd5("NONE", "NONE"));
    }

    @Test
    public void updateFailsWhenTheLinkDrops() throws Exception {
        for (Model model : new Model[]{Model.RAW, Model.LIGHT_BOOT}) {
            JalrilioDevice jd = connect(model);
            // An empty request string is still enough to fetch an image, because the server picks
            // it by type name.
            NewestFirmware newest = new NewestFirmware(FirmwareUpdateUtils.getNewestFirmwareInfo("", model == Model.RAW ? "MOZA_Air" : "MOIN_Light"));
            // the device goes out of reach as the first step is written, before it answers
            jd.registerObserver(new JalrilioDevice.Observer() {
                @Override
                public void onSendBytes() {
                    shadowOf(shadowOf(device.getDevice()).getBluetoothGatts().get(0)).notifyDisconnection(device.getDevice().getAddress());
                }
            });
            // The upload runs on its own thread so that get can bound it at 5 seconds; the thread
            // is a daemon, so an upload that never returns cannot keep the JVM alive.
            FutureTask<Boolean> update = new FutureTask<>(() -> model == Model.RAW
                    ? FirmwareUpdateUtils.sendBytesForFirmwareUpdate(jd, newest, null)
                    : FirmwareUpdateUtils.sendBytesForFirmwareUpdate2(jd, newest, null));
            Thread thread = new Thread(update);
            thread.setDaemon(true);
            thread.start();
            // The model name is used as the assertion message, so a failure shows which of the two
            // upload paths returned true.
            assertFalse(model.name(), update.get(5, TimeUnit.SECONDS));
            assertTrue(jd.isDisconnect());
            // The device is shut down at the end of each pass, because the next connect replaces
            // the device field.
            device.shutdown();
        }
    }

    @Test
    public void m10FirmwareMatchesItsMd5() throws IOException {
        byte[] firmware = JalrilioDeviceUtilsKt.getFirmware();
        assertNotNull(firmware);
        // The M10 firmware returned by getFirmware must be byte for byte the file that the server
        // serves from its files directory.
        assertArrayEquals(java.nio.file.Files.readAllBytes(new File("stubs/firmware-server/files/MOZA_M10.bin").toPath()), firmware);
        // The MD5 that getMd5 reports must agree with the MD5 computed from the fetched bytes.
        assertEquals(JalrilioDeviceUtilsKt.getMd5(), ByteUtilsKt.getMd5(firmware));
    }
}
