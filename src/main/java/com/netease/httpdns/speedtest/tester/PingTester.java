/*
 * Measures reachability with the system ping command, run through Runtime.exec. The time returned
 * is wall-clock time from launching the process to its exit, not the RTT that ping prints. A reply
 * is recognised by the text "bytes from " in standard output, and measureRtt turns any exception
 * into -1.
 */
package com.netease.httpdns.speedtest.tester;

import android.text.TextUtils;

import com.netease.httpdns.speedtest.SpeedTester;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class PingTester extends SpeedTester {

    @Override
    public boolean isAvailable() {
        return true;
    }

    @Override
    public int getPriority() {
        // Lowest priority, so SpeedTestSelector tries it after SocketTester.
        return 0;
    }

    @Override
    public int measureRtt(String host) {
        try {
            // Sends one packet (-c1) with a one-byte payload (-s1) and a one-second deadline
            // (-w1).
            int runtime = PingExecutor.ping("ping -c1 -s1 -w1 " + host);
            return runtime;
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
    }

    public static class PingExecutor {

        /**
         * 返回执行 ping 命令所用的时间, 单位毫秒, 值为负表示不可达
         */
        public static int ping(String cmd) throws IOException, InterruptedException {
            StringBuilder sb = new StringBuilder();
            Runtime run = Runtime.getRuntime();
            cmd = cmd.trim();
            long startTs = System.currentTimeMillis();
            Process process = run.exec(cmd);
            try {
            process.waitFor();
            long endTs = System.currentTimeMillis();

            InputStream in = process.getInputStream();
            BufferedReader reader = new BufferedReader(new InputStreamReader(in));
            String line = null;
            while ((line = reader.readLine()) != null) {
                // Lines are joined with no separator; only whether the marker text is present
                // matters.
                sb.append(line);
            }
            reader.close();
            String result = sb.toString().toLowerCase().trim();
            boolean pingReply = isPingReply(result);
            if (pingReply) {
                return (int) (endTs - startTs);
            } else {
                return -1;
            }
            } finally {
                // Runs on every exit path, including exceptions, and releases all three streams
                // before killing the process.
                closeQuietly(process.getInputStream());
                closeQuietly(process.getErrorStream());
                closeQuietly(process.getOutputStream());
                process.destroy();
            }
        }

        private static void closeQuietly(Closeable c) {
            try {
                c.close();
            } catch (IOException ignored) {
            }
        }

        private static boolean isPingReply(String content) {
            // indexOf > 0 requires the marker to come after at least one character, so a match at
            // position 0 does not count.
            return (!TextUtils.isEmpty(content)) && content.indexOf("bytes from ") > 0;
        }
    }
}
