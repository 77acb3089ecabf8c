/*
 * Source with a separate stream URL and a repeatable flag. When the flag is set, retry allows two
 * attempts and then resets.
 */
package com.netease.newsreader.common.player.patch;

public class RetrySource extends BaseSource {

    private String streamUrl;

    private int retryCount;
    private boolean repeatable;

    public RetrySource(String url) {
        super(url);
    }

    @Override
    public boolean retry() {
        if(!repeatable){
            // Not repeatable means no retry at all (false from BaseSource).
            return super.retry();
        }

        // Traced: count 0 gives true (count becomes 1), count 1 gives true (2), count 2 fails the
        // test and the count is reset to 0 with false, so the next failure can retry twice again.
        if (retryCount++ < 2) {
            return true;
        }

        retryCount = 0;
        return false;
    }

    public String getStreamUrl() {
        return streamUrl;
    }

    public void setStreamUrl(String streamUrl) {
        this.streamUrl = streamUrl;
    }

    public boolean isRepeatable() {
        return repeatable;
    }

    public void setRepeatable(boolean repeatable) {
        this.repeatable = repeatable;
    }
}
