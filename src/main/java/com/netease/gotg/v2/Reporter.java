/*
 * Sink for GotG2: enqueue receives each event change, flush requests upload.
 */
package com.netease.gotg.v2;

public interface Reporter {
    void enqueue(GotG2.Event event);

    void flush();
}
