/*
 * Contract for the optional implementation that MamAgent loads by reflection.
 */
package com.netease.thirdsdk.mam;

import android.content.Context;

public interface IMamAgent {
    void init(Context context);

    void report(String data);
}
