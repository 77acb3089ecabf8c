// Stand-in for Yixin SDK interface im.yixin.sdk.api.IYXAPI.
package im.yixin.sdk.api;

public interface IYXAPI {
    boolean registerApp();

    boolean sendRequest(BaseReq req);

    void unRegisterApp();
}
