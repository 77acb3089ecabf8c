/*
 * Marker interface that declares no methods beyond those of Toggleable.
 */
package com.netease.newsreader.support.api.yixin;

import com.netease.newsreader.support.service.Toggleable;

public interface IYixinApi extends Toggleable {
}
