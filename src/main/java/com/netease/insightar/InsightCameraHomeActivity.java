/*
 * Hosts the camera home screen and swaps in a face sticker, filter or beauty fragment when the
 * home fragment reports a menu index. On first creation it adds the home fragment synchronously,
 * clears cached render data and selects the back camera. Every swapped-in fragment goes on the
 * back stack, so back returns to the home fragment before leaving the activity.
 */
package com.netease.insightar;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.netease.insightar.refactor.activity.base.AbsInsightArFragment;
import com.netease.insightar.refactor.render.ArSdkConfig;
import com.netease.insightar.util.Logger;

public class InsightCameraHomeActivity extends AppCompatActivity implements InsightCameraHomeFragment.FragmentItemClickListener, VideoPreviewFragment.OnVideoShareClickListener {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.insight_ar_activity_camera_home);
        // A recreated activity keeps its restored fragments and camera; only a first launch sets
        // them up.
        if (savedInstanceState != null) return;
        InsightCameraHomeFragment sticker_fragment = InsightCameraHomeFragment.newInstance();
        getSupportFragmentManager().beginTransaction().replace(R.id.fragmentParent, sticker_fragment).commitNow();
        NEArInsight.clearRenderCachedData();
        ArSdkConfig.getInstance().setBackCamera(true);
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, InsightCameraHomeActivity.class);
        // NEW_TASK lets a non-activity context start this activity; CLEAR_TOP removes any
        // activities above an existing instance.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        // Pops swapped-in fragments one at a time; the activity only finishes once the back stack
        // is empty.
        if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
            super.onBackPressed();
        } else {
            getSupportFragmentManager().popBackStack();
        }
    }

    @Override
    public void onFragmentItemClick(int index) {
        AbsInsightArFragment targetFragment = null;
        // Index 1 opens face stickers, 2 filters and 3 beauty. Any other index returns without a
        // transaction.
        switch (index) {
            case 1: {
                targetFragment = DefaultInsightFaceStickerFragment.newInstance();
            }
            break;
            case 2: {
                targetFragment = DefaultInsightFilterFragment.newInstance();
            }
            break;
            case 3: {
                targetFragment = DefaultInsightBeautyFragment.newInstance();
            }
            break;
            default:{

                return;
            }

        }
        getSupportFragmentManager().beginTransaction().replace(R.id.fragmentParent, targetFragment).addToBackStack(null).commit();
    }


    @Override
    public void onVideoShareClick(String videoPath) {
        // Only logs the click; videoPath is not used here.
        Logger.info("InsightCameraHomeActivity","onVideoShareClick");
    }
}
