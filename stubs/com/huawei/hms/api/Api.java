// Stand-in for Huawei HMS SDK class com.huawei.hms.api.Api (push service not rebuilt).
package com.huawei.hms.api;

public class Api<O extends Api.ApiOptions> {
    private final String name;

    public Api(String name) {
        this.name = name;
    }

    public String getApiName() {
        return name;
    }

    public interface ApiOptions {
        interface NotRequiredOptions extends ApiOptions {
        }
    }
}
