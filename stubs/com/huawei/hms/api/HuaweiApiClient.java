// Stand-in for Huawei HMS SDK class com.huawei.hms.api.HuaweiApiClient: HMS is absent, so connect() reports failure.
package com.huawei.hms.api;

import android.app.Activity;
import android.content.Context;

import com.huawei.hms.support.api.client.ApiClient;

import java.util.ArrayList;
import java.util.List;

public class HuaweiApiClient implements ApiClient {
    private final List<ConnectionCallbacks> callbacks = new ArrayList<>();
    private final List<OnConnectionFailedListener> failedListeners = new ArrayList<>();

    HuaweiApiClient() {
    }

    /**
     * Failure listeners run inside connect itself, before it returns, and the stored connection
     * callbacks are never called.
     */
    public void connect(Activity activity) {
        for (OnConnectionFailedListener l : failedListeners) {
            l.onConnectionFailed(new ConnectionResult(ConnectionResult.SERVICE_MISSING));
        }
    }

    public boolean isConnected() {
        return false;
    }

    public void disconnect() {
    }

    public interface ConnectionCallbacks {
        void onConnected();

        void onConnectionSuspended(int cause);
    }

    public interface OnConnectionFailedListener {
        void onConnectionFailed(ConnectionResult result);
    }

    public static class Builder {
        private final HuaweiApiClient client = new HuaweiApiClient();

        public Builder(Context context) {
        }

        /**
         * The api argument is ignored.
         */
        public Builder addApi(Api<? extends Api.ApiOptions.NotRequiredOptions> api) {
            return this;
        }

        public Builder addConnectionCallbacks(ConnectionCallbacks cb) {
            client.callbacks.add(cb);
            return this;
        }

        public Builder addOnConnectionFailedListener(OnConnectionFailedListener l) {
            client.failedListeners.add(l);
            return this;
        }

        public HuaweiApiClient build() {
            return client;
        }
    }
}
