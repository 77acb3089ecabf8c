/*
 * Declares a server config item whose value type is VideoCoEntranceBean, a bean carrying
 * display_start and display_duration as ints. VideoCoEntranceCfgItem$Porxy extends this class to
 * serialize it.
 */
package com.netease.newsreader.common.serverconfig.item.custom;

import com.netease.newsreader.common.serverconfig.item.BaseCfgItem;
import com.netease.newsreader.support.IdInterface.IGsonBean;
import com.netease.newsreader.support.IdInterface.IPatchBean;

public class VideoCoEntranceCfgItem extends BaseCfgItem<VideoCoEntranceCfgItem.VideoCoEntranceBean> {

	static final long serialVersionUID = -6606418276948230090L;




	public static class VideoCoEntranceBean implements IGsonBean, IPatchBean {

		static final long serialVersionUID = 3439427012693744255L;

		public int display_start;
		public int display_duration;

		public int getDisplay_start() {
			return display_start;
		}

		public void setDisplay_start(int i) {
			display_start = i;
		}

		public int getDisplay_duration() {
			return display_duration;
		}

		public void setDisplay_duration(int d) {
			display_duration = d;
		}

	}


	/**
	 * Returns the bean class used to type this item's value.
	 */
	@Override
	public Class<VideoCoEntranceCfgItem.VideoCoEntranceBean> getValueType() {
		return VideoCoEntranceCfgItem.VideoCoEntranceBean.class;
	}
}
