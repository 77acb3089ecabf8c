/*
 * Declares one call that returns a security token string for a given Context.
 */
package com.netease.thirdsdk.api.mobsecurity;

import android.content.Context;

import com.netease.newsreader.support.service.Toggleable;

public interface IMobsecurityApi extends Toggleable {
    String getSecurityToken(Context context);
}
