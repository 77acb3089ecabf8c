/*
 * The counterpart implementation, which defines no members, just like MiniTemplatorApi.
 */
package com.netease.thirdsdk.api.html;

class NullMiniTemplatorApi implements IMiniTemplatorApi {
}
