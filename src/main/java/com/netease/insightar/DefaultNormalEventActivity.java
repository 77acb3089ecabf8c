/*
 * Hosts a single AR event fragment that is configured from launch extras. The two start overloads
 * write the event id, and the longer one also writes the online flag, the local path and the
 * download-on-all flag. onCreate reads these back, with both booleans defaulting to true when
 * absent, and places the fragment in the fragmentParent container.
 */
package com.netease.insightar;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;

public class DefaultNormalEventActivity extends AppCompatActivity {
    /**
     * Sends only the event id, so onCreate sees isOnlineResource and isDownloadOnAll as true and
     * the local path as null.
     */
    public static void start(Context context, String eventId) {
        Intent wxbEventActivity = new Intent(context, DefaultNormalEventActivity.class);
        wxbEventActivity.putExtra("key_event_id", eventId);
        context.startActivity(wxbEventActivity);
    }

    /**
     * @param isDownloadOnAll  是否进行全流量下载/流量登录前，是否选择流量下载
     */
    public static void start(Context context, String eventId, boolean isOnlineResource, String localPath, boolean isDownloadOnAll) {
        Intent wxbEventActivity = new Intent(context, DefaultNormalEventActivity.class);
        wxbEventActivity.putExtra("key_is_online_resource", isOnlineResource);
        wxbEventActivity.putExtra("key_event_id", eventId);
        wxbEventActivity.putExtra("key_local_path", localPath);
        wxbEventActivity.putExtra("key_download_event_on_all", isDownloadOnAll);
        context.startActivity(wxbEventActivity);
    }


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.insight_ar_activity_fragment);
        Intent intent = getIntent();
        boolean isOnlineResource = intent.getBooleanExtra("key_is_online_resource", true);
        String eventId = intent.getStringExtra("key_event_id");
        String localPath = intent.getStringExtra("key_local_path");
        boolean isDownloadOnAll = intent.getBooleanExtra("key_download_event_on_all", true);
        // A recreated activity keeps its restored fragment; only a first launch adds a new one.
        if (savedInstanceState != null) return;
        // The fragment receives the four values as read, including a null local path when the
        // short start overload was used.
        InsightNormalEventFragment ar_event_fragment = InsightNormalEventFragment.newInstance(eventId, isOnlineResource, localPath, isDownloadOnAll);
        getSupportFragmentManager().beginTransaction().replace(R.id.fragmentParent, ar_event_fragment).commit();
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
