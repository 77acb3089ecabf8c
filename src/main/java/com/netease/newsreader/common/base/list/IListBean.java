package com.netease.newsreader.common.base.list;

import com.netease.newsreader.support.IdInterface.IGsonBean;
import com.netease.newsreader.support.IdInterface.IPatchBean;

/**
 * List 数据类型的空接口
 */
public interface IListBean extends IGsonBean, IPatchBean {
}
