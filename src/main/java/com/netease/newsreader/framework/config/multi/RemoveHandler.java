/*
 * Deletes the key named in "in_value_key" from the file chosen by execute for the "delete" call.
 * It returns null when the extras are empty or lack that key.
 */
package com.netease.newsreader.framework.config.multi;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.NonNull;

class RemoveHandler extends BaseHandler {

    public RemoveHandler(Context context, String methodName) {
        super(context, methodName);
    }

    @Override
    Bundle handle(@NonNull SharedPreferences sp, String fileName, Bundle extras) {
        if (extras == null || extras.isEmpty()) {
            return null;
        }

        if (!extras.containsKey("in_value_key")) {
            return null;
        }

        SharedPreferences.Editor editor = sp.edit();
        editor.remove(extras.getString("in_value_key"));

        boolean immediateValid = extras.getBoolean("in_immediate_valid", true);
        // Commit is synchronous, but its return value is dropped, so "out_update_result" is true
        // whenever the key was given.
        if (immediateValid) {
            editor.commit();
        } else {
            editor.apply();
        }

        Bundle out = new Bundle();
        out.putBoolean("out_update_result", true);
        return out;
    }
}
