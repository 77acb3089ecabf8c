// Stand-in for Alipay SDK interface com.alipay.sdk.app.H5PayCallback.
package com.alipay.sdk.app;

import com.alipay.sdk.util.H5PayResultModel;

public interface H5PayCallback {
    void onPayResult(H5PayResultModel result);
}
