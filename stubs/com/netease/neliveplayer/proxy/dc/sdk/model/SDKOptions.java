// Stand-in for the data-collection SDK bundled in the live player: its options.
package com.netease.neliveplayer.proxy.dc.sdk.model;

public class SDKOptions {
    public boolean outputLog;
}
