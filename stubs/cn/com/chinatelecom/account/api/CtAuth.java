// Stand-in for China Telecom one-key login SDK class cn.com.chinatelecom.account.api.CtAuth: sign-in not rebuilt, the auth ends cancelled.
package cn.com.chinatelecom.account.api;

public class CtAuth {
    private static final CtAuth INSTANCE = new CtAuth();

    public static CtAuth getInstance() {
        return INSTANCE;
    }

    public void requestNetworkAuth(String accessCode, Object config, ResultListener listener) {
        if (listener != null) {
            listener.onResult("{\"result\":-1,\"msg\":\"cancelled\"}");
        }
    }
}
