/*
 * Tests two parts of the JaCoCo agent runtime. ClassFileDumper writes a class's bytes under its
 * package path in a folder, with the CRC64 class id in the file name, and writes nothing when it
 * has no location. JmxRegistration registers an agent with the platform MBean server under
 * org.jacoco:type=Runtime, and calling it removes that registration.
 */
package org.jacoco.agent.rt.internal_43f5073;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.lang.management.ManagementFactory;
import java.lang.reflect.Proxy;
import java.nio.file.Files;

import javax.management.MBeanServer;
import javax.management.ObjectName;

import org.jacoco.agent.rt.IAgent;
import org.jacoco.agent.rt.internal_43f5073.core.internal.data.CRC64;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class CoverageAgentTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void dumperWritesClassUnderItsPackageWithCrc64Name() throws Exception {
        byte[] data = {1, 2, 3, 4};
        new ClassFileDumper(folder.getRoot().getPath()).dump("com/example/Foo", data);
        // For class com/example/Foo the file is com/example/Foo.<class id as 16 zero-padded hex
        // digits>.class inside the folder.
        File file = new File(folder.getRoot(), String.format("com/example/Foo.%016x.class", CRC64.classId(data)));
        assertArrayEquals(data, Files.readAllBytes(file.toPath()));
    }

    @Test
    public void dumperWithoutLocationWritesNothing() throws Exception {
        new ClassFileDumper(null).dump("Foo", new byte[]{1});
        // Looks in the working directory, where a write of Foo with no location would have landed.
        assertFalse(new File("Foo." + String.format("%016x", CRC64.classId(new byte[]{1})) + ".class").exists());
    }

    @Test
    public void jmxRegistrationRegistersAgentAndCallRemovesIt() throws Exception {
        // The agent is a proxy that answers null to every call; the test checks only that it is
        // registered and unregistered.
        IAgent agent = (IAgent) Proxy.newProxyInstance(IAgent.class.getClassLoader(), new Class<?>[]{IAgent.class},
                (proxy, method, args) -> null);
        MBeanServer server = ManagementFactory.getPlatformMBeanServer();
        ObjectName name = new ObjectName("org.jacoco:type=Runtime");
        JmxRegistration registration = new JmxRegistration(agent);
        assertTrue(server.isRegistered(name));
        registration.call();
        assertFalse(server.isRegistered(name));
    }
}
