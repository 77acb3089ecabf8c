/*
 * Declares the single entry point for starting a third-party login on an activity, with results
 * reported through a LoginCallback.
 */
package com.netease.newsreader.support.sns.login;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.NonNull;

import com.netease.newsreader.support.sns.login.platform.ILoginSns;

/**
 * 登陆方法api
 */
public interface SnsLoginApi {
    void login(@NonNull Activity activity, String type, Bundle bundle, ILoginSns.LoginCallback callback);
}
