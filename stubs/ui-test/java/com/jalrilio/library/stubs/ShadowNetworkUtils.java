/*
 * Stand-in for the one reachability call of NetworkStateListener: utilcode's
 * NetworkUtils.isAvailable() looks up and pings public hosts, which no run here may reach. This
 * Robolectric shadow instead opens a TCP connection to the address in the system property
 * "network.probe" (host:port, e.g. a server a test runs on 127.0.0.1); no property means offline.
 */
package com.jalrilio.library.stubs;

import com.blankj.utilcode.util.NetworkUtils;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;

@Implements(NetworkUtils.class)
public class ShadowNetworkUtils {

    @Implementation
    public static boolean isAvailable() {
        String probe = System.getProperty("network.probe");
        if (probe == null) {
            return false;
        }
        int colon = probe.lastIndexOf(':');
        try (Socket socket = new Socket()) {
            socket.connect(new InetSocketAddress(probe.substring(0, colon), Integer.parseInt(probe.substring(colon + 1))), 1000);
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
