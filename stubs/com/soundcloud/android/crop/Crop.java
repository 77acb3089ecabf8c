// Stand-in for android-crop class com.soundcloud.android.crop.Crop: hands the crop to the platform's crop intent, result code 6709.
package com.soundcloud.android.crop;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;

public class Crop {
    public static final int REQUEST_CROP = 6709;

    private final Uri source;
    private Uri output;
    private int aspectX;
    private int aspectY;
    private int maxX;
    private int maxY;

    public Crop(Uri source) {
        this.source = source;
    }

    public Crop output(Uri output) {
        this.output = output;
        return this;
    }

    public Crop withAspect(int x, int y) {
        this.aspectX = x;
        this.aspectY = y;
        return this;
    }

    public Crop withMaxSize(int width, int height) {
        this.maxX = width;
        this.maxY = height;
        return this;
    }

    public Intent getIntent(Context context) {
        // Unlike android-crop, whose intent opens the library's own crop activity, this stub's
        // intent goes to whatever app answers the camera crop action.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(source, "image/*");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", aspectX);
        intent.putExtra("aspectY", aspectY);
        intent.putExtra("outputX", maxX);
        intent.putExtra("outputY", maxY);
        intent.putExtra("output", output);
        intent.putExtra("return-data", false);
        return intent;
    }

    public void start(Context context, Fragment fragment) {
        fragment.startActivityForResult(getIntent(context), REQUEST_CROP);
    }
}
