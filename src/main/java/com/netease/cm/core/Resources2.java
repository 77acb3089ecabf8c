package com.netease.cm.core;

import com.netease.news.lite.R;

/**
 * Resource ids the core library uses.
 */
public class Resources2 {
    public static class ImageResourceIds {
        public static final int glide_view_target_tag = R.id.glide_view_target_tag;
    }
}
