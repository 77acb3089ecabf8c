package com.netease.epay.sdk.controller;

import android.content.Context;
import android.text.TextUtils;

import com.netease.epay.sdk.base.util.ErrorCode;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Starts the SDK's flows by route name: creates the flow's controller (by its
 * (JSONObject, ControllerCallback) constructor), keeps it under that name until it ends, and
 * records the names routed in order.
 */
public class ControllerRouter {

    private static final Map<String, String> CONTROLLER_CLASSES = new HashMap<>();
    private static final Map<String, BaseController> controllers = new HashMap<>();
    private static final List<String> steps = new ArrayList<>();

    static {
        CONTROLLER_CLASSES.put("verifySms", "com.netease.epay.sdk.sms.VerifySmsController");
        CONTROLLER_CLASSES.put("dw", "com.netease.epay.sdk.depositwithdraw.DepositWithdrawController");
        CONTROLLER_CLASSES.put("wallet", "com.netease.epay.sdk.wallet.WalletController");
    }

    /**
     * A route with no controller in this build answers the callback with a failure at once.
     */
    public static void route(String name, Context context, JSONObject params, ControllerCallback callback) {
        BaseController controller = null;
        String className = CONTROLLER_CLASSES.get(name);
        if (className != null) {
            try {
                controller = (BaseController) Class.forName(className)
                        .getConstructor(JSONObject.class, ControllerCallback.class)
                        .newInstance(params == null ? new JSONObject() : params, callback);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (controller == null) {
            if (callback != null) {
                callback.dealResult(new ControllerResult(ErrorCode.CUSTOM_CODE.SERVER_ERROR.getCode(),
                        ErrorCode.CUSTOM_CODE.SERVER_ERROR.getMsg()));
            }
            return;
        }
        synchronized (ControllerRouter.class) {
            controllers.put(name, controller);
            steps.add(name);
        }
        controller.start(context);
    }

    public static synchronized BaseController getController(String name) {
        return controllers.get(name);
    }

    static synchronized void removeController(BaseController controller) {
        controllers.values().remove(controller);
    }

    public static synchronized void clearAllControllers() {
        controllers.clear();
        steps.clear();
    }

    /**
     * The route names taken so far, joined by "-".
     */
    public static synchronized String getSteps() {
        return TextUtils.join("-", steps);
    }
}
