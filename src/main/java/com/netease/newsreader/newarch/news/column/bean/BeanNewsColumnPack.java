/*
 * Plain data bean holding the default news column list; its $Porxy subclass copies the list to and
 * from binary form.
 */
package com.netease.newsreader.newarch.news.column.bean;

import com.netease.newsreader.support.IdInterface.IGsonBean;
import com.netease.newsreader.support.IdInterface.IPatchBean;

import java.util.List;

public class BeanNewsColumnPack implements IGsonBean, IPatchBean {

    /**
     * serialVersionUID
     */
    static final long serialVersionUID = -1374882408117320575L;
    public List<BeanNewsColumn> defaultNewsColumnList;
}
