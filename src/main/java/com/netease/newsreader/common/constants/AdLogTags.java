/*
 * Shared log-tag constants for ad code: one plain string, plus builders created once when the
 * class loads, each pairing the NR_AD category with a sub-name for one ad area.
 */
package com.netease.newsreader.common.constants;

import com.netease.newsreader.common.base.log.LogTagBuilder;
import com.netease.newsreader.common.base.log.NTTagCategory;

/**
 * Log tags of the ad code, all in the NR_AD category.
 */
public class AdLogTags {

    /**
     * A bare string with no category attached, unlike the builders below.
     */
    public static final String AD = "AD";

    public static final LogTagBuilder baseAdTag = LogTagBuilder.create(NTTagCategory.NR_AD, "Base");
    public static final LogTagBuilder newsListTag = LogTagBuilder.create(NTTagCategory.NR_AD, "NewsList");
    public static final LogTagBuilder prefetchTag = LogTagBuilder.create(NTTagCategory.NR_AD, "Prefetch");
    public static final LogTagBuilder picAdTag = LogTagBuilder.create(NTTagCategory.NR_AD, "Pic");
    public static final LogTagBuilder commentTag = LogTagBuilder.create(NTTagCategory.NR_AD, "Comment");
    public static final LogTagBuilder startupTag = LogTagBuilder.create(NTTagCategory.NR_AD, "Startup");
}
