/*
 * Mediates between a course-list view and CourseListModel: requests go straight to the model, and
 * the model's success and error callbacks are forwarded to the view until onDestroy clears it. The
 * model is built in the constructor, so getCourseList can be called as soon as the presenter
 * exists.
 */
package com.netease.vopen.pay.presenter;

import com.netease.vopen.pay.beans.PayCourseBean;
import com.netease.vopen.pay.model.CourseListModel;
import com.netease.vopen.pay.view.ICourseListView;

import java.util.List;

public class CourseListPresenter {

    CourseListModel mModle = null;
    ICourseListView mView = null;

    public CourseListPresenter(ICourseListView view) {
        mView = view;
        initModle();
    }

    /**
     * Destroys the model and drops the view reference, so the null checks ignore any callback that
     * still arrives afterwards.
     */
    public void onDestroy() {
        if (mModle != null) {
            mModle.onDestroy();
        }
        if (mView != null) {
            mView = null;
        }
    }

    public void getCourseList(int reqId, String pageSize) {
        mModle.getCourseList(reqId, pageSize);
    }

    private void initModle() {
        mModle = new CourseListModel(new CourseListModel.PayCourseModelListener() {
            @Override
            public void onCourseModelSu(List<PayCourseBean.CourseInfoBean> list, String pageSize) {
                if (mView != null) {
                    mView.onCourseModelSu(list, pageSize);
                }
            }

            @Override
            public void onCourseModelErr(int requestId, String msg) {
                if (mView != null) {
                    mView.onCourseModelErr(requestId, msg);
                }
            }
        });
    }
}
