/*
 * Declares a server config item whose value type is HostOptimizeBean. The bean holds two
 * String-to-String maps, normal and video, as public fields with getters and setters. The $Porxy
 * classes write and read exactly these fields.
 */
package com.netease.newsreader.common.serverconfig.item.custom;

import com.netease.newsreader.common.serverconfig.item.BaseCfgItem;
import com.netease.newsreader.support.IdInterface.IGsonBean;
import com.netease.newsreader.support.IdInterface.IPatchBean;

import java.util.Map;

public class HostOptimizeCfgItem extends BaseCfgItem<HostOptimizeCfgItem.HostOptimizeBean> {

	public static class HostOptimizeBean implements IGsonBean, IPatchBean {
		static final long serialVersionUID = 1993566978400098458L;
		
		public Map<String, String> normal;

		public Map<String, String> video;

		public Map<String, String> getNormal() {
			return normal;
		}

		public void setNormal(Map<String, String> normal) {
			this.normal = normal;
		}

		public Map<String, String> getVideo() {
			return video;
		}

		public void setVideo(Map<String, String> video) {
			this.video = video;
		}
	}
	
	@Override
	public Class<HostOptimizeBean> getValueType() {
		return HostOptimizeBean.class;
	}

	static final long serialVersionUID = 8049683237468925553L;

}
