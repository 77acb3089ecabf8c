/*
 * Loads paid-course details through PayCourseModle and relays its four outcomes to the detail
 * view: plain success, success after login, error, and the user being kicked out. The model is
 * created in the constructor. destroy tears the model down and drops the view, after which the
 * null checks ignore late callbacks.
 */
package com.netease.vopen.pay.presenter;

import com.netease.vopen.pay.beans.PayCourseBean;
import com.netease.vopen.pay.model.PayCourseModle;
import com.netease.vopen.pay.view.ICourseDetailView;

public class PayCoursePresenter {
    private ICourseDetailView courseDetailView = null;
    private PayCourseModle payCourseModle = null;

    public PayCoursePresenter(ICourseDetailView courseDetailView) {
        this.courseDetailView = courseDetailView;
        initCourseModle();
    }

    private void initCourseModle() {
        payCourseModle = new PayCourseModle(new PayCourseModle.OnCourseDetailListener() {
            @Override
            public void onCourseDetailSu(PayCourseBean bean) {
                if (courseDetailView != null) {
                    courseDetailView.onCourseDetailSu(bean);
                }
            }

            @Override
            public void onCourseDetailSuAfterLogin(PayCourseBean bean) {
                if (courseDetailView != null) {
                    courseDetailView.onCourseDetailSuAfterLogin(bean);
                }
            }

            @Override
            public void onCourseDetailErr(int reqID, String msg) {
                if (courseDetailView != null) {
                    courseDetailView.onCourseDetailErr(reqID, msg);
                }
            }

            @Override
            public void onUserKickedOut() {
                if (courseDetailView != null) {
                    courseDetailView.onUserKickedOut();
                }
            }
        });
    }

    public void getCourseInfo(String cid) {
        payCourseModle.getCourseInfo(cid);
    }

    public void getCourseInfoAfterLogin(String cid) {
        payCourseModle.getCourseInfoAfrerLogin(cid);
    }

    /**
     * The model reference is kept after destroy, so this presenter should not be reused once
     * destroyed.
     */
    public void destroy() {
        if (payCourseModle != null) {
            payCourseModle.destroy();
        }
        courseDetailView = null;
    }
}
