/*
 * OuterCalledBean that also carries the push it was parsed from, fixed at construction, so
 * reporting code can rebuild the push statistics from it.
 */
package com.netease.nr.biz.push.newpush;

import com.netease.nr.biz.push.newpush.bean.BeanPush;

/**
 * 推送外部调用信息实体类
 */
public class PushOuterCalledBean extends OuterCalledBean {
    /**
     * 推送实体类
     */
    private BeanPush pushBean;

    public PushOuterCalledBean(BeanPush bean) {
        pushBean = bean;
    }

    public BeanPush getPushBean() {
        return pushBean;
    }

    @Override
    public String toString() {
        return "OuterCalledPushBean{" +
                "mPushBean=" + pushBean +
                "superinfo:" + super.toString() +
                '}';
    }

}
