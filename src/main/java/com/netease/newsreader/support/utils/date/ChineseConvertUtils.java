/*
 * Converts text through the SDK's Chinese converter service. localizeText does so only when the
 * default locale's country is TW or HK, and otherwise returns the input unchanged.
 */
package com.netease.newsreader.support.utils.date;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.netease.newsreader.support.api.jcc.IJChineseConvertorApi;
import com.netease.newsreader.support.service.SdkToggle;

import java.io.IOException;
import java.util.Locale;

public class ChineseConvertUtils {

    public static CharSequence localizeText(@Nullable CharSequence text) {
        if ("TW".equals(Locale.getDefault().getCountry()) || "HK".equals(Locale.getDefault().getCountry())) {
            return convertChinese(text);
        } else {
            return text;
        }
    }

    public static CharSequence convertChinese(@Nullable CharSequence text) {
        if (!TextUtils.isEmpty(text)) {
            try {
                // Null or empty input skips the service. An IOException from the converter leaves
                // the original text as the result.
                text = SdkToggle.getService(IJChineseConvertorApi.class).convert(text.toString());
            } catch (IOException ignored) {
            }
        }
        return text;
    }
}
