/*
 * Gathers helpers the SDK's screens share. The dialog helpers keep at most one SDK dialog per
 * activity by giving it a fixed fragment tag, and commit with state loss allowed so they also work
 * after the activity saved its state. getFactor creates one random value per process, which
 * DigestUtil.encode appends before hashing. finishPay resets BaseData's payment fields.
 */
package com.netease.epay.sdk.base.util;

import android.content.Context;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.netease.epay.sdk.base.core.BaseData;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.UUID;

public class LogicUtil {

    /**
     * The single tag lets each new dialog find and remove the one shown before it.
     */
    private static final String FRAGMENT_TAG = "epaysdk_fragment";
    /**
     * Set once, on the first getFactor call; nothing here clears it.
     */
    private static String factor;

    public static void jsonPut(JSONObject json, String key, Object value) {
        try {
            // JSONObject.put throws only for a null key or a non-finite number; a null value
            // removes the key instead of storing JSON null.
            json.put(key, value);
        } catch (JSONException e) {
            // The failure is only printed: the key is then absent and the caller is not told.
            e.printStackTrace();
        }
    }

    /**
     * Replaces the SDK dialog shown in the activity by fragment; null only closes the current one.
     */
    public static void showFragmentInActivity(DialogFragment fragment, FragmentActivity activity) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        FragmentManager fm = activity.getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        Fragment old = fm.findFragmentByTag(FRAGMENT_TAG);
        if (old != null) {
            // Removal and addition share one transaction, so the old dialog and the new one are
            // never shown together.
            ft.remove(old);
        }
        if (fragment != null) {
            ft.add(fragment, FRAGMENT_TAG);
        }
        // commit would throw IllegalStateException after the activity saved its state; this commit
        // goes ahead, at the cost that the change can be lost if the activity is later restored.
        ft.commitAllowingStateLoss();
    }

    public static void clearAllFragments(FragmentActivity activity) {
        FragmentManager fm = activity.getSupportFragmentManager();
        // Nothing to remove, so no empty transaction is committed.
        if (fm.getFragments().isEmpty()) {
            return;
        }
        FragmentTransaction ft = fm.beginTransaction();
        // Removals take effect only when the transaction runs, so the manager's list does not
        // change during this loop.
        for (Fragment fragment : fm.getFragments()) {
            ft.remove(fragment);
        }
        ft.commitAllowingStateLoss();
    }

    /**
     * The factor sent with an encoded short password (see DigestUtil.encode), one per process.
     */
    public static synchronized String getFactor() {
        if (factor == null) {
            // 32 hex characters from a random UUID without its dashes; synchronized so two threads
            // cannot create different factors.
            factor = UUID.randomUUID().toString().replace("-", "");
        }
        return factor;
    }

    /**
     * The drawable named after the bank's style id, or 0 when the app has none.
     */
    public static int getIcon(Context context, String bankStyleId) {
        // Without a style id there is no resource name to build.
        if (bankStyleId == null) {
            return 0;
        }
        // getIdentifier returns 0 when no such drawable exists; resource names are lowercase, so
        // style id "ABC" looks up epaysdk_icon_bank_abc.
        return context.getResources().getIdentifier("epaysdk_icon_bank_" + bankStyleId.toLowerCase(),
                "drawable", context.getPackageName());
    }

    public static void showSoftInput(EditText editText) {
        // Focus comes first because the input method opens for the focused view.
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Without an input method service the keyboard is simply not shown.
        if (imm != null) {
            imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    /**
     * Drops the data of the finished payment.
     */
    public static void finishPay() {
        // Only these four BaseData fields are reset here.
        BaseData.cardInfos = null;
        BaseData.orderAmount = null;
        BaseData.orderId = null;
        BaseData.hasShortPwd = false;
    }
}
