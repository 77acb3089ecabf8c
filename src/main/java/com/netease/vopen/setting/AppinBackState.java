package com.netease.vopen.setting;

/**
 * The news app's answer to "isInBackground".
 */
public class AppinBackState {
    public boolean isInBackground;
}
