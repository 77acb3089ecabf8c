/*
 * Passes the identity of the launching activity to the launched one through the "last_activity_id"
 * intent extra, so the new screen can find the previous screen's decor view and draw it behind
 * itself. attachInfo stamps the extra only on intents whose component belongs to this app's own
 * package. findDecorView reads the extra back and resolves it through the static activities table,
 * and it ignores activities that are finishing.
 */
package com.netease.newsreader.common.base.activity;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;

import com.netease.cm.core.log.Logger;
import com.netease.newsreader.common.CommonManager;
import com.netease.newsreader.common.utils.app.SystemUtils;

public class ActivityInfoController {

    /**
     * Returned when no id can be derived, and used as the default when the extra is missing.
     */
    public static int invalidId = -1;

    /**
     * findActivity reads this table with ids taken from the "last_activity_id" extra.
     */
    protected static SparseArray<Activity> activities = new SparseArray<>();

    public static int getActivityId(Activity activity) {
        if (activity == null) {
            return invalidId;
        }
        // The id is the activity's hashCode, so it is only as distinct as hashCode values are.
        return activity.hashCode();
    }

    public static void attachInfo(Activity activity, Intent i) {
        attachInfo(activity, i, false);
    }

    public static void attachInfo(Activity activity, Intent i, boolean finishAfterTransition) {
        if (i == null || activity == null) {
            return;
        }
        ComponentName componentName = i.getComponent();
        if (componentName != null
                && !TextUtils.isEmpty(componentName.getPackageName())
                && componentName.getPackageName().equals(SystemUtils.getPackageName())) {
            try {
                // With finishAfterTransition this activity finishes right after the start, so it
                // forwards the id it was itself launched with, and the new screen points past it
                // to the screen before.
                if (finishAfterTransition) {
                    i.putExtra("last_activity_id", getIntentActivityId(activity));
                } else {
                    i.putExtra("last_activity_id", getActivityId(activity));
                }
            } catch (Exception e) {
                Logger.error("ActivityInfoController", e);
            }
        }
    }

    public static View findDecorView(Intent intent) {
        if (intent == null) {
            return null;
        }
        Activity activity = findActivity(intent.getIntExtra("last_activity_id", invalidId));
        // A finishing activity's window is not used as a backdrop.
        if (activity == null || activity.isFinishing()) {
            return null;
        }
        View view = activity.getWindow().getDecorView();
        // Only a FragmentActivity gets its decor view painted: its getBackgroundColor resource is
        // resolved through the device manager's color state list, and the default color of that
        // list is applied.
        if (view != null && activity instanceof FragmentActivity) {
            view.setBackgroundColor(
                    CommonManager.getInstance().getDeviceManager()
                            .getColorStateList3(activity, ((FragmentActivity) activity).getBackgroundColor())
                            .getDefaultColor());
        }
        return view;
    }

    public static Activity findActivity(int id) {
        Activity activity = activities.get(id);
        if (activity != null && !activity.isFinishing()) {
            return activity;
        }
        return null;
    }

    public static int getIntentActivityId(Activity activity) {
        if (activity != null && activity.getIntent() != null) {
            return activity.getIntent().getIntExtra("last_activity_id", invalidId);
        }
        return invalidId;
    }

}
