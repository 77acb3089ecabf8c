/*
 * Defines a server configuration item whose value is a ReplyHintCfgBean holding two reply hint
 * strings.
 */
package com.netease.newsreader.common.serverconfig.item.custom;

import com.google.gson.annotations.SerializedName;
import com.netease.newsreader.common.serverconfig.item.BaseCfgItem;
import com.netease.newsreader.support.IdInterface.IGsonBean;
import com.netease.newsreader.support.IdInterface.IPatchBean;

public class ReplyHintCfgItem extends BaseCfgItem<ReplyHintCfgItem.ReplyHintCfgBean> {

    private static final long serialVersionUID = -3503965747129626510L;

    @Override
    public Class getValueType() {
        return ReplyHintCfgBean.class;
    }

    public static class ReplyHintCfgBean implements IGsonBean, IPatchBean {
        private static final long serialVersionUID = -3262549556803915967L;
        /**
         * Gson maps these fields to the snake-case keys comment_reply_hint and reader_reply_hint
         * instead of the field names.
         */
        @SerializedName("comment_reply_hint")
        public String commentReplyHint;
        @SerializedName("reader_reply_hint")
        public String readerReplyHint;

        public String getCommentReplyHint() {
            return commentReplyHint;
        }

        public void setCommentReplyHint(String commentReplyHint) {
            this.commentReplyHint = commentReplyHint;
        }

        public String getReaderReplyHint() {
            return readerReplyHint;
        }

        public void setReaderReplyHint(String readerReplyHint) {
            this.readerReplyHint = readerReplyHint;
        }

    }
}
