// Stand-in for Huawei HMS SDK interface com.huawei.hms.support.api.client.ApiClient.
package com.huawei.hms.support.api.client;

public interface ApiClient {
    boolean isConnected();
}
