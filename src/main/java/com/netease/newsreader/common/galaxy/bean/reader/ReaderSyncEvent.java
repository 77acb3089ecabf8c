/*
 * Reports an id with a type under SYNC. READER_SYNC_TYPE_COMMENT and READER_SYNC_TYPE_REC are the
 * provided type values, but any string is accepted.
 */
package com.netease.newsreader.common.galaxy.bean.reader;

import com.netease.newsreader.common.galaxy.bean.base.BaseColumnEvent;

public class ReaderSyncEvent extends BaseColumnEvent {
    public static final String READER_SYNC_TYPE_COMMENT = "tie";
    public static final String READER_SYNC_TYPE_REC = "rec";
    static final long serialVersionUID = -4242521371968007992L;
    /**
     * type and id are package-private, unlike the private fields of the other events, so classes
     * in this package can read or change them directly.
     */
    String type;
    String id;

    public ReaderSyncEvent(String id, String type) {
        this.type = type;
        this.id = id;
    }

    @Override
    protected String getEventId() {
        return "SYNC";
    }
}
