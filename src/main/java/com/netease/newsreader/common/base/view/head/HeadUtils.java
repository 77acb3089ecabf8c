/*
 * Helpers for header icons: bindIcon shows or hides an image from an IconData, and shouldShowTag
 * decides whether a tag should appear.
 */
package com.netease.newsreader.common.base.view.head;

import android.text.TextUtils;

import com.netease.cm.core.utils.CollectionUtils;
import com.netease.newsreader.common.base.view.image.NTESImageView2;
import com.netease.newsreader.common.utils.view.ViewUtils;

import java.util.List;

public class HeadUtils {
    /**
     * 更新标签
     *
     */
    public static void bindIcon(IconData iconData, NTESImageView2 img){
        if(img == null){
            return;
        }

        // The literal string "null" counts as no URL, just like an empty one, so the image is
        // hidden instead of loaded.
        if(iconData == null || TextUtils.isEmpty(iconData.getUrl()) || TextUtils.equals("null",iconData.getUrl())){
            ViewUtils.gone(img);
        }else{
            img.loadImage(iconData.getUrl(), false);
            ViewUtils.show(img);
        }
    }

    static boolean shouldShowTag(List<? extends IconData> lisIconData, boolean isMyself, String info) {
        // True only when the icon list has items, the profile is not the user's own, and the info
        // text is non-empty.
        return !CollectionUtils.isEmpty(lisIconData) && (!isMyself) && (!TextUtils.isEmpty(info));
    }

}
