/*
 * Builds an Intent that opens HotSubjectFragment through FragmentLauncher, with an optional column
 * id in the arguments. start launches it with no column id.
 */
package com.netease.nr.biz.reader.subject;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.netease.newsreader.common.base.fragment.FragmentLauncher;

public final class HotSubjectLauncher {

    public static void start(Context context) {
        Intent intent = createIntent(context, null);
        if (intent != null) {
            context.startActivity(intent);
        }
    }

    public static Intent createIntent(Context context, String columnId) {
        // A null context yields null, and start then launches nothing.
        if (context == null) {
            return null;
        }
        Bundle args = new Bundle();
        args.putString("param_category_id", columnId);
        return FragmentLauncher.createIntent(context,
                HotSubjectFragment.class.getName(), "HotSubjectFragment", args);

    }



}
