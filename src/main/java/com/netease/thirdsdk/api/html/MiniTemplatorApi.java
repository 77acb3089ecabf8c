/*
 * Implements the method-less interface and defines no members, so it has no behaviour.
 */
package com.netease.thirdsdk.api.html;

class MiniTemplatorApi implements IMiniTemplatorApi {
}
