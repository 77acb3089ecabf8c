/*
 * Gives an IGalaxyApi that does nothing. Every void method has an empty body, the session, device,
 * channel and app-key lookups return an empty string, getProperty returns null and isEnabled
 * returns false. No method touches a context or ContextHolder, so it can be called before or
 * without any initialisation and in any order. Callers that switch to it keep working but record
 * nothing, and they must still handle a null from getProperty.
 */
package com.netease.newsreader.common.galaxy.api.galaxy;

import android.content.Context;

import com.netease.galaxy.Feedback;

import java.util.Map;

class NullGalaxyApi implements IGalaxyApi {

    /**
     * Unlike GalaxyApi.init, nothing is registered with the context here, so no receiver is left
     * behind.
     */
    @Override
    public void init(Context context, Feedback feedback) {
        /*do nothing*/
    }

    @Override
    public void setUserId(String id) {
        /*do nothing*/
    }

    @Override
    public void setDebugMode(boolean enable) {
        /*do nothing*/
    }

    @Override
    public void setLogLevel(int level) {
        /*do nothing*/
    }

    @Override
    public void setSessionTimeout(long ms) {
        /*do nothing*/
    }

    @Override
    public String getSessionId() {
        // Returns an empty string rather than null, so callers can use string methods on the
        // result without a null check.
        return "";
    }

    @Override
    public void onPageStart(String name, Map<String, Object> properties) {
        /*do nothing*/
    }

    @Override
    public void onPageView(String name, Map<String, Object> properties) {
        /*do nothing*/

    }

    @Override
    public void onPageEnd(String name, Map<String, Object> properties) {
        /*do nothing*/

    }

    @Override
    public void onEvent(String name, String value) {
        /*do nothing*/

    }

    @Override
    public void onEventMap(String name, Map<String, Object> properties) {
        /*do nothing*/

    }

    @Override
    public void onTimedEventStart(String name, Map<String, Object> value, Map<String, Object> properties) {
        /*do nothing*/

    }

    @Override
    public void onTimedEventUpdate(String name, Map<String, Object> value, Map<String, Object> properties) {
        /*do nothing*/

    }

    @Override
    public void onTimedEventEnd(String name, Map<String, Object> value, Map<String, Object> properties) {
        /*do nothing*/

    }

    @Override
    public void onCancel(String name, Map<String, Object> properties) {
        /*do nothing*/

    }

    @Override
    public void onError(String name, Map<String, Object> properties) {
        /*do nothing*/

    }

    @Override
    public void onFinish(String name, Map<String, Object> properties) {
        /*do nothing*/

    }

    @Override
    public void onFlowEvent(String name, Map<String, Object> value, String url, long size, float time) {
        /*do nothing*/

    }

    @Override
    public void onFlowUpdate(String name, Map<String, Object> value, String url, long size, float time) {
        /*do nothing*/

    }

    @Override
    public void onFlowEnd(String name, Map<String, Object> value, String url, long size, float time) {
        /*do nothing*/

    }

    @Override
    public void onKeyValue(String key, String value) {
        /*do nothing*/

    }

    @Override
    public void flush() {
        /*do nothing*/

    }

    @Override
    public void upload() {
        /*do nothing*/

    }

    @Override
    public void clear() {
        /*do nothing*/

    }

    @Override
    public void resume() {
        /*do nothing*/

    }

    @Override
    public void pause() {
        /*do nothing*/

    }

    /**
     * Gives the same empty-string result as getSessionId; the context argument is ignored.
     */
    @Override
    public String getDeviceId(Context context) {
        return "";
    }

    @Override
    public String getChannel(Context context) {
        return "";
    }

    @Override
    public String getAppKey(Context context) {
        return "";
    }

    @Override
    public String getProperty(String key) {
        // This is the only lookup here that returns null, so code switching from GalaxyApi to this
        // class must check for it.
        return null;
    }

    @Override
    public boolean isEnabled() {
        // Returns false on every call, so callers that test isEnabled before reporting skip their
        // work.
        return false;
    }

    @Override
    public void removeTag(String key) {
        /*do nothing*/
    }
}
