package com.netease.nr.base.config.explorerconfig;

import com.netease.newsreader.newarch.bean.IGsonBean;
import com.netease.newsreader.newarch.bean.IPatchBean;

/**
 * One entry of the plist (banner list) of ExploreConfigData; nothing reads its fields, so it declares none.
 */
public class ExploreConfigBannerPList implements IGsonBean, IPatchBean {
}
