/*
 * Declares no methods, and its only supertype is Toggleable.
 */
package com.netease.thirdsdk.api.wakeup;

import com.netease.newsreader.support.service.Toggleable;

public interface IWakeupApi extends Toggleable {
}
