package com.netease.vopen.net.beans;

/**
 * The result of a UI event transaction (11), handed to VopenCallBack.onUiEvent.
 */
public class UiEventTransport {
}
