/*
 * Supplies the content of a dialog that shows one image with a close icon. The builder stores the
 * image URL in the fragment arguments, and NRDialogFragment passes those arguments and itself to
 * bindArguments. It then calls onViewCreated, which loads the image and sends taps on both views
 * to onClick. A tap reports to the optional IrregularDialogListener and dismisses the dialog,
 * except that an image tap with no network only shows a toast.
 */
package com.netease.newsreader.common.base.dialog.active;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.netease.cm.core.utils.NetworkUtils2;
import com.netease.newsreader.common.base.dialog.base.BaseDialogFragment2;
import com.netease.newsreader.common.base.dialog.base.DialogContent;
import com.netease.newsreader.common.base.view.ToastHelper;
import com.netease.newsreader.common.base.view.image.NTESImageView2;
import com.netease.newsreader.common.f.ThemeApplier;
import com.netease.resource.ResourceIds;

public class IrregularDialogDelegate implements View.OnClickListener, DialogContent {

    /**
     * Argument key under which IrregularDialogBuilder.setImageUrl stores the URL that
     * bindArguments reads back.
     */
    public static final String PARAM_IMAGE_URL = "param_image_url";

    private String imageUrl;
    private BaseDialogFragment2 dialog;
    private IrregularDialogListener listener;

    @Override
    public void bindArguments(@NonNull Bundle arguments, BaseDialogFragment2 fragment) {
        imageUrl = arguments.getString(PARAM_IMAGE_URL);
        // Kept so the click handler and the empty-URL check can dismiss the dialog that owns this
        // content.
        dialog = fragment;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // With no image URL to load, the dialog is asked to go away.
        if (TextUtils.isEmpty(imageUrl)) {
            dialog.dismissSafely();
        }
        NTESImageView2 imageView = (NTESImageView2) view.findViewById(ResourceIds.IdRes2.irregular_image);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.loadImage(imageUrl);
        imageView.setOnClickListener(this);
        ImageView closeView = (ImageView) view.findViewById(ResourceIds.IdRes2.irregular_close);
        closeView.setAlpha(0.7f);
        closeView.setOnClickListener(this);
    }

    protected void setListener(IrregularDialogListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == ResourceIds.IdRes2.irregular_close) {
            if (listener != null) {
                listener.onCloseClick();
            }
            dialog.dismissSafely();
        } else if (v.getId() == ResourceIds.IdRes2.irregular_image) {
            // An image tap while offline leaves the dialog open and skips the listener, so the
            // user can tap again once connected.
            if (!NetworkUtils2.isNetworkAvailable()) {
                ToastHelper.showTextRes(v.getContext(), ResourceIds.StringIds.net_err);
                return;
            }
            if (listener != null) {
                listener.onImageClick();
            }
            dialog.dismissSafely();
        }
    }

    @Override
    public View decorateView(View contentView, Context context) {
        return contentView;
    }

    @Override
    public void release() {

    }

    @Override
    public void onApplyTheme(Context context, ThemeApplier themeApplier, View view) {

    }
}
