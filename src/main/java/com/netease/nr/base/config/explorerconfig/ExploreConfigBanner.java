package com.netease.nr.base.config.explorerconfig;

import com.netease.newsreader.newarch.bean.IGsonBean;
import com.netease.newsreader.newarch.bean.IPatchBean;

/**
 * The explore page's banner block of ExploreConfigData; nothing reads its fields, so it declares none.
 */
public class ExploreConfigBanner implements IGsonBean, IPatchBean {
}
