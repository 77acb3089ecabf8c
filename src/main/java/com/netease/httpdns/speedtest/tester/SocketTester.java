/*
 * Times a TCP connect to port 80 on the host with a five-second timeout, returning elapsed
 * milliseconds, or -1 on any IOException.
 */
package com.netease.httpdns.speedtest.tester;

import com.netease.httpdns.speedtest.SpeedTester;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;

public class SocketTester extends SpeedTester {

    @Override
    public boolean isAvailable() {
        return true;
    }

    @Override
    public int getPriority() {
        // Higher than PingTester's 0, so SpeedTestSelector tries it first.
        return 10;
    }

    @Override
    public int measureRtt(String host) {
        Socket socket = null;
        try {
            long startTs = System.currentTimeMillis();
            socket = new Socket();
            socket.connect(new InetSocketAddress(host, 80), 5 * 1000);
            long endTs = System.currentTimeMillis();
            return (int) (endTs - startTs);
        } catch (IOException e) {
            e.printStackTrace();
            return -1;
        } finally {
            if (socket != null) {
                try {
                    // Closed in finally, so the socket is released whether the connect succeeded
                    // or failed.
                    socket.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
