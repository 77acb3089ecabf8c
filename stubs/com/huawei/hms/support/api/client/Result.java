// Stand-in for Huawei HMS SDK class com.huawei.hms.support.api.client.Result.
package com.huawei.hms.support.api.client;

public class Result {
}
