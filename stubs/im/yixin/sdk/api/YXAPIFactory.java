// Stand-in for Yixin SDK class im.yixin.sdk.api.YXAPIFactory: share not rebuilt, the API has no Yixin client to send to.
package im.yixin.sdk.api;

import android.content.Context;

public class YXAPIFactory {
    public static IYXAPI createYXAPI(Context context, String appId) {
        return new IYXAPI() {
            @Override
            public boolean registerApp() {
                return false;
            }

            @Override
            public boolean sendRequest(BaseReq req) {
                return false;
            }

            @Override
            public void unRegisterApp() {
            }
        };
    }
}
