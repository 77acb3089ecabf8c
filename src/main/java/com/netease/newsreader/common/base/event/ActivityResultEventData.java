package com.netease.newsreader.common.base.event;

import android.content.Intent;

/**
 * Event payload carrying an onActivityResult call: request code, result code and the result intent.
 */
public class ActivityResultEventData implements IEventData {

    private int requestCode;
    private int resultCode;
    private Intent intent;

    public ActivityResultEventData(int requestCode, int resultCode, Intent intent) {
        this.requestCode = requestCode;
        this.resultCode = resultCode;
        this.intent = intent;
    }

    public int getRequestCode() {
        return requestCode;
    }

    public int getResultCode() {
        return resultCode;
    }

    public Intent getIntent() {
        return intent;
    }
}
