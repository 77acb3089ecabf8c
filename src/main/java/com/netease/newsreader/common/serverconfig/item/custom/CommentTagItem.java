/*
 * Defines the comment-tag config value: a CommentTagEntity of four strings plus a list of
 * CommentTagInfoEntity, each pairing a tag name with a list of column strings.
 */
package com.netease.newsreader.common.serverconfig.item.custom;

import com.netease.newsreader.common.serverconfig.item.BaseCfgItem;
import com.netease.newsreader.support.IdInterface.IGsonBean;
import com.netease.newsreader.support.IdInterface.IPatchBean;

import java.util.List;

/**
 * Config item whose value type is CommentTagEntity, as getValueType reports.
 */
public class CommentTagItem extends BaseCfgItem<CommentTagItem.CommentTagEntity> {

    @Override
    public Class getValueType() {
        return CommentTagEntity.class;
    }

    public static class CommentTagEntity implements IGsonBean, IPatchBean {

        public String type;
        public String tagid;
        public String start;
        public String end;
        /**
         * May be null; getTagsInfo returns this same list, so changes made through it alter the
         * bean.
         */
        public List<CommentTagInfoEntity> tagsInfo;

        public List<CommentTagInfoEntity> getTagsInfo() {
            return tagsInfo;
        }
    }

    public static class CommentTagInfoEntity implements IGsonBean, IPatchBean {

        public String tagName;
        /**
         * Likewise returned by reference from getColumns, and null when never set.
         */
        public List<String> columns;

        public String getTagName() {
            return tagName;
        }

        public List<String> getColumns() {
            return columns;
        }
    }
}
