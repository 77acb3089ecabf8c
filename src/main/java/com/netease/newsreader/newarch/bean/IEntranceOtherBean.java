/*
 * Marker interface joining IGsonBean and IPatchBean with no members of its own.
 */
package com.netease.newsreader.newarch.bean;

import com.netease.newsreader.support.IdInterface.IGsonBean;
import com.netease.newsreader.support.IdInterface.IPatchBean;

public interface IEntranceOtherBean extends IGsonBean, IPatchBean{
}
