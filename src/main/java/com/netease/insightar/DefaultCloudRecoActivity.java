/*
 * Hosts an InsightCloudRecoFragment in fragmentParent, passing it launch options taken from intent
 * extras. The two start methods build the launching intent, and onCreate reads those extras,
 * defaulting both flags to true when they are absent.
 */
package com.netease.insightar;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;

public class DefaultCloudRecoActivity extends AppCompatActivity {

    public static void start(Context context) {
        context.startActivity(new Intent(context, DefaultCloudRecoActivity.class));
    }

    /**
     * Keys must match those read in onCreate; the no-argument start sends none, so the fragment
     * gets a null path and both flags true.
     */
    public static void start(Context context, boolean isOnlineResource, String localPath, boolean downloadEventOnAll) {
        Intent intent = new Intent(context, DefaultCloudRecoActivity.class);
        intent.putExtra("key_is_online_resource", isOnlineResource);
        intent.putExtra("key_local_path", localPath);
        intent.putExtra("key_download_event_on_all", downloadEventOnAll);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.insight_ar_activity_fragment);
        Intent intent = getIntent();
        String localPath = intent.getStringExtra("key_local_path");
        boolean isOnlineResource = intent.getBooleanExtra("key_is_online_resource", true);
        boolean downloadEventOnAll = intent.getBooleanExtra("key_download_event_on_all", true);
        // A recreated activity keeps its restored fragment; only a first launch adds a new one.
        if (savedInstanceState != null) return;
        InsightCloudRecoFragment fragment = InsightCloudRecoFragment.newInstance(isOnlineResource,localPath,downloadEventOnAll);
        // replace leaves exactly one fragment in the container on a first launch.
        getSupportFragmentManager().beginTransaction().replace(R.id.fragmentParent, fragment).commit();
    }

}
