package com.netease.cm.core.event;

/**
 * Gives data sets for events and answers.
 */
public class NTDataSetPool {
    private static final NTDataSetPool instance = new NTDataSetPool();

    public static NTDataSetPool getInstance() {
        return instance;
    }

    public NTDataSet obtain() {
        return new NTDataSet();
    }
}
