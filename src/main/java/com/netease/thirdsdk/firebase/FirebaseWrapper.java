/*
 * Exposes event logging through a holder-class singleton. Its logEvent looks up the
 * IFbAnalyticsApi service from SdkToggle on every call and passes the arguments through.
 */
package com.netease.thirdsdk.firebase;

import android.content.Context;

import com.netease.newsreader.support.service.SdkToggle;
import com.netease.thirdsdk.api.fbAnalytics.IFbAnalyticsApi;

public class FirebaseWrapper implements IFbAnalyticsApi {

    private FirebaseWrapper(){

    }

    private static class InstanceHolder {
        /**
         * Created the first time getInstance touches InstanceHolder, which relies on JVM class
         * initialization for thread safety.
         */
        private static FirebaseWrapper INSTANCE = new FirebaseWrapper();
    }

    public static FirebaseWrapper getInstance() {
        return FirebaseWrapper.InstanceHolder.INSTANCE;
    }


    @Override
    public void logEvent(Context context,String key) {
        SdkToggle.getService(IFbAnalyticsApi.class).logEvent(context,key);
    }
}
