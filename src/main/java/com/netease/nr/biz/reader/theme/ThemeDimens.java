/*
 * Holds a 60 dp default height, converted to pixels once when the class initializes, using the
 * application resources.
 */
package com.netease.nr.biz.reader.theme;

import com.netease.cm.core.CoreContext;
import com.netease.newsreader.support.utils.sysinfo.DisplayUtils;

public class ThemeDimens {
    public static final int DEFAULT_HEIGHT = (int) DisplayUtils.dpToPx(CoreContext.getApplication().getResources(), 60);
}
