// Stand-in for Yixin SDK class im.yixin.sdk.api.BaseYXEntryActivity: no Yixin client delivers results, so it closes at once.
package im.yixin.sdk.api;

import android.app.Activity;
import android.os.Bundle;

public abstract class BaseYXEntryActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }

    protected abstract IYXAPI getIYXAPI();

    public abstract void onReq(BaseReq req);

    public abstract void onResp(BaseResp resp);
}
