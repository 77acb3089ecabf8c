package com.netease.nr.base.request.gateway.list;

import com.netease.nr.base.request.gateway.base.Gateway;

/**
 * 列表请求网关的标识接口
 */
public interface ListGateway extends Gateway {

}
