package com.netease.newsreader.common.galaxy.bean.base;

import com.netease.newsreader.support.IdInterface.IGsonBean;
import com.netease.newsreader.support.IdInterface.IPatchBean;

/**
 * Galaxy上报事件的物料bean
 */
public interface IEventBean extends IGsonBean, IPatchBean {
}
