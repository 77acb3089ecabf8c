/*
 * Marker interface that declares no methods beyond those of Toggleable.
 */
package com.netease.newsreader.support.api.xiaomi;

import com.netease.newsreader.support.service.Toggleable;

public interface IXMAuthorizeApi extends Toggleable {
}
