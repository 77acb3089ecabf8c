package com.netease.newsreader.newarch.view.blur;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;

/**
 * Gaussian blur of a bitmap in place with RenderScript (API 17 and later). Failures surface as
 * RSRuntimeException, so callers can fall back to FastBlur.
 */
public class RenderScriptBlur {

    /**
     * @param radius blur radius, kept within the 1..25 that RenderScript accepts
     */
    @TargetApi(17)
    public static Bitmap blur(Context context, Bitmap bitmap, float radius) {
        if (bitmap == null) {
            return null;
        }
        float r = Math.max(1f, Math.min(25f, radius));
        RenderScript rs = RenderScript.create(context);
        try {
            Allocation input = Allocation.createFromBitmap(rs, bitmap);
            Allocation output = Allocation.createTyped(rs, input.getType());
            ScriptIntrinsicBlur script = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));
            script.setRadius(r);
            script.setInput(input);
            script.forEach(output);
            output.copyTo(bitmap);
            script.destroy();
            input.destroy();
            output.destroy();
        } finally {
            rs.destroy();
        }
        return bitmap;
    }
}
