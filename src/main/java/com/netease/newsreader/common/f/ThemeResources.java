/*
 * Static table, filled once when the class loads, that registers each of three application and
 * activity styles with its _night style in an IdMapping.
 */
package com.netease.newsreader.common.f;

import com.netease.newsreader.support.utils.map.IdMapping;
import com.netease.resource.R;

/**
 * 额外一套主题, 比如针对夜间主题, 维护一套资源ID
 */
public class ThemeResources {

    public static final IdMapping themeMapping;

    static {
        themeMapping = new IdMapping();

        // xml style
        themeMapping.put(R.style.ApplicationTheme, R.style.ApplicationTheme_night);
        themeMapping.put(R.style.ActivityTheme, R.style.ActivityTheme_night);
        themeMapping.put(R.style.ActivityThemeNoAnimation, R.style.ActivityThemeNoAnimation_night);
    }

}
