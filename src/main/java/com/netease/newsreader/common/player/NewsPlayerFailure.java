/*
 * A PlayerFailure whose text comes from its type and cause: type 1 is a source failure, 2 a
 * renderer failure with decoder detail when the cause is a decoder setup exception, and 3 anything
 * else. The message is built once at construction and returned by getMessage. getStackTraceMessage
 * gives a short trace for logs, and isDecoderError lets callers spot decoder setup failures.
 */
package com.netease.newsreader.common.player;

import com.google.android.exoplayer2.mediacodec.MediaCodecRenderer;
import com.google.android.exoplayer2.mediacodec.MediaCodecUtil;
import com.netease.cm.core.failure.PlayerFailure;

public class NewsPlayerFailure extends PlayerFailure {
    private String errorMessage;

    public NewsPlayerFailure(int type, Exception e) {
        // An empty message is passed up; getMessage returns the text built here instead.
        super("");
        setType(type);
        initCause(e);
        // Must come after setType and initCause, since the text depends on both.
        errorMessage = getErrorMessage();
    }

    @Override
    public String getMessage() {
        return errorMessage;
    }

    public String getStackTraceMessage() {
        StringBuilder stringBuilder = new StringBuilder();
        Throwable cause = getCause();
        // No cause gives an empty string.
        if (cause == null) {
            return "";
        }
        stringBuilder.append(cause).append("\n");
        // Goes down at most one level, and only to a cause distinct from this one.
        if (cause.getCause() != null && cause != cause.getCause()) {
            cause = cause.getCause();
            stringBuilder.append(cause).append("\n");
        }
        StackTraceElement[] elements = cause.getStackTrace();
        if (elements != null) {
            int count = 0;
            for (StackTraceElement element : elements) {
                // Prints at most six frames, from the deepest cause reached.
                if (count++ > 5) {
                    break;
                }
                stringBuilder.append(element).append("\n");
            }
        }
        return stringBuilder.toString();
    }

    public boolean isDecoderError() {
        return getCause() != null && MediaCodecRenderer.DecoderInitializationException.class.isInstance(getCause());
    }

    private String getErrorMessage() {
        String message = "播放失败";
        // Unknown types keep the default failure text.
        switch (getType()) {
            case 1:
                message = "资源获取失败";
                break;
            case 2:
                message = getRendererErrorMessage();
                break;
            case 3:
                message = "未知异常";
                break;
            default:
                break;
        }
        return message;
    }

    private String getRendererErrorMessage() {
        // Checks run in order: decoder name known, then a decoder query failure as the cause, else
        // a missing decoder for the mime type, worded for secure decoders when one was required.
        if (!MediaCodecRenderer.DecoderInitializationException.class.isInstance(getCause())) {
            return "渲染器未知异常";
        }
        MediaCodecRenderer.DecoderInitializationException e =
                (MediaCodecRenderer.DecoderInitializationException) getCause();
        if (e.decoderName != null) {
            return "无法初始化解码器: " + getDecoderName();
        }
        if (MediaCodecUtil.DecoderQueryException.class.isInstance(e.getCause())) {
            return "无法获取解码器";
        }
        return e.secureDecoderRequired ?
                "设备未提供" + getMimeType() + "的安全解码器" : "设备未提供" + getMimeType() + "的解码器";
    }

    private String getDecoderName() {
        // Null unless the cause is a decoder setup exception; the renderer message has already
        // checked this.
        if (MediaCodecRenderer.DecoderInitializationException.class.isInstance(getCause())) {
            return ((MediaCodecRenderer.DecoderInitializationException) getCause()).decoderName;
        }
        return null;
    }

    private String getMimeType() {
        if (MediaCodecRenderer.DecoderInitializationException.class.isInstance(getCause())) {
            return ((MediaCodecRenderer.DecoderInitializationException) getCause()).mimeType;
        }
        return null;
    }
}
