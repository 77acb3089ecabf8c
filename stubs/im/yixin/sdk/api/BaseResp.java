// Stand-in for Yixin SDK class im.yixin.sdk.api.BaseResp.
package im.yixin.sdk.api;

public abstract class BaseResp {
    public int errCode;
    public String transaction;

    public abstract int getType();
}
