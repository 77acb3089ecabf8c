/*
 * Holds the bottom navigation activity entry as a type code plus an untyped data object, which is
 * either an image bean or a frame animation bean. Each setter checks its required strings and
 * falls back to the no-data state when one is empty, setting type and data together. Readers such
 * as MainNaviActivityView switch on getType and cast getData to the matching nested class.
 */
package com.netease.nr.biz.navi;

import android.text.TextUtils;
import android.view.View;

import com.netease.newsreader.support.IdInterface.IGsonBean;
import com.netease.newsreader.support.IdInterface.IPatchBean;

/**
 * 底部导航活动icon数据结构
 */
public class NaviActivityBean implements IGsonBean, IPatchBean {
    /**
     * Type codes stored in type: data holds a NaviActivityImageBean for 1, a
     * NaviActivityFrameAnimBean for 2, and null for -1.
     */
    static final int NAVI_ACTIVITY_TYPE_IMAGE = 1;
    static final int NAVI_ACTIVITY_TYPE_FRAME_ANIM = 2;
    static final int NAVI_ACTIVITY_NO_DATA = -1;

    private int type;
    private Object data;

    /**
     * A new bean starts in the no-data state until one of the setters succeeds.
     */
    public NaviActivityBean() {
        setNoData();
    }

    private void setNoData() {
        type = NAVI_ACTIVITY_NO_DATA;
        data = null;
    }

    /**
     * Returns false for the no-data type or for a null data object.
     */
    @SuppressWarnings("RedundantIfStatement")
    public boolean hasValidData() {
        if (type == NAVI_ACTIVITY_NO_DATA) {
            return false;
        }
        if (data == null) {
            return false;
        }
        return true;
    }

    /**
     * Package-private, so only classes in this package read the raw type and data; callers check
     * the type before casting data.
     */
    int getType() {
        return type;
    }

    Object getData() {
        return data;
    }

    public void setImageData(String tag, String name, String imgurl, String imgurlNight, String url, boolean urlMacroReplace,
                             View.OnClickListener onClickListener) {
        // An empty tag or url clears any earlier data instead of keeping it. The name and both
        // image URLs may be empty.
        if (TextUtils.isEmpty(tag) || TextUtils.isEmpty(url)) {
            setNoData();
            return;
        }
        type = NAVI_ACTIVITY_TYPE_IMAGE;
        data = new NaviActivityImageBean(tag, name, imgurl, imgurlNight, url, urlMacroReplace, onClickListener);
    }

    public void setFrameAnimData(String skipUrl, boolean urlMacroReplace, String cachedFrameAnimDir, String id) {
        // An empty skip URL or cache directory resets the bean to no data; id may be empty.
        if (TextUtils.isEmpty(skipUrl) || TextUtils.isEmpty(cachedFrameAnimDir)) {
            setNoData();
            return;
        }
        type = NAVI_ACTIVITY_TYPE_FRAME_ANIM;
        data = new NaviActivityFrameAnimBean(skipUrl, urlMacroReplace, cachedFrameAnimDir, id);
    }

    /**
     * The private constructor means only the enclosing class creates it, through setImageData, and
     * no setters change it afterwards.
     */
    static class NaviActivityImageBean implements IGsonBean, IPatchBean {
        private String tag;
        private String name;
        private String imgurl;
        private String imgurlNight;
        private String url;

        /**
         * Optional extra click action, which may be null.
         */
        private View.OnClickListener onClickAction;
        private boolean urlMacroReplace;

        private NaviActivityImageBean(String tag, String name, String imgurl, String imgurlNight, String url, boolean urlMacroReplace,
        		View.OnClickListener onClickAction) {
            this.tag = tag;
            this.name = name;
            this.imgurl = imgurl;
            this.imgurlNight = imgurlNight;
            this.url = url;
            this.onClickAction = onClickAction;
            this.urlMacroReplace = urlMacroReplace;
        }

        public String getTag() {
            return tag;
        }
        
        public String getName() {
            return name;
        }

        public String getImgurl() {
            return imgurl;
        }

        public String getImgurlNight() {
            return imgurlNight;
        }

        public String getUrl() {
            return url;
        }

        public View.OnClickListener getOnClickAction() {
			return onClickAction;
		}

		public boolean isUrlMacroReplace() {
            return urlMacroReplace;
        }
    }

    /**
     * Data for a frame animation entry: the click URL, the directory of cached frames that the
     * view loads from, and an id used as the event tag.
     */
    static class NaviActivityFrameAnimBean implements IGsonBean, IPatchBean {
    	private String skipUrl;
    	private String cachedFrameAnimDir;
        private boolean urlMacroReplace;
        private String id;

        public NaviActivityFrameAnimBean(String skipUrl, boolean urlMacroReplace, String cachedFrameAnimDir, String id) {
            this.skipUrl = skipUrl;
            this.cachedFrameAnimDir = cachedFrameAnimDir;
            this.urlMacroReplace = urlMacroReplace;
            this.id = id;
        }
        
        public String getSkipUrl() {
			return skipUrl;
		}
        
        public String getCachedFrameAnimDir() {
			return cachedFrameAnimDir;
		}

		public boolean isUrlMacroReplace() {
            return urlMacroReplace;
        }

        public String getId() {
            return id;
        }
    }
}
