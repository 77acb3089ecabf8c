/*
 * Receives the decode tokens for protected media, or an error code and message.
 */
package com.netease.vopen.pay.view;

import com.netease.vopen.pay.beans.MediaDecodeTokens;

public interface IMediaTokensView {

    void onMediaDecodeTokenSu(MediaDecodeTokens tokens);

    void onMediaDecodeTokenErr(int code, String msg);
}
