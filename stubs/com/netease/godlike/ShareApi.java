// Stand-in for the maker's Dashen (godlike) share SDK interface com.netease.godlike.ShareApi.
package com.netease.godlike;

public interface ShareApi {
    boolean registerApp(String appId);

    boolean sendRequest(ShareRequest.Params params);
}
