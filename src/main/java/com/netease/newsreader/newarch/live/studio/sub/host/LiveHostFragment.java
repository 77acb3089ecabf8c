package com.netease.newsreader.newarch.live.studio.sub.host;

import com.netease.newsreader.newarch.live.studio.sub.ChatRoomFragment;

/**
 * Chat room of the live studio shown in host mode, in place of the studio tabs.
 */
public class LiveHostFragment extends ChatRoomFragment {

    public static LiveHostFragment newInstance() {
        return new LiveHostFragment();
    }
}
