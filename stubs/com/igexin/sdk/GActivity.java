// Stand-in for Getui push SDK class com.igexin.sdk.GActivity (the SDK's transparent wake-up activity): it only closes itself.
package com.igexin.sdk;

import android.app.Activity;
import android.os.Bundle;

public class GActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
