// Stand-in for Yixin SDK class im.yixin.sdk.api.BaseReq.
package im.yixin.sdk.api;

public abstract class BaseReq {
    public String transaction;

    public abstract int getType();
}
