package com.netease.newad.request;

import java.io.Serializable;

/**
 * Sends a monitoring/exposure event to the url the ad gives (actUrl, GET or POST).
 */
public class SendAdEventRequester extends BaseAdRequester implements Serializable {
    static final long serialVersionUID = 3130848377417569934L;
}
