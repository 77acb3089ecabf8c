/*
 * Hosts the preview fragment when it is opened with a shared-element transition, passing two
 * points of the activity lifecycle to a transition controller created for this activity.
 */
package com.netease.newsreader.newarch.pic.preview.router;

import android.content.Intent;
import android.os.Bundle;

import com.netease.newsreader.common.base.activity.TransparentActivity;
import com.netease.newsreader.newarch.pic.viewer.transition.TransitionController;
import com.netease.newsreader.newarch.pic.viewer.transition.TransitionFactory;

public class PicActivity extends TransparentActivity {
    private TransitionController router = TransitionFactory.createController(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate, so the controller acts on the window before the base
        // activity sets it up.
        router.requestWindowTransition();
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onActivityReenter(int requestCode, Intent data) {
        super.onActivityReenter(requestCode, data);
        // The framework calls this on returning here from an activity this one started with a
        // shared-element transition; postponing lets the return transition wait.
        router.postponeTransition();
    }

}
