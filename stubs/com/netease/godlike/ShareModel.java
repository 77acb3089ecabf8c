// Stand-in for the maker's Dashen (godlike) share SDK class com.netease.godlike.ShareModel: what is shared.
package com.netease.godlike;

public abstract class ShareModel {
}
