package com.netease.vopen.net.utils;

import com.google.gson.Gson;

/**
 * The shared Gson of the vopen module.
 */
public class VGson {

    private static final Gson GSON = new Gson();

    public static Gson getGson() {
        return GSON;
    }
}
