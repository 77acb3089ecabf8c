package com.netease.newsreader.common.newsconfig;

import com.netease.cm.core.CoreContext;
import com.netease.newsreader.framework.config.ConfigStore;
import com.netease.newsreader.support.IdInterface.IPatchBean;

/**
 * Per card id: whether its introduction was opened, and the introduction image to show.
 */
public class ConfigCollectCard implements IPatchBean {

    static ConfigStore config = new ConfigStore(CoreContext.getContext(), 1, "config_collect_card");

    public static boolean getIntroductionStatus(int id) {
        return config.getBoolean("introduction_status_" + id, false);
    }

    public static void initIntroductionImgUrl(int id, String imgUrl) {
        config.putString("introduction_img_url_" + id, imgUrl);
    }
}
