package com.netease.newsreader.common.constants;

/**
 * The app's product key, formatted into the "products/%s" urls of the comment and user servers.
 * A placeholder: the real key belongs to the product.
 */
public class EnvKeys {

    public static final String PRIMARY_KEY = "YOUR_PRODUCT_KEY";

    public static final String primaryKey = PRIMARY_KEY;

    public static String getDefaultKey() {
        return PRIMARY_KEY;
    }
}
