package com.netease.newsreader.common.base.fragment.neweb.nescheme.service.protocol;

import com.netease.newsreader.support.IdInterface.IGsonBean;
import com.netease.sdk.bridge.AssetCallback;

public interface NamedProtocol<Params extends IGsonBean> extends AssetCallback<Params> {

    String getName();

}
