/*
 * Pairs a network item of any type with local UI state for one row of a special-topic list. The
 * local state is always an AbSpecialUILocalData subclass. That base class records the row's
 * position in the raw data list and a separately settable visible position, and it exposes the
 * view type a list adapter can switch on. Most subclasses return a fixed view type (1000 to 1007,
 * but not 1005), two store one passed in by the caller, and some carry extra per-row state such as
 * a PK choice, a vote cache or a timeline position.
 */
package com.netease.newsreader.newarch.news.newspecial.bean;

import com.netease.newsreader.common.base.list.IListBean;
import com.netease.newsreader.support.IdInterface.IPatchBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 包含NetBean数据和本地数据
 */
public class NewSpecialContentBean<NetBean, LocalData extends NewSpecialContentBean.AbSpecialUILocalData> implements IListBean {

    static final long serialVersionUID = 1349545216834233500L;

    /**
     * Raw item as received; it is not checked on set and stays null until setNetData is called.
     */
    private NetBean netData;
    /**
     * The bound on LocalData lets callers read the view type and both indexes without a cast; null
     * until setLocalData is called.
     */
    private LocalData localData;

    public NetBean getNetData() {
        return netData;
    }

    public void setNetData(NetBean netData) {
        this.netData = netData;
    }

    public LocalData getLocalData() {
        return localData;
    }

    public void setLocalData(LocalData localData) {
        this.localData = localData;
    }

    /**
     * Base for every row's local state; the subclasses that fix their view type all return
     * different values, so an adapter can tell them apart.
     */
    public static abstract class AbSpecialUILocalData implements IPatchBean {
        static final long serialVersionUID = -3152764951531710059L;

        /**
         * 原始数据列表中的index
         */
        private int index;
        /**
         * 可展示的index
         */
        private int visibleIndex;

        /**
         * Fixed by most subclasses; the simple and unspecific subclasses instead return whatever
         * value their constructor received.
         */
        public abstract int getItemViewType();

        /**
         * index is set only here and has no setter, while visibleIndex starts at 0 and must be set
         * separately once the shown position is known.
         */
        public AbSpecialUILocalData(int index) {
            this.index = index;
        }

        public int getIndex() {
            return index;
        }

        public void setVisibleIndex(int visibleIndex) {
            this.visibleIndex = visibleIndex;
        }

        public int getVisibleIndex() {
            return visibleIndex;
        }
    }

    /**
     * 专题的简单类型，不需要特殊添加LocalData字段
     */
    public static class SimpleSpecialUILocalData extends AbSpecialUILocalData {

        static final long serialVersionUID = -592568263515575083L;

        private int itemViewType;

        /**
         * Takes the view type from the caller; for example, the content creator passes 1005 for a
         * doc that has a cycle list.
         */
        public SimpleSpecialUILocalData(int itemViewType, int index) {
            super(index);
            this.itemViewType = itemViewType;
        }

        @Override
        public int getItemViewType() {
            return itemViewType;
        }
    }

    /**
     * 专题的未知类型
     */
    public static class UnspecificSpecialUILocalData extends AbSpecialUILocalData {

        static final long serialVersionUID = 7727334831603864217L;

        private int itemViewType;

        /**
         * Holds whatever show style the caller resolved for an item with no special local data;
         * the value is not checked here.
         */
        public UnspecificSpecialUILocalData(int itemViewType, int index) {
            super(index);
            this.itemViewType = itemViewType;
        }

        @Override
        public int getItemViewType() {
            return itemViewType;
        }
    }

    public static class SpecialUIEditorData extends AbSpecialUILocalData {

        static final long serialVersionUID = 2359883374958856177L;

        private String editor;

        public SpecialUIEditorData(String editor, int index) {
            super(index);
            this.editor = editor;
        }

        @Override
        public int getItemViewType() {
            // Fixed view type for an editor row; the editor string is kept as given, null
            // included.
            return 1000;
        }

        public String getEditor() {
            return editor;
        }
    }

    public static class SpecialUIIndexData extends AbSpecialUILocalData {

        static final long serialVersionUID = -6906154921240973001L;

        private String indexString;

        public SpecialUIIndexData(String indexString, int index) {
            super(index);
            this.indexString = indexString;
        }

        @Override
        public int getItemViewType() {
            return 1001;
        }

        public String getIndexString() {
            return indexString;
        }
    }

    public static class SpecialUIPKData extends AbSpecialUILocalData {

        static final long serialVersionUID = -2961127944837805649L;

        /**
         * -1 means no option is recorded; otherwise it is 0 or 1, the position of the chosen
         * option among the first two vote items.
         */
        private int tag = -1;

        @Override
        public int getItemViewType() {
            return 1002;
        }

        public SpecialUIPKData(int index) {
            super(index);
        }

        public int getTag() {
            return tag;
        }

        public void setTag(int tag) {
            this.tag = tag;
        }
    }

    public static class SpecialVoteData extends AbSpecialUILocalData {

        static final long serialVersionUID = 4143266998011384183L;

        /**
         * Starts empty and has no setter, so callers fill the list in place through the getter.
         */
        private List<String> voteItemCache = new ArrayList<>();
        private boolean showAnimation = false;//是否显示投票结果之后的百分比动画
        /**
         * Boxed so that null can mean not yet known; because setVote takes a primitive, once it is
         * set it can only be true or false again, never null.
         */
        private Boolean isVote = null;// 是否投过票

        @Override
        public int getItemViewType() {
            return 1003;
        }

        public SpecialVoteData(int index) {
            super(index);
        }

        public List<String> getVoteItemCache() {
            return voteItemCache;
        }

        public boolean isShowAnimation() {
            return showAnimation;
        }

        public void setShowAnimation(boolean showAnimation) {
            this.showAnimation = showAnimation;
        }

        /**
         * May return null; unboxing the result into a boolean without a check throws
         * NullPointerException.
         */
        public Boolean isVote() {
            return isVote;
        }

        public void setVote(boolean vote) {
            isVote = vote;
        }
    }

    public static class SpecialUITimelineData extends AbSpecialUILocalData {

        static final long serialVersionUID = -7236910082300951430L;

        private boolean isLastItem;
        /**
         * Position within the index group, kept apart from the data index that the constructor
         * passes to the base class.
         */
        private int positionInIndex;
        /**
         * Optional link to a more row; it stays null unless setMoreInfo is called.
         */
        private SpecialUIMoreData moreInfo;

        @Override
        public int getItemViewType() {
            return 1004;
        }

        /**
         * isLastItem is worked out by the caller; for example, with 5 docs, position 4 is passed
         * as true.
         */
        public SpecialUITimelineData(int positionInData, int positionInIndex, boolean isLastItem) {
            super(positionInData);
            this.positionInIndex = positionInIndex;
            this.isLastItem = isLastItem;
        }

        public SpecialUIMoreData getMoreInfo() {
            return moreInfo;
        }

        public void setMoreInfo(SpecialUIMoreData moreInfo) {
            this.moreInfo = moreInfo;
        }

        public int getPositionInIndex() {
            return positionInIndex;
        }

        public void setPositionInIndex(int positionInIndex) {
            this.positionInIndex = positionInIndex;
        }

        public boolean isLastItem() {
            return isLastItem;
        }

        public void setIsLastItem(boolean isLastItem) {
            this.isLastItem = isLastItem;
        }
    }

    public static class SpecialUIMoreData extends AbSpecialUILocalData {

        static final long serialVersionUID = -2781273945882407816L;

        /**
         * Free-form type string, null until setType is called.
         */
        private String type;

        public SpecialUIMoreData(int index) {
            super(index);
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getType() {
            return type;
        }

        @Override
        public int getItemViewType() {
            return 1006;
        }
    }

    public static class SpecialUIDividerData extends AbSpecialUILocalData {

        static final long serialVersionUID = -3529309980359720636L;

        @Override
        public int getItemViewType() {
            return 1007;
        }

        /**
         * Divider rows carry no data beyond their index.
         */
        public SpecialUIDividerData(int index) {
            super(index);
        }
    }
}
