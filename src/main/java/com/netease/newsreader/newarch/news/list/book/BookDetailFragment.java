/*
 * Fragment that shows a reading page in a web view, surrounded by a loading view and a retryable
 * empty state. It bridges the page's requests to the app's login, token, payment, theme and
 * reading-progress services. The URL comes from the "param_url" argument. The page loads once the
 * view is ready and stays hidden behind the loading view until onPageFinished; it switches to the
 * empty state when an error is reported. loadFailed is shared by the error and finish callbacks
 * and the retry button, so a finish that follows an error keeps the empty state instead of
 * revealing the page.
 */
package com.netease.newsreader.newarch.news.list.book;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.webkit.WebView;

import com.netease.news.lite.R;
import com.netease.newsreader.common.CommonManager;
import com.netease.newsreader.common.account.fragment.base.TransferFragment;
import com.netease.newsreader.common.account.router.AccountRouter;
import com.netease.newsreader.common.account.router.bean.AccountLoginArgs;
import com.netease.newsreader.common.base.fragment.BaseFragment;
import com.netease.newsreader.common.base.stragety.emptyview.StateViewStub;
import com.netease.newsreader.common.base.view.LoadingViewHelper;
import com.netease.newsreader.common.base.view.topbar.api.style.FragmentTopBar;
import com.netease.newsreader.common.base.view.topbar.impl.bar.CellConsumer;
import com.netease.newsreader.common.base.view.topbar.impl.cell.TitleCellImpl;
import com.netease.newsreader.common.f.ThemeApplier;
import com.netease.newsreader.newarch.view.topbar.TopBarFactoryKt;
import com.netease.nr.biz.pc.wallet.pay.controller.PayController;
import com.netease.readwap.AuthCallback;
import com.netease.readwap.PayCallback2;
import com.netease.readwap.ReadWapCallback;

public class BookDetailFragment extends BaseFragment {

    private StateViewStub emptyView;
    private CustomReadWebView webView;

    private View loadingView;

    private PayController payController;
    private String url;
    /**
     * Set by onReceivedError and cleared only by the retry button; while true, page-finished
     * events leave the web view hidden.
     */
    private boolean loadFailed = false;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments the URL is empty, and the hosting activity is finished.
        url = getArguments() != null ? getArguments().getString("param_url") : "";
        if (TextUtils.isEmpty(url) && getActivity() != null) {
            getActivity().finish();
        }
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.ve;
    }

    @Override
    protected void onViewReady(View view) {
        super.onViewReady(view);
        loadingView = view.findViewById(R.id.av7);
        // Retry clears the failure flag before reloading the web view's current URL, so the next
        // finish event can show the page again.
        emptyView = new StateViewStub((ViewStub) view.findViewById(R.id.wn), R.drawable.alw, R.string.ad7, R.string.ad6,
                new StateViewStub.SimpleStateListener() {
                    @Override
                    public void onButtonClick(View view) {
                        loadFailed = false;
                        loadingView.setVisibility(View.VISIBLE);
                        webView.loadUrl(webView.getUrl());
                    }
                });
        emptyView.setVisible(false);

        webView = (CustomReadWebView) view.findViewById(R.id.ay9);
        // Both callbacks are set before the first load so no page or error event from it is
        // missed.
        webView.setReadWapCallback(readWapCallback);
        webView.setReadWebViewClientCallback(webViewClientCallback);
        webView.loadUrlWithChannel(url, "YOUR_APP_KEY", BookHelper.getAuthToken());
        // The web view starts hidden and the loading view visible; a successful onPageFinished
        // reverses this.
        webView.setVisibility(View.GONE);
        loadingView.setVisibility(View.VISIBLE);
    }

    @Override
    protected FragmentTopBar getTopBarConfig() {
        // Top-bar back steps through web history first, the same as handleBackPressed.
        return TopBarFactoryKt.createBackProfileBar(this, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                navigateBack();
            }
        });
    }

    @Override
    protected void onApplyTheme(@NonNull ThemeApplier applier, View view) {
        super.onApplyTheme(applier, view);
        // The page is told the current night-mode state, and the empty state and loading view are
        // re-themed along with the rest of the fragment.
        webView.setTheme(applier.isNightTheme());
        if (emptyView != null) {
            emptyView.refresh();
        }
        LoadingViewHelper.applyTheme(getContext(), CommonManager.getInstance().getDeviceManager(), loadingView);
    }

    private void startReading(final AuthCallback authCallback) {
        BookHelper.requestAuthToken(this, authCallback);
    }

    /**
     * Always consumes the back press; navigateBack decides between web history and leaving.
     */
    @Override
    protected boolean handleBackPressed() {
        navigateBack();
        return true;
    }

    private void navigateBack() {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            setStatus(1);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A pending payment is cancelled so no payment keeps running after the fragment is gone.
        if (payController != null) {
            payController.cancelPay();
        }

        if (webView != null) {
            // destroy is called only after the view is out of the hierarchy and emptied, as
            // WebView requires.
            ViewGroup parent = (ViewGroup) webView.getParent();
            if (parent != null) {
                parent.removeView(webView);
            }
            webView.removeAllViews();
            webView.destroy();
        }
    }

    /**
     * Callbacks the reading page uses to ask for authorization, store a token, start payments,
     * switch theme and report progress.
     */
    private final ReadWapCallback readWapCallback = new ReadWapCallback() {
        @Override
        public void requestAuth(final AuthCallback callback, String from) {
            // A logged-in user goes straight to the token request. Otherwise the login screen
            // opens first, and a cancelled or failed login answers the page at once without
            // requesting a token.
            if (CommonManager.getInstance().getAccountManager().isLogin()) {
                startReading(callback);
            } else {
                AccountRouter.startLoginForResult(BookDetailFragment.this, new AccountLoginArgs().galaxyLoginPageFrom(from), true, new TransferFragment.OnResultCallback() {
                    @Override
                    public void onResult(boolean success, Intent data) {
                        if (!success) {
                            callback.onAuthResult("");
                        } else {
                            startReading(callback);
                        }
                    }
                });
            }
        }

        @Override
        public void onLoginSuccess(String authToken) {
            BookHelper.setAuthToken(authToken);
        }

        @Override
        public void startPayment(final String tradeId, int vipDiamond, int authType, final PayCallback2 callback) {
            // Any earlier payment is cancelled first so that only one controller runs at a time.
            if (payController != null) {
                payController.cancelPay();
                payController = null;
            }
            // The page's auth type is mapped through BookHelper, and the result is reported back
            // with the same trade id the page supplied.
            payController = new PayController(getContext(), "yunyuedu", tradeId, vipDiamond, BookHelper.mapAuthType(authType), new PayController.PayResultCallback() {
                @Override
                public void onPayFinished(boolean isSuccess) {
                    if (callback != null) {
                        callback.onPayResult(isSuccess, tradeId);
                    }
                }
            });
            payController.startPay();
        }

        @Override
        public void onThemeChanged(boolean isDayTheme) {
            // Day theme maps to theme type 1 and night to 0.
            CommonManager.getInstance().getDeviceManager().setThemeType(isDayTheme ? 1 : 0);
        }

        @Override
        public void reportProgress(String bookId, String chapterId, double progress) {
            // Progress is stored through BookHelper as the recent-read record for that book and
            // chapter.
            BookHelper.saveRecentRead(bookId, chapterId, progress);

        }
    };

    private CustomReadWebView.WebViewCallback webViewClientCallback = new CustomReadWebView.WebViewCallback() {
        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            loadFailed = true;
            webView.setVisibility(View.GONE);
            loadingView.setVisibility(View.GONE);
            emptyView.setVisible(true);
        }

        @Override
        public void onPageFinished(final WebView view, String url) {
            // After a failed load only the title is cleared; the web view stays hidden and the
            // empty state stays up.
            if (loadFailed) {
                if (getTopBar() != null) {
                    getTopBar().applyCell("top_bar_title", new CellConsumer<TitleCellImpl>() {
                        @Override
                        public void accept(@NonNull TitleCellImpl impl) {
                            impl.setText("");
                        }
                    });
                }
                return;
            }

            if (getTopBar() != null) {
                getTopBar().applyCell("top_bar_title", new CellConsumer<TitleCellImpl>() {
                    @Override
                    public void accept(@NonNull TitleCellImpl impl) {
                        // The top bar shows the loaded page's own title.
                        impl.setText(view.getTitle());
                    }
                });
            }

            webView.setVisibility(View.VISIBLE);
            loadingView.setVisibility(View.GONE);
            emptyView.setVisible(false);
        }
    };

}
