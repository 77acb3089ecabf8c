/*
 * Empties the whole SharedPreferences file chosen by execute for the "deleteAll" call. It commits
 * synchronously unless "in_immediate_valid" is false, and it always reports true.
 */
package com.netease.newsreader.framework.config.multi;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.NonNull;

class ClearHandler extends BaseHandler {

    public ClearHandler(Context context, String methodName) {
        super(context, methodName);
    }

    @Override
    Bundle handle(@NonNull SharedPreferences sp, String fileName, Bundle extras) {
        SharedPreferences.Editor editor = sp.edit().clear();

        // Null extras count as immediate, whereas the add and remove handlers return null for
        // them.
        boolean immediateValid = extras == null || extras.getBoolean("in_immediate_valid", true);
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
