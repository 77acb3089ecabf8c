/*
 * Configuration item whose value is a NaHttpDNSBean holding a host list and a ttl; getValueType
 * exposes that bean class.
 */
package com.netease.newsreader.common.serverconfig.item.custom;

import com.netease.newsreader.common.serverconfig.item.BaseCfgItem;
import com.netease.newsreader.support.IdInterface.IGsonBean;
import com.netease.newsreader.support.IdInterface.IPatchBean;

import java.util.List;

public class NAHttpDNSCfgItem extends BaseCfgItem<NAHttpDNSCfgItem.NaHttpDNSBean> {

    /**
     * Plain bean with public fields plus getters and setters; hosts has no initializer and starts
     * null.
     */
    public static class NaHttpDNSBean implements IGsonBean, IPatchBean {
        public List<String> hosts;
        public int ttl = 300; //默认生效周期

        public List<String> getHosts() {
            return hosts;
        }

        public void setHosts(List<String> hosts) {
            this.hosts = hosts;
        }

        public int getTtl() {
            return ttl;
        }

        public void setTtl(int ttl) {
            this.ttl = ttl;
        }
        static final long serialVersionUID = 6421500016097768139L;
    }

    /**
     * Reports NaHttpDNSBean as the class of the item's value.
     */
    @Override
    public Class<NaHttpDNSBean> getValueType() {
        return NaHttpDNSBean.class;
    }
    

	 static final long serialVersionUID = 4156906432929543416L;

}
