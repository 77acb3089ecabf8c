/*
 * Stands in for the NOS upload service when it is switched off: uploadFile accepts any arguments,
 * uploads nothing and never throws.
 */
package com.netease.newsreader.common.thirdsdk.api.nos;

import android.content.Context;

import com.netease.cloud.nos.android.b.c_2;
import com.netease.cloud.nos.android.b.i;
import com.netease.cloud.nos.android.exception.InvalidParameterException;

import java.io.File;

class NullNosApi implements INosApi {

    @Override
    public void uploadFile(Context context, File file, Object token, String bucketName, i taskOption, c_2 transferOption) throws InvalidParameterException {

    }

}
