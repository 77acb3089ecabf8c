/*
 * Content view for an ad dialog. It inflates a layout holding an ad image and a close control. The
 * owning AdDialogFragment supplies the image, the click URL, the Dialog to close and an event
 * callback through the AdContentView methods. A tap on the image first offers the URL to the
 * callback; the view dismisses the bound dialog and opens the URL itself only when there is no
 * callback or the callback returns false. The close control only dismisses the dialog.
 */
package com.netease.nr.biz.ad.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.netease.news.lite.R;
import com.netease.newsreader.newarch.news.list.base.NewsJumper;
import com.netease.nr.biz.ad.AdDialogFragment;

public class AdDialogView extends FrameLayout implements AdDialogFragment.AdContentView {

    private ImageView imageView;
    private Dialog dialog;
    private String clickUrl;
    private AdDialogFragment.AdDialogCallback callback;

    public AdDialogView(Context context) {
        this(context, null);
    }

    public AdDialogView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AdDialogView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // The layout is attached as children of this FrameLayout, which is why the findViewById
        // calls below can find its views.
        inflate(context, R.layout.e7, this);

        imageView = (ImageView) findViewById(R.id.a5u);
        imageView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // When the callback returns true it has handled the click, so the dialog stays
                // open and no URL is opened here.
                if (callback == null || !callback.onAdUrlClick(imageView, clickUrl)) {
                    dismissDialog();
                    // clickUrl is whatever setClickUrl last stored, or null if it was never
                    // called.
                    NewsJumper.openUrl(getContext(), clickUrl);
                }
            }
        });
        findViewById(R.id.lx).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                dismissDialog();
            }
        });
    }

    @Override
    public Drawable getImageDrawable() {
        if (imageView != null) {
            return imageView.getDrawable();
        }
        return null;
    }

    @Override
    public void setClickUrl(String url) {
        clickUrl = url;
    }

    @Override
    public void setImage(Drawable drawable) {
        if (imageView != null) {
            imageView.setImageDrawable(drawable);
        }
    }

    @Override
    public void bindDialog(Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void setAdDialogFragEvtCallback(AdDialogFragment.AdDialogCallback callback) {
        this.callback = callback;
    }

    /**
     * This does nothing until bindDialog has supplied a Dialog.
     */
    private void dismissDialog() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

}
