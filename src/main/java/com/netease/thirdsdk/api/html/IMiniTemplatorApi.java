/*
 * Declares no methods of its own and adds only the Toggleable supertype.
 */
package com.netease.thirdsdk.api.html;

import com.netease.newsreader.support.service.Toggleable;

public interface IMiniTemplatorApi extends Toggleable {
}
