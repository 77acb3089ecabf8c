// Stand-in for the data-collection SDK bundled in the live player. Its servers cannot be
// reached here, so it only keeps whether it is running and for which product.
package com.netease.neliveplayer.proxy.dc.sdk;

import android.content.Context;
import android.util.Log;

import com.netease.neliveplayer.proxy.dc.sdk.model.ProductInfo;
import com.netease.neliveplayer.proxy.dc.sdk.model.SDKOptions;

public final class DCClient {

    private static ProductInfo product;
    private static SDKOptions options;

    private DCClient() {
    }

    public static synchronized void init(Context context, ProductInfo productInfo, SDKOptions sdkOptions) {
        product = productInfo;
        options = sdkOptions;
        if (options != null && options.outputLog) {
            Log.i("DCClient", "init " + (product == null ? "" : product.name));
        }
    }

    public static synchronized boolean isRunning() {
        return product != null;
    }

    public static synchronized void stop() {
        product = null;
        options = null;
    }
}
