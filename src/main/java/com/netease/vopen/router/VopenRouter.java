package com.netease.vopen.router;

import android.content.Context;
import android.text.TextUtils;

import com.netease.vopen.pay.ui.CourseDtlActivity;
import com.netease.vopen.pay.ui.PayCourseListActivity;

import org.json.JSONObject;

/**
 * Opens a vopen screen from a router url "opencoursesdk://{json}". The JSON names the screen by
 * "actionName" ("courseListAction" opens the course list); an action with a "courseId" opens
 * that course.
 */
public class VopenRouter {

    public static final String SCHEME = "opencoursesdk://";
    public static final String ACTION_COURSE_LIST = "courseListAction";

    public static void start(Context context, String url) {
        if (context == null || TextUtils.isEmpty(url) || !url.startsWith(SCHEME)) {
            return;
        }
        try {
            JSONObject action = new JSONObject(url.substring(SCHEME.length()));
            String actionName = action.optString("actionName");
            if (ACTION_COURSE_LIST.equals(actionName)) {
                PayCourseListActivity.start(context);
            } else if (action.has("courseId")) {
                CourseDtlActivity.gotoCourseDtlActivity(context, action.getInt("courseId"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
