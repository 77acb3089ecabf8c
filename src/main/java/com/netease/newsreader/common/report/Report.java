package com.netease.newsreader.common.report;

import com.netease.newsreader.support.IdInterface.IGsonBean;
import com.netease.newsreader.support.IdInterface.IPatchBean;

/**
 * 上报数据的公共接口
 */
public interface Report extends IGsonBean, IPatchBean {

}
