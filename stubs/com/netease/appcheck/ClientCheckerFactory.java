// Stand-in for the maker's library class com.netease.appcheck.ClientCheckerFactory: the app passes its client config; a package name (String) is checked, other configs name no client.
package com.netease.appcheck;

import android.content.Context;

public class ClientCheckerFactory {
    public static ClientChecker create(Object config, Context context) {
        String packageName = config instanceof String ? (String) config : null;
        return new ClientChecker(context, packageName, 0);
    }
}
