/*
 * Singleton that fetches server configuration and runs a chain of parsers over it. Parser classes
 * are registered first in an ordered, de-duplicated list. loadServerConfig then sends an encrypted
 * ConfigRequest through VolleyManager. Its parser marks the config manager ready, extracts the
 * "features" JSON into ServerConfigData, and runs the default parser. It then lets
 * ServerConfigManager2 update the data and runs each registered parser class on the result. The
 * listener hears onConfigParsed from inside parsing, and onConfigResult when the request succeeds
 * or fails.
 */
package com.netease.newsreader.common;

import android.text.TextUtils;

import com.android.volley.VolleyError;
import com.netease.cm.core.log.Logger;
import com.netease.newsreader.common.constants.RequestFactory;
import com.netease.newsreader.common.serverconfig.DefaultServerConfigParser;
import com.netease.newsreader.common.serverconfig.ServerConfigData;
import com.netease.newsreader.common.serverconfig.ServerConfigListener;
import com.netease.newsreader.common.serverconfig.ServerConfigManager;
import com.netease.newsreader.common.serverconfig.ServerConfigManager2;
import com.netease.newsreader.common.serverconfig.ServerConfigParser;
import com.netease.newsreader.framework.net.VolleyManager;
import com.netease.newsreader.framework.net.parser.ResponseParser;
import com.netease.newsreader.framework.network.GsonUtils;
import com.netease.newsreader.framework.volley.ResponseListener;
import com.netease.newsreader.support.request.ConfigRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

class ServerConfigLoaderImpl implements ServerConfigLoader {

    private ServerConfigLoaderImpl() {

    }

    public static volatile ServerConfigLoaderImpl instance;

    public static ServerConfigLoaderImpl getInstance() {
        if (instance == null) {
            synchronized (ServerConfigLoaderImpl.class) {
                if (instance == null) {
                    instance = new ServerConfigLoaderImpl();
                }
            }
        }
        return instance;
    }

    /**
     * Registration order is kept and duplicates are dropped: adding A, B, A and null leaves [A,
     * B], and parsers later run in that order.
     */
    private List<Class<? extends ServerConfigParser>> configClasses = new ArrayList<>();

    public void addConfigClass(Class<? extends ServerConfigParser> clazz) {
        if (clazz != null && !configClasses.contains(clazz)) {
            configClasses.add(clazz);
        }
    }

    @Override
    public void registerServerConfigClasses(List<Class<? extends ServerConfigParser>> configParserClasses) {
        // A null or empty list registers nothing.
        if (configParserClasses == null || configParserClasses.isEmpty()) {
            return;
        }

        for (int i = 0, size = configParserClasses.size(); i < size; i++) {
            addConfigClass(configParserClasses.get(i));
        }
    }

    @Override
    public void loadServerConfig(String auth, String v, final ServerConfigListener listener) {
        // The request is built from auth and v, and the response string is parsed by the anonymous
        // parser below.
        ConfigRequest<ServerConfigData> request = new ConfigRequest<>(RequestFactory.buildEncryptedRequest(auth, v), new ResponseParser<ServerConfigData>() {
            @Override
            public ServerConfigData parseNetworkResponse(String response) {
                return parseServerConfig(response);
            }

            public ServerConfigData parseServerConfig(String response) {
                // Marked ready before any parsing, so even a malformed or empty response flips the
                // ready state.
                ServerConfigManager.getInstance().markReady();
                Logger.d("getServerConfigInfo", response);

                ServerConfigData bean = null;
                JSONObject object;
                String features = null;
                try {
                    object = new JSONObject(response);
                    // optString yields an empty string when "features" is absent. That, like a
                    // JSON error, leaves features empty, so bean stays null.
                    features = object.optString("features");
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                if (!TextUtils.isEmpty(features)) {

                    // If Gson returns null, parsing stops here and the listener receives a null
                    // bean.
                    bean = GsonUtils.fromJson2(features, ServerConfigData.class);

                    if (bean != null) {
                        DefaultServerConfigParser defaultParser = new DefaultServerConfigParser();
                        // A failing default parser is only logged, so the update and the
                        // registered parsers still run.
                        try {
                            defaultParser.parse(bean);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        // The manager's returned object replaces bean, so registered parsers and
                        // the listener see the updated data, not the raw parse.
                        bean = ServerConfigManager2.getInstance().updateConfig(bean);

                        if (configClasses.size() > 0) {

                            for (int i = 0; i < configClasses.size(); i++) {
                                Class<? extends ServerConfigParser> parserClass = configClasses.get(i);
                                if (parserClass != null) {
                                    try {
                                        // Each class needs an accessible no-argument constructor.
                                        // A Throwable from creating or running one parser is
                                        // logged and the loop moves on to the next.
                                        ServerConfigParser configParser = parserClass.newInstance();
                                        if (configParser != null) {
                                            configParser.parse(bean);
                                        }
                                    } catch (Throwable e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        }
                    }
                }
                // Called during parsing with the raw response, and possibly a null bean if the
                // features were missing or unreadable.
                if (listener != null) {
                    listener.onConfigParsed(bean, response);
                }
                return bean;
            }
        });
        request.setListener(new ResponseListener<ServerConfigData>() {
            @Override
            public void onResponse(int index, ServerConfigData response) {
                if (listener != null) {
                    // Success forwards the parsed bean, which itself may be null.
                    listener.onConfigResult(true, response);
                }
            }

            @Override
            public void onError(int index, VolleyError error) {
                if (listener != null) {
                    // On a network error the listener gets false and null. onConfigParsed is not
                    // called, because no response was parsed.
                    listener.onConfigResult(false, null);
                }
            }
        });
        VolleyManager.add(request);
    }
}
