// Stand-in for Huawei HMS SDK class com.huawei.hms.support.api.push.TokenResult (no token without HMS).
package com.huawei.hms.support.api.push;

import com.huawei.hms.support.api.client.Result;

public class TokenResult extends Result {
}
