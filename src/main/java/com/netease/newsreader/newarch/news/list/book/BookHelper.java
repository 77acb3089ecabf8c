/*
 * Builds intents that open the book detail fragment, stores the most recently read book, and
 * obtains a book auth token. The token sits in a static field. The login observer registered in
 * the static initializer clears it on logout. requestAuthToken returns the cached value when it is
 * non-empty; otherwise it fetches a token through the account gateway and hands the result to the
 * callback without writing the field, which only setAuthToken does. Recent-read info is written
 * and read as JSON through ConfigDefault on the core executor, so neither call blocks its caller.
 */
package com.netease.newsreader.newarch.news.list.book;

import android.arch.lifecycle.Observer;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.android.volley.VolleyError;
import com.netease.cm.core.CoreContext;
import com.netease.cm.core.call.CallCallback;
import com.netease.newsreader.activity.debug.DebugToolsHelper;
import com.netease.newsreader.common.CommonManager;
import com.netease.newsreader.common.base.fragment.FragmentLauncher;
import com.netease.newsreader.framework.net.parser.ClassResponseParser;
import com.netease.newsreader.framework.network.GsonUtils;
import com.netease.newsreader.support.api.base64.IBase64Api;
import com.netease.newsreader.support.request.data.JsonBodyRequest;
import com.netease.newsreader.support.request.bean.NGBaseDataBean;
import com.netease.newsreader.support.request.callback.RequestCallback;
import com.netease.newsreader.support.service.SdkToggle;
import com.netease.nr.base.config.ConfigDefault;
import com.netease.nr.base.request.GatewayProvider;
import com.netease.nr.base.request.gateway.account.AccountGateway;
import com.netease.nr.base.request.gateway.account.NGBookAuthResponse;
import com.netease.readwap.AuthCallback;

import java.util.concurrent.Callable;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class BookHelper {

    /**
     * Fixed once at class load by the debug tools helper; every source URL built here starts with
     * it.
     */
    private static final String urlPrefix = DebugToolsHelper.selectUrl("", "");
    /**
     * An empty value means nothing is cached, which makes requestAuthToken go to the network.
     */
    private static String authToken = "";

    static {
        // Registered once, on first use of the class, and never removed, so the cache is cleared
        // on every logout for the life of the process.
        CommonManager.getInstance().getAccountManager().observeLoginStatusForever(new Observer<Boolean>() {
            @Override
            public void onChanged(@Nullable Boolean aBoolean) {
                handleLoginStatus(aBoolean);
            }

            public void handleLoginStatus(@Nullable Boolean aBoolean) {
                // Only a false status clears the token; a login keeps whatever is cached.
                if (!aBoolean) {
                    authToken = "";
                }
            }
        });
    }

    public static Intent getSourceIntent(Context context, String id) {
        // Example: id "42" gives urlPrefix followed by "source/42".
        String url = urlPrefix + String.format("source/%s", id);
        return buildDetailIntent(context, url);
    }

    public static void openBook(Context context, String url) {
        // Nothing is started when buildDetailIntent returns null, which happens only for a null
        // context.
        Intent intent = buildDetailIntent(context, url);
        if (intent != null) {
            context.startActivity(intent);
        }
    }


    public static Intent buildDetailIntent(Context context, String url) {
        if (context == null)
            return null;
        // A null url is passed on as an empty string, so the fragment always finds a string under
        // "param_url".
        url = (url == null ? "" : url);

        Bundle data = new Bundle();
        data.putString("param_url", url);
        return FragmentLauncher.createIntent(context, BookDetailFragment.class.getName(), "BookDetailFragment", data);
    }

    static void saveRecentRead(String url, String title, double percent) {
        // Serialising and storing run as a background task and the method returns before the write
        // finishes; each call overwrites the single stored entry.
        CoreContext.getExecutor().task(new Runnable() {
            @Override
            public void run() {
                ConfigDefault.setBookRecentReadInfo(GsonUtils.toJson(new RecentReadInfoBean(title, percent, url)));
            }
        }).start();
    }

    static void loadRecentRead(CallCallback<RecentReadInfoBean> callback) {
        // The stored JSON is parsed off the caller's thread and the bean is handed to callback
        // through enqueue.
        CoreContext.getExecutor().task(new Callable<RecentReadInfoBean>() {
            @Override
            public RecentReadInfoBean call() throws Exception {
                RecentReadInfoBean bean = GsonUtils.fromJson2(ConfigDefault.getBookRecentReadInfo(), RecentReadInfoBean.class);
                return bean;
            }
        }).enqueue(callback);
    }

    static void setAuthToken(String authToken) {
        BookHelper.authToken = authToken;
    }

    static String getAuthToken() {
        return authToken;
    }

    static void requestAuthToken(Object tag, final AuthCallback callback) {
        // Without a callback nothing happens and no request is sent.
        if (callback == null)
            return;
        // A cached token is reported synchronously, before any request is built.
        if (!TextUtils.isEmpty(authToken)) {
            callback.onAuthResult(authToken);
            return;
        }
        JsonBodyRequest.JsonBodyRequestCreator<NGBookAuthResponse> creator = new JsonBodyRequest.JsonBodyRequestCreator<>(
                GatewayProvider.getInstance(AccountGateway.class).createBookAuthRequest());

        creator.setParser(new ClassResponseParser<NGBookAuthResponse>(NGBookAuthResponse.class))
                .setTag(tag)
                .setCallback(new RequestCallback<NGBookAuthResponse>() {
                    // onSuccess and onCacheSuccess both report an empty token; only
                    // onNetworkSuccess tries to decode one from the response.
                    @Override
                    public void onSuccess(int reqId, NGBookAuthResponse response) {
                        onNetworkEmpty(reqId, response);
                    }

                    @Override
                    public void onCacheSuccess(int reqId, NGBookAuthResponse response) {
                        onCacheEmpty(reqId, response);
                    }

                    @Override
                    public void onNetworkSuccess(int reqId, NGBookAuthResponse response) {
                        parseAuthToken(reqId, response);
                    }

                    public void onNetworkEmpty(int reqId, NGBookAuthResponse response) {
                        callback.onAuthResult("");
                    }

                    public void onCacheEmpty(int reqId, NGBookAuthResponse response) {
                        callback.onAuthResult("");
                    }

                    // Takes the token data as ISO-8859-1 bytes, passes them through the Base64
                    // service's encodeBytes, AES-decrypts the result with the key and reads it as
                    // UTF-8. Any exception, including a null anywhere in the response chain, is
                    // caught and leaves result empty, so the callback still fires exactly once.
                    public void parseAuthToken(int reqId, NGBookAuthResponse response) {
                        String result = "";
                        String key = "REPLACE_WITH_KEY";
                        try {
                            SecretKeySpec keySpec = new SecretKeySpec(key.getBytes(), "AES");
                            Cipher cipher = Cipher.getInstance("AES", "");
                            cipher.init(Cipher.DECRYPT_MODE, keySpec);
                            byte[] base64Bytes = SdkToggle.getService(IBase64Api.class)
                                    .encodeBytes(response.getData().getAuthTokenData().getBytes("ISO-8859-1"));
                            result = new String(cipher.doFinal(base64Bytes), "utf-8");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        callback.onAuthResult(result);
                    }

                    @Override
                    public void onError(int reqId, VolleyError error) {
                        callback.onAuthResult("");
                    }

                }).execute();
    }

    /**
     * Example: 1 maps to 2; any other value, such as 0 or 3, maps to 1.
     */
    static int mapAuthType(int authType) {
        if (authType != 1) {
            return 1;
        }
        return 2;
    }
}
