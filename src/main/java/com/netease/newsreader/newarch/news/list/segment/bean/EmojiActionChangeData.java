/*
 * Immutable patch bean that pairs a document id with an emoji type for one changed emoji reaction;
 * after construction the fields are only read through getters.
 */
package com.netease.newsreader.newarch.news.list.segment.bean;

import com.netease.newsreader.support.IdInterface.IPatchBean;

/**
 * Emoji表态发生变化时的数据
 */
public class EmojiActionChangeData implements IPatchBean {

    /**
     * A fixed serial version keeps serialized instances readable as long as the field layout stays
     * the same.
     */
    static final long serialVersionUID = 1261852007735830171L;

    private String docid;//docid
    private int emojiType;//类型
    private int actionType;

    public EmojiActionChangeData(String docId, int emojiType) {
        this.docid = docId;
        this.emojiType = emojiType;
    }

    public String getDocid() {
        return docid;
    }

    public int getEmojiType() {
        return emojiType;
    }

    public int getActionType() {
        return actionType;
    }
}
