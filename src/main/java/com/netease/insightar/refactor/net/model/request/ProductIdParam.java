/*
 * Gson body wrapper holding one productId string, serialized under the key productId.
 */
package com.netease.insightar.refactor.net.model.request;

import com.google.gson.annotations.SerializedName;

public class ProductIdParam {

    @SerializedName("productId")
    private String productId;

    public ProductIdParam(String productId) {
        this.productId = productId;
    }

}
