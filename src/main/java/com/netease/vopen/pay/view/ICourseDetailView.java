package com.netease.vopen.pay.view;

import com.netease.vopen.pay.model.PayCourseModle;

/**
 * A screen that shows the detail of a paid course.
 */
public interface ICourseDetailView extends PayCourseModle.OnCourseDetailListener {
}
