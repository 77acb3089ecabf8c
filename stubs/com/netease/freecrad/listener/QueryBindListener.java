// Stand-in for the maker's free-data-card library interface com.netease.freecrad.listener.QueryBindListener.
package com.netease.freecrad.listener;

public interface QueryBindListener {
    void onQueryFinished(String code, String msg);
}
