// Stand-in for the data-collection SDK bundled in the live player: the product that
// reports.
package com.netease.neliveplayer.proxy.dc.sdk.model;

public class ProductInfo {
    public final String name;
    public final String appKey;
    public final String version;

    public ProductInfo(String name, String appKey, String version) {
        this.name = name;
        this.appKey = appKey;
        this.version = version;
    }
}
