/*
 * Gets a course list page with its cursor, or an error code and message.
 */
package com.netease.vopen.pay.view;

import com.netease.vopen.pay.beans.PayCourseBean;

import java.util.List;

public interface ICourseListView {

    void onCourseModelSu(List<PayCourseBean.CourseInfoBean> beans, String cursor);

    void onCourseModelErr(int code, String msg);
}
