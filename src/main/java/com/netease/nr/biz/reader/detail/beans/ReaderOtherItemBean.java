package com.netease.nr.biz.reader.detail.beans;

import com.netease.newsreader.common.base.list.IListBean;
import com.netease.newsreader.support.IdInterface.IGsonBean;
import com.netease.newsreader.support.IdInterface.IPatchBean;

public class ReaderOtherItemBean implements IGsonBean, IPatchBean, IListBean {
}
