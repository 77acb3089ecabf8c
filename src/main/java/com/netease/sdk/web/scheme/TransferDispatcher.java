package com.netease.sdk.web.scheme;

import android.support.v4.util.ArraySet;
import android.text.TextUtils;

import com.netease.sdk.bridge.AssetCallback;
import com.netease.sdk.utils.JsonUtils;
import com.netease.sdk.utils.Logger;
import com.netease.sdk.web.scheme.model.NEResponseMessage;
import com.netease.sdk.web.webinterface.WebViewWrapper;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Register all transfer method
 */
@SuppressWarnings("unchecked")
public class TransferDispatcher {
    // Handlers keyed by "nameSpace/name"
    private Map<String, AssetCallback> methodHandlers = new HashMap<>();
    /**
     * Holds bare method names plus any extra names reported by NamespacedMethod handlers; it has
     * no namespace, unregister leaves it untouched, and only clear() empties it.
     */
    private Set<String> registeredNames = new ArraySet<>();

    //注册本地方法
    public void register(final String name, String nameSpace, AssetCallback handler) {
        if (TextUtils.isEmpty(name)) {
            return;
        }
        if (TextUtils.isEmpty(nameSpace)) {
            nameSpace = "common";
        }
        registeredNames.add(name);
        methodHandlers.put(nameSpace + "/" + name, handler);
        // Extra names go only into the name set, not into the handler map.
        if (handler instanceof AssetCallback.NamespacedMethod) {
            Set<String> methods = ((AssetCallback.NamespacedMethod) handler).getMethodNames();
            if (methods != null && methods.size() > 0) {
                registeredNames.addAll(methods);
            }
        }
    }

    /**
     * Expects the full map key, such as "common/share", not the bare name.
     */
    public void unregister(String name) {
        if (TextUtils.isEmpty(name)) {
            return;
        }
        methodHandlers.remove(name);
    }

    public void clear() {
        methodHandlers.clear();
        registeredNames.clear();

    }

    public AssetCallback getHandler(String name) {
        return methodHandlers != null ? methodHandlers.get(name) : null;
    }

    public Set<String> getNames() {
        // Returns the internal set itself.
        return registeredNames;
    }

    //拦截协议方法调用
    public boolean dispatch(final WebViewWrapper webView, String url) {
        if (TextUtils.isEmpty(url) || !url.startsWith("transfer://")) {
            return false;
        }


        // The page is notified before the body is parsed, so this runs even when the call later
        // fails.
        webView.evaluateScript("javascript:handleConfirmFromNative()");

        boolean handled = false;

        String nameSpace = "";
        String body = url.replace("transfer://", "");
        final int split = body.indexOf("/");
        if (split != -1) {
            nameSpace = body.substring(0, split);
            body = body.substring(split + 1);
            Logger.info("WebSchemeKitTransfer", "nameSpace: " + nameSpace);
        }

        try {
            // Elements that are not objects are skipped; the result is true if at least one
            // element found a handler.
            final JSONArray array = new JSONArray(body);
            for (int i = 0; i < array.length(); i++) {
                JSONObject msg = array.optJSONObject(i);
                if (msg != null) {
                    final String name = msg.optString("name");
                    final String params = msg.optString("params");
                    final String cbId = msg.optString("callbackId");
                    final String responseId = msg.optString("reposeId");
                    handled |= invoke(webView, name, responseId, nameSpace, params, cbId);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return handled;
    }

    //方法调用
    public boolean dispatchJson(final WebViewWrapper webView, String nameSpace, String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            final String name = jsonObject.optString("name");
            final String params = jsonObject.optString("params");
            final String cbId = jsonObject.optString("callbackId");
            final String responseId = jsonObject.optString("reposeId");
            return invoke(webView, name, responseId, nameSpace, params, cbId);
        } catch (JSONException e) {
            return false;
        }
    }

    //实际执行方法调用
    public boolean invoke(final WebViewWrapper webView, final String name, final String responseId, String nameSpace, final String params, final String cbId) {
        Logger.info("WebSchemeKitTransfer", "执行transfer://  name: " + name + "; message: " + params);
        if (TextUtils.isEmpty(nameSpace)) {
            nameSpace = "common";
        }
        // For example, name "pick", responseId "7" and an empty namespace give the key
        // "common/pick_7"; without a responseId it is "common/pick".
        String key = nameSpace + "/" + (TextUtils.isEmpty(responseId) ? name : name + "_" + responseId);
        final AssetCallback methodHandler;
        if (!TextUtils.isEmpty(name)) {
            methodHandler = getHandler(key);
            // A handler registered with a response id is one-shot: it is removed right after
            // lookup, before it runs.
            if (!TextUtils.isEmpty(responseId)) {
                unregister(key);
            }
            if (methodHandler != null) {
                // Params are converted to the handler's declared class; when no callback id was
                // sent, the handler gets a null callback and no reply is possible.
                methodHandler.handle(JsonUtils.fromJson(params, methodHandler.getParamClass()), TextUtils.isEmpty(cbId) ? null : new ResultCallback2() {
                    @Override
                    public <T> void onSuccess(T data) {
                        // The callback id is passed as sendResponse's responseId, which is how the
                        // page matches the reply.
                        sendResponse(webView, name, cbId, data, true, "", "");
                    }

                    @Override
                    public void onError(String message) {
                        // "error" becomes the error message and the handler's text becomes the
                        // error description.
                        sendResponse(webView, name, cbId, null, false, "error", message);
                    }

                    @Override
                    public void onCancel(String message) {
                        sendResponse(webView, name, cbId, null, false, "cancel", message);
                    }
                });
                return true;
            }
        }
        // Reached for an empty name or a missing handler; the reply is sent only when a callback
        // id exists.
        sendResponse(webView, name, cbId, null, false, "no such method", "");
        Logger.debug("WebSchemeKitTransfer", "transfer协议失败->协议名称:" + name + " 协议内容: " + params);
        return false;
    }

    /**
     * Nothing is sent without a responseId. Data goes into data on success or into errorData on
     * failure, and errorMsg is always set. For example, onError("denied") yields errorMsg "error"
     * and errorDesc "denied".
     */
    public <T> void sendResponse(WebViewWrapper webView, String name, String responseId, T data, boolean success, String msg, String code) {
        if (TextUtils.isEmpty(responseId)) {
            return;
        }
        if (TextUtils.isEmpty(name)) {
            name = "";
        }
        NEResponseMessage<T> response = new NEResponseMessage<>();
        NEResponseMessage.ResultBean<T> resultBean = new NEResponseMessage.ResultBean<>();
        response.setResponseId(responseId);
        if (data != null) {
            if (success) {
                resultBean.setData(data);
            } else {
                resultBean.setErrorData(data);
            }
        }
        resultBean.setErrorMsg(msg);
        if (!success) {
            // Used only for the debug log.
            String reason = name + ":" + msg + " " + code;
            resultBean.setErrorDesc(code);
            Logger.debug("WebSchemeKitTransfer", reason);
        }
        response.setResult(resultBean);
        String json = JsonUtils.toJson(response);
        // The script is only run on a view that is still attached.
        if (webView != null && webView.isAttached()) {
            webView.evaluateScript(String.format("javascript:handleMessageFromNative(%s)", json));
        }
    }
}
