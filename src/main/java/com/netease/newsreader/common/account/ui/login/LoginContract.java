/*
 * Defines the pieces of the login screen. LoginParams configures the view's texts, locks,
 * statistics keys and optional hooks. LoginSubmitListener is the presenter that receives submitted
 * credentials. LoginView is what the presenter drives: loading state, title, username input and
 * params. Through PasswordVerifyCallback it also receives password error messages.
 */
package com.netease.newsreader.common.account.ui.login;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.netease.newsreader.common.account.flow.failure.PasswordVerifyFailure;
import com.netease.newsreader.common.account.ui.base.AccountView;
import com.netease.newsreader.common.base.callback.VisibilityCallback;
import com.netease.router.function.AccountUpdater;
import com.netease.router.function.Action;

/**
 * 登录页面——协议
 */
public interface LoginContract {

    public class LoginParams {
        public boolean hideClear;               //是否隐藏一键清理按钮
        public boolean usernameLocked;          //是否锁定邮箱字段
        /**
         * Shown on the login button whenever it is not loading.
         */
        public String subtitle;               //登录按钮文字
        /**
         * Replaces subtitle on the login button while setLoading(true) is in effect.
         */
        public String loadingText;              //等待提示语
        public String loginStatKey;              //登录按钮点击埋点
        public String findPwdStatKey;            //忘记密码点击埋点
        public String username;                 //通行证用户名
        public String password;                 //密码
        public String title;                    //标题语
        public boolean focusUsernameOnStart;    //是否自动获取焦点
        /**
         * MailLoginView calls this with the same message it displays, including null when an edit
         * clears the error.
         */
        public AccountUpdater<String, Void> emailChangedCallback;  //密码错误提示变化时调用

        /**
         * Called after the view's own click handling on the username or password field, only when
         * set.
         */
        public View.OnClickListener usernameClickListener;
        public View.OnClickListener passwordClickListener;

        /**
         * Forwarded after the view updates the clear button and keyboard.
         */
        public View.OnFocusChangeListener usernameFocusListener;
        public View.OnFocusChangeListener passwordFocusListener;
        public Action<Void> inputChangedCallback; //用户名输入框变化时调用
    }

    /**
     * 用户提交登录
     */
    interface LoginSubmitListener extends VisibilityCallback {
        void submit(String inputEmailLabel, String inputPassword); //通行证账号，密码
    }

    /**
     * Extends PasswordVerifyCallback so password verification failures can be shown directly on
     * the view.
     */
    interface LoginView extends AccountView<LoginSubmitListener>, PasswordVerifyFailure.PasswordVerifyFailureHandler.PasswordVerifyCallback {
        void setLoading(boolean isLoading);

        TextView getTitleView();

        EditText getUsernameView();

        LoginParams getParams();
    }
}
