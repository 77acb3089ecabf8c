// Stand-in for Crashlytics SDK class com.crashlytics.android.Crashlytics: a crash reporter that records nothing.
package com.crashlytics.android;

import io.fabric.sdk.android.Kit;

public class Crashlytics extends Kit {
    public static void setUserIdentifier(String identifier) {
    }

    public static void setString(String key, String value) {
    }

    public static void log(String message) {
    }
}
