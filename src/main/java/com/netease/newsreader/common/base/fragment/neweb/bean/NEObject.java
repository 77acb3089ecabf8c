/*
 * Empty base bean for NEWeb entities that carries only the Gson and patch marker interfaces plus a
 * serialVersionUID.
 */
package com.netease.newsreader.common.base.fragment.neweb.bean;

import com.netease.newsreader.support.IdInterface.IGsonBean;
import com.netease.newsreader.support.IdInterface.IPatchBean;

/**
 * 作为NEWeb共通的实体对象基类，其中定义了使用Gson作为序列化工具所需的接口约束，
 * 和热更新所需的接口约束
 * */
public class NEObject implements IGsonBean, IPatchBean {
    static final long serialVersionUID = 4436013786230853713L;
}
