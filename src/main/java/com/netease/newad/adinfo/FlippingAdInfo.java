/*
 * Flipping ad that picks up to two image URLs from the item's resources, keeping only those that
 * look like image files; it adds no validation rule of its own.
 */
package com.netease.newad.adinfo;

import com.netease.newad.bo.AdItem;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 翻页广告
 */
public class FlippingAdInfo extends AdInfo implements Serializable {


    static final long serialVersionUID = 1991482709888606157L;

    public FlippingAdInfo(AdItem adItem) {
        super(adItem);
    }

    /**
     * Case-sensitive substring test, so a.jpg?x=1 passes while a.PNG fails.
     */
    private boolean isAdImage(String str) {
        return !(str == null || str.length() <= 0) && (str.contains(".png") || str.contains(".jpg") || str.contains(".jpeg") || str.contains(".gif") || str.contains(".webp"));
    }

    public ArrayList<String> getFilppingAdImageUrls() {
        AdItem adItem = getAdItem();
        if (adItem == null ||
                adItem.getResources() == null) {
            return null;
        }

        String[] imageUrls = adItem.getResources().getImageUrls();
        if (imageUrls == null || imageUrls.length <= 0) {
            return null;
        }

        ArrayList<String> validImageUrls = new ArrayList<>();
        // Only indexes 0 and 1 are examined: [a.txt, b.png, c.jpg] gives [b.png]; the result can
        // be empty but not null here.
        for (int i = 0; i < imageUrls.length && i != 2; ++i) { // 最多只取前2张图片

            boolean tempIsAdImage = isAdImage(imageUrls[i]);
            if (tempIsAdImage) {
                validImageUrls.add(imageUrls[i]);
            }
        }

        return validImageUrls;

    }

    @Override
    public boolean validateAdInfo() {
        return super.validateAdInfo();
    }
}
