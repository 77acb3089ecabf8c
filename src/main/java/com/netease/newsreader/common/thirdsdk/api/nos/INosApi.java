/*
 * Declares a switchable NOS file upload service. The caller passes the file, an upload token, the
 * bucket name and two option objects of types i and c_2 straight through, and any
 * InvalidParameterException reaches the caller.
 */
package com.netease.newsreader.common.thirdsdk.api.nos;

import android.content.Context;

import com.netease.cloud.nos.android.b.c_2;
import com.netease.cloud.nos.android.b.i;
import com.netease.cloud.nos.android.exception.InvalidParameterException;
import com.netease.newsreader.support.service.Toggleable;

import java.io.File;

/**
 * Description :NOS文件上传
 */
public interface INosApi extends Toggleable {

    void uploadFile(Context context, File file, Object token, String bucketName, i taskOption, c_2 transferOption) throws InvalidParameterException;

}
