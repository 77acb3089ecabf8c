/*
 * Declares the bind-info screen's presenter and view roles, and the BindType that decides how the
 * screen behaves. The presenter chooses the type and the items. The view renders them and reports
 * loading, toasts and the bind outcome.
 */
package com.netease.newsreader.common.account.fragment.bindinfo;

import android.content.Intent;

import com.netease.newsreader.common.account.bean.BindInfoBean;
import com.netease.newsreader.common.account.fragment.base.BaseLoginView;
import com.netease.newsreader.common.account.router.bean.AccountBindInfoArgs;
import com.netease.newsreader.common.base.callback.VisibilityCallback;

import java.util.List;

class AccountBindInfoContract {
    interface Presenter extends VisibilityCallback {
        void handleActivityResult(int requestCode, int resultCode, Intent data);
        void onItemSelected(int position);
        BindType getBindType();
        void setArgs(AccountBindInfoArgs args);
    }

    interface View2 extends BaseLoginView<Presenter> {
        void hideLoading();
        void showToast(int resId);
        void showBindInfos(BindType type, List<BindInfoBean> list);
        void onBindFinished(boolean success);
    }

    public enum BindType {
        /**
         * Default type, kept until the presenter's args select another one.
         */
        NORMAL_TYPE,
        PHONE_MAIL_TYPE, // 邮箱已绑定手机的二次验证
        REAL_NAME_TYPE, // 验证已绑定实名账号
        REAL_NAME_TWO_TYPE, // 验证一组实名账号
        BIND_PHONE_TYPE, // 绑定手机

    }
}
