/*
 * Picks the fastest reachable servers from a candidate list by racing a TCP connect to each
 * candidate's host on one thread per candidate, using port 1935 for rtmp URLs and 80 otherwise.
 * chooseServer resets availableList and startTime before starting the threads, which read both. It
 * then waits on firstLock for the first connect and on nextLock for later ones. The threads update
 * availableList, connectedCount and firstConnectTime under listLock, and chooseServer scores and
 * sorts the survivors under the same lock.
 */
package com.netease.neliveplayer.proxy.gslb;

import com.netease.neliveplayer.util.log.DebugLog;
import com.netease.neliveplayer.util.log.InfoLog;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketAddress;
import java.net.URI;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

public final class ServerChooser {

    private final String tag = "ServerChoose";

    private final int rtmpPort = 1935;
    private final int httpPort = 80;
    /**
     * Connect timeout, and also the limit, measured from chooseServer's start, beyond which a
     * connect is dropped.
     */
    private final int timeoutMs = 5000;
    /**
     * Extra acceptance window per connect after the first, and the length of each wait step in
     * chooseServer.
     */
    private final int waitStepMs = 50;

    List<ChooseCandidate> availableList;

    long startTime = 0L;

    /**
     * Time of the first accepted connect; later connects are measured against it.
     */
    volatile long firstConnectTime = 0L;

    /**
     * Empty arrays used only as monitors: listLock guards the list and counters, and firstLock and
     * nextLock carry the notifications to chooseServer.
     */
    final byte[] listLock = new byte[0];
    final byte[] firstLock = new byte[0];
    final byte[] nextLock = new byte[0];

    /**
     * Counts connects that came back within the timeout, including those later dropped for missing
     * the window. It is volatile so chooseServer can read it without holding listLock.
     */
    volatile int connectedCount = 0;

    // Connects to a candidate and records it if it answers in time.
    private final class TestRtmpThread extends Thread {
        ChooseCandidate candidate;

        TestRtmpThread(ChooseCandidate candidate) {
            this.candidate = candidate;
            this.setName("TestRtmpThread_" + candidate.url);
        }

        public void run() {
            InfoLog.log("ServerChoose", "start testrtmpUrl thread: " + this.getName());
            Socket socket = null;

            try {
                // A URL that fails to parse or connect throws, is logged below, and never reaches
                // availableList.
                URI uri = new URI(this.candidate.url);
                SocketAddress port;
                if ("rtmp".equals(uri.getScheme())) {
                    port = new InetSocketAddress(uri.getHost(), rtmpPort);
                } else {
                    port = new InetSocketAddress(uri.getHost(), httpPort);
                }

                socket = new Socket();
                socket.connect(port, timeoutMs);

                synchronized(listLock) {
                    if (socket.isConnected()) {
                        long curTime = System.currentTimeMillis();
                        // Measured from chooseServer's start, not this thread's, so thread
                        // start-up delay counts against the candidate.
                        long useTime = curTime - startTime;
                        if (useTime > (long)timeoutMs) {
                            DebugLog.log(ServerChooser.this.tag, "connect back : " + this.candidate.url + " after " + timeoutMs + "ms so drop it use time: " + useTime);
                        } else {
                            connectedCount += 1;
                            if (availableList.isEmpty()) {
                                firstConnectTime = curTime;
                                this.candidate.useTime = (int)useTime;
                                availableList.add(this.candidate);
                                InfoLog.log(ServerChooser.this.tag, "first connect back : " + this.candidate.url + " add mAvailableList use time: " + useTime);
                                synchronized(firstLock) {
                                    InfoLog.log(ServerChooser.this.tag, "first connect back notify");
                                    // If this notify comes before chooseServer starts waiting,
                                    // connectedCount is already set and that wait is skipped.
                                    firstLock.notify();
                                }
                            } else {
                                DebugLog.log(ServerChooser.this.tag, "connect back : " + this.candidate.url + " use time: " + useTime);
                                long preOneUseTime = curTime - firstConnectTime;
                                // The window grows by 50 ms per connect back so far. Example: the
                                // second connect (count 2) must land within 50 ms of the first,
                                // and the fourth within 150 ms. A dropped connect still raises the
                                // count.
                                long limitDuration = (long)((connectedCount - 1) * waitStepMs);
                                if (preOneUseTime <= limitDuration) {
                                    this.candidate.useTime = (int)useTime;
                                    availableList.add(this.candidate);
                                    InfoLog.log(ServerChooser.this.tag, "connect back after preOne in " + waitStepMs + "ms so add mAvailableList after first: " + preOneUseTime);
                                } else {
                                    InfoLog.log(ServerChooser.this.tag, "connect back after preOne out off " + waitStepMs + "ms so drop it after first: " + preOneUseTime);
                                }

                                // Notified whether or not the candidate was kept, so
                                // chooseServer's current 50 ms step ends early.
                                synchronized(nextLock) {
                                    InfoLog.log(ServerChooser.this.tag, "next connect back notify");
                                    nextLock.notify();
                                }
                            }
                        }
                    }
                }
            } catch (Exception e) {
                DebugLog.logException("ServerChoose", "create testrtmpUrl thread: " + this.getName(), e);
            } finally {
                if (socket != null) {
                    try {
                        socket.close();
                    } catch (IOException closeError) {
                        closeError.printStackTrace();
                    }
                }

            }

        }
    }

    public ServerChooser() {
    }

    /**
     * Threads are started and never joined, so connects may still finish after this returns. If
     * nothing connects in time, the step waits below are skipped altogether.
     */
    final List<ChooseCandidate> chooseServer(List<ChooseCandidate> candidateList) {
        DebugLog.log("ServerChoose", "startChoose");
        this.availableList = new ArrayList<>();
        ServerChooser.ChooseCandidate choosedServer = null;
        this.startTime = System.currentTimeMillis();
        int candidateSize = candidateList.size();
        Iterator<ChooseCandidate> candidateIterator = candidateList.iterator();

        while(candidateIterator.hasNext()) {
            ServerChooser.ChooseCandidate candidate = candidateIterator.next();
            ServerChooser.TestRtmpThread thread = new ServerChooser.TestRtmpThread(candidate);
            thread.start();
        }

        synchronized(this.firstLock) {
            try {
                DebugLog.log("ServerChoose", "wait first in: " + this.timeoutMs + " ms");
                // Waits up to 5000 ms for the first connect to come back, unless one already has.
                if (this.connectedCount == 0) {
                    this.firstLock.wait((long)this.timeoutMs);
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        if (this.connectedCount != 0) {
            int i = 0;

            // Example: with 4 candidates it waits up to 3 steps, 150 ms in all. Each notify from a
            // later connect cuts a step short, so the real wait can be much less.
            while(i < candidateSize - 1) {
                synchronized(this.nextLock) {
                    try {
                        DebugLog.log("ServerChoose", "wait next in: " + this.waitStepMs + " ms");
                        this.nextLock.wait((long)this.waitStepMs);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }

                ++i;
            }
        }

        List<ChooseCandidate> result;
        synchronized(this.listLock) {
            if (!this.availableList.isEmpty()) {
                Iterator<ChooseCandidate> availableIterator = this.availableList.iterator();

                while(true) {
                    // score grows with priority and shrinks with connect time
                    while(availableIterator.hasNext()) {
                        ServerChooser.ChooseCandidate candidate = availableIterator.next();
                        // Integer division. Example: priority 1 at 40 ms scores 125 and priority 2
                        // at 100 ms scores 100. A useTime of 0 (a connect under 1 ms) counts as 1 ms.
                        int score = this.timeoutMs * candidate.priority / Math.max(1, candidate.useTime);
                        // sn keeps the score on each candidate so the sort below can use it.
                        // choosedServer ends as the first candidate with the highest score and is
                        // only logged.
                        candidate.sn = score;
                        if (choosedServer == null) {
                            candidate.sn = score;
                            choosedServer = candidate;
                        } else if (score > choosedServer.sn) {
                            candidate.sn = score;
                            choosedServer = candidate;
                        }
                    }

                    if (choosedServer != null) {
                        // Orders by score, highest first, and breaks ties by higher priority, so
                        // the returned list starts with the best candidate.
                        Collections.sort(this.availableList, new Comparator<ChooseCandidate>() {
                            public int compare(ChooseCandidate first, ChooseCandidate second) {
                                int result = second.sn - first.sn;
                                if (result == 0) {
                                    result = second.priority - first.priority;
                                }

                                return result;
                            }
                        });

                        availableIterator = this.availableList.iterator();

                        while(availableIterator.hasNext()) {
                            ServerChooser.ChooseCandidate item = availableIterator.next();
                            DebugLog.log("ServerChoose", "gslb startChoose ，mAvailableList: " + item.toString());
                        }
                    }
                    break;
                }
            }
            // The copy is taken under listLock, so threads still adding after the wait cannot
            // change the returned list.
            result = new ArrayList<>(this.availableList);
        }

        long useTime = System.currentTimeMillis() - this.startTime;
        DebugLog.log("ServerChoose", "finally choose: " + choosedServer + "  total useTime: " + useTime);
        return result;
    }

    /**
     * One server to try: its URL and a scoring weight, plus results filled in by the chooser
     * (useTime in ms from the start, and sn as the score).
     */
    public static final class ChooseCandidate {
        public String url;
        public int priority;
        public int useTime;
        public NEGslbOutParam.CND_TYPE cndType;
        public NEGslbOutParam.SourceType sourceType;
        public int sn;

        public ChooseCandidate() {
            // Priority defaults to 1, so an unset priority scores as a plain inverse of connect
            // time; for example, 50 ms gives 100.
            this.priority = 1;
            this.cndType = NEGslbOutParam.CND_TYPE.NULL;
            this.sourceType = NEGslbOutParam.SourceType.unknown;
        }

        @Override
        public final String toString() {
            return String.format(Locale.getDefault(), "url:%s, priority:%d, useTime:%d, sn:%d,", url, priority, useTime, sn);
        }
    }
}
