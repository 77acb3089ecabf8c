package com.netease.insightar.ar.callback;

/**
 * What the 3d player asks of and reports to the SDK: its scene messages and errors, the app key,
 * the last hit test, and a key/value settings store.
 */
public interface OnInsightArRenderInnerCallback {

    void on3DEventMessage(int type, int arg1, int arg2, String message);

    void onRenderException(int errcode, String info);

    String getAppKey();

    float[] iarGetLastHitTest(float x, float y, float width, float height);

    boolean containsSettingItem(String key);

    void deleteSettingItem(String key);

    void deleteAllSettingItem();

    void putSettingIntItem(String key, int value);

    int getSettingIntItem(String key, int defaultValue);

    void putSettingLongItem(String key, long value);

    long getSettingLongItem(String key, long defaultValue);

    void putSettingStringItem(String key, String value);

    String getSettingStringItem(String key, String defaultValue);

    void putSettingFloatItem(String key, float value);

    float getSettingFloatItem(String key, float defaultValue);

    void putSettingBooleanItem(String key, boolean value);

    boolean getSettingBooleanItem(String key, boolean defaultValue);
}
