/*
 * Writes one typed value into a SharedPreferences file for the provider's "add" and "update"
 * calls. The type code in "in_value_type" chooses which getter reads "in_value" from the extras
 * and which editor put stores it under "in_value_key". The edit is then committed or applied, and
 * the outcome is returned in "out_update_result".
 */
package com.netease.newsreader.framework.config.multi;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.netease.cm.core.log.Logger;

import java.util.ArrayList;
import java.util.HashSet;

class AddHandler extends BaseHandler {

    public AddHandler(Context context, String methodName) {
        super(context, methodName);
    }

    @Override
    Bundle handle(@NonNull SharedPreferences sp, String fileName, Bundle extras) {
        // Returning null here, instead of a result Bundle, tells the caller that nothing was
        // attempted. The same applies when the type code is missing.
        if (extras == null || extras.isEmpty()) {
            return null;
        }

        if (!extras.containsKey("in_value_type")) {
            return null;
        }

        SharedPreferences.Editor editor = sp.edit();

        int valueType = extras.getInt("in_value_type");

        String key = extras.getString("in_value_key");
        // An empty or null key makes the result false up front. Every branch then skips the put
        // and only logs, yet the editor is still committed below.
        boolean result = !TextUtils.isEmpty(key);

        boolean boolValue;
        float floatValue;
        int intValue;
        long longValue;
        String stringValue;
        ArrayList<String> ss;
        // Type codes are 1 boolean, 2 float, 3 int, 4 long, 5 String and 6 string list stored as a
        // set. For example, type 3 with in_value 7 and key "count" stores putInt("count", 7).
        switch (valueType) {
            case 1:
                boolValue = extras.getBoolean("in_value");
                if (!TextUtils.isEmpty(key)) {
                    editor.putBoolean(key, boolValue);
                } else {
                    Logger.log(MultiSharedPreferenceConfig.TAG, "add -- key is null.");
                }
                break;
            case 2:
                floatValue = extras.getFloat("in_value");
                if (!TextUtils.isEmpty(key)) {
                    editor.putFloat(key, floatValue);
                } else {
                    Logger.log(MultiSharedPreferenceConfig.TAG, "add -- key is null.");
                }
                break;
            case 3:
                intValue = extras.getInt("in_value");
                if (!TextUtils.isEmpty(key)) {
                    editor.putInt(key, intValue);
                } else {
                    Logger.log(MultiSharedPreferenceConfig.TAG, "add -- key is null.");
                }
                break;
            case 4:
                longValue = extras.getLong("in_value");
                if (!TextUtils.isEmpty(key)) {
                    editor.putLong(key, longValue);
                } else {
                    Logger.log(MultiSharedPreferenceConfig.TAG, "add -- key is null.");
                }
                break;
            case 5:
                stringValue = extras.getString("in_value");
                if (!TextUtils.isEmpty(key)) {
                    editor.putString(key, stringValue);
                } else {
                    Logger.log(MultiSharedPreferenceConfig.TAG, "add -- key is null.");
                }
                break;
            case 6:
                // The list becomes a HashSet, so duplicates collapse: ["a", "a", "b"] is stored as
                // {"a", "b"}. A null or empty list makes the result false, and nothing is written.
                ss = extras.getStringArrayList("in_value");
                if (ss == null || ss.size() == 0) {
                    Logger.log(MultiSharedPreferenceConfig.TAG, "add -- ss is null or size is 0.");
                    result = false;
                } else if (!TextUtils.isEmpty(key)) {
                    editor.putStringSet(key, new HashSet<String>(ss));
                } else {
                    Logger.log(MultiSharedPreferenceConfig.TAG, "add -- key is null.");
                }
                break;
            // An unknown type code writes nothing and reports false.
            default:
                result = false;
                break;
        }

        // When the flag is absent, the write is synchronous and commit's success is ANDed into the
        // result, so a failed write turns true into false. apply returns at once, so the result
        // then reflects only the checks above.
        boolean immediateValid = extras.getBoolean("in_immediate_valid", true);
        if (immediateValid) {
            result &= editor.commit();
            Logger.log(MultiSharedPreferenceConfig.TAG, "add -- result is not be null.");
        } else {
            editor.apply();
        }

        Bundle out = new Bundle();
        out.putBoolean("out_update_result", result);
        return out;
    }
}
