/*
 * Builds a standard dialog's header, footer and optional close icon from an argument bundle, and
 * routes their clicks to listeners. bindArguments must run first: it copies bundle values into
 * fields and packs the shown parts into the bit set typeFlags, which every later step reads
 * through hasFlag. decorateView then builds the header (image, title, content, background) and the
 * footer (negative, positive, neutral buttons), hands them to a DialogLayout bound to the root
 * view, and wires the close icon. Every shown button and the close icon share onClick, which calls
 * the matching listener and dismisses the fragment captured in bindArguments unless that listener
 * returns true.
 */
package com.netease.newsreader.common.base.dialog.standard;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.ColorInt;
import android.support.annotation.DrawableRes;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RawRes;
import android.support.v7.widget.LinearLayoutCompat;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.netease.cm.core.log.Logger;
import com.netease.newsreader.common.CommonManager;
import com.netease.newsreader.common.base.dialog.DialogListeners;
import com.netease.newsreader.common.base.dialog.base.BaseDialogFragment2;
import com.netease.newsreader.common.base.dialog.base.DialogContent;
import com.netease.newsreader.common.base.view.MyTextView;
import com.netease.newsreader.common.base.view.image.CornerImageView;
import com.netease.newsreader.common.base.view.image.NTESImageView2;
import com.netease.newsreader.common.f.ThemeApplier;
import com.netease.resources.R;

/**
 * Serves both as the dialog's content delegate and as the single click handler for all of its
 * buttons.
 */
public class DialogController implements View.OnClickListener, DialogContent {
    private static final String TAG = "b";

    /* useful data */
    protected ThemeApplier themeHelper = CommonManager.getInstance().getDeviceManager();
    /**
     * The builder sets these click callbacks directly; they never go through the bundle. A null
     * callback means its click just dismisses the dialog.
     */
    private DialogListeners.ViewClickListener closeListener;
    private DialogListeners.ViewClickListener positiveListener;
    private DialogListeners.ViewClickListener negativeListener;
    private DialogListeners.ViewClickListener neutralListener;

    /* parameters */
    private String title;
    private String content;

    private String imageUrl;
    @DrawableRes
    @RawRes
    private int imageRes;
    private int imageCornerRadius; // 大于0, 则开启圆角效果

    /**
     * One margin for all four sides. The per-side margins below replace it whenever their sum is
     * above zero.
     */
    private int imageMargin;
    private int imageMarginLeft;
    private int imageMarginTop;
    private int imageMarginRight;
    private int imageMarginBottom;
    /**
     * Pixel width and height written straight into the image's layout params; 0 leaves that
     * dimension as it already is.
     */
    private int imageHeight;
    private int imageWidth;

    protected String positiveText;
    /**
     * Filled from params_positive_color, which the builder sets to a colour resource id, and
     * passed on to themeHelper.setTextColor.
     */
    @ColorInt
    protected int positiveColor;

    private String neutralText;
    @ColorInt
    private int neutralColor;

    protected String negativeText;
    @ColorInt
    protected int negativeColor;

    /**
     * Bit set of the parts to show. It starts from the caller's params_type and gains further bits
     * from the texts and image found in the bundle.
     */
    private int typeFlags;
    /**
     * Gravity for the content text; Gravity.START when the bundle holds none.
     */
    private int contentGravity;
    /**
     * Defaults to base_dialog_header when the bundle has no value. As a result createHeader still
     * inflates a header when there is no image, title or content.
     */
    @DrawableRes
    private int headerBgRes;
    private String headerBgUrl;

    /**
     * Captured in bindArguments. onClick dismisses through it, so binding has to happen before any
     * click.
     */
    private BaseDialogFragment2 fragment;

    /**
     * Copies every parameter out of the bundle and derives typeFlags; it must precede decorateView
     * because all view setup reads these fields. Example: with only a title and positive text and
     * no params_type, the flags come out 2 | 8 = 10, so a header and footer are built but no image
     * or close icon.
     */
    @Override
    public void bindArguments(@NonNull Bundle bundle, BaseDialogFragment2 fragment) {
        this.fragment = fragment;

        Bundle args = bundle;
        imageUrl = args.getString("params_image_url");
        imageRes = args.getInt("params_image_res");

        imageMargin = args.getInt("params_image_margin");

        imageMarginLeft = args.getInt("params_image_margin_left");
        imageMarginTop = args.getInt("params_image_margin_top");
        imageMarginRight = args.getInt("params_image_margin_right");
        imageMarginBottom = args.getInt("params_image_margin_bottom");

        title = args.getString("params_title");
        content = args.getString("params_content");
        contentGravity = args.getInt("content_gravity", Gravity.START);
        headerBgRes = args.getInt("params_header_bg_res", R.drawable.base_dialog_header);
        headerBgUrl = args.getString("params_header_bg_url");
        negativeText = args.getString("params_negative_text");
        positiveText = args.getString("params_positive_text");
        neutralText = args.getString("params_neutral_text");
        // Caller bits such as 64 for the close icon are never derived, so they can only come from
        // here. The lines below only OR bits in, so a caller can force a part on but cannot switch
        // off one whose text is present.
        typeFlags = args.getInt("params_type", 0);

        // flags: 1 image, 2 title, 4 content, 8 positive, 16 negative, 32 neutral, 64 close
        typeFlags |= imageRes == 0 && TextUtils.isEmpty(imageUrl) ? 0 : 1;
        typeFlags |= !TextUtils.isEmpty(title) ? 2 : 0;
        typeFlags |= !TextUtils.isEmpty(content) ? 4 : 0;
        typeFlags |= !TextUtils.isEmpty(negativeText) ? 16 : 0;
        typeFlags |= !TextUtils.isEmpty(positiveText) ? 8 : 0;
        typeFlags |= !TextUtils.isEmpty(neutralText) ? 32 : 0;

        // When a neutral button exists (bit 32) the default colours swap: negative takes the theme
        // colour and positive the cancel colour. A colour given in the bundle wins in either case.
        negativeColor = args.getInt("params_negative_color",
                hasFlag(32) ? R.color.base_dialog_theme : R.color.base_dialog_cancel);
        positiveColor = args.getInt("params_positive_color",
                hasFlag(32) ? R.color.base_dialog_cancel : R.color.base_dialog_theme);
        neutralColor = args.getInt("params_neutral_color", R.color.base_dialog_cancel);

        // A value of 0 for radius, width or height means no rounding and no size override.
        imageCornerRadius = args.getInt("params_image_corner_radius", 0);
        imageWidth = args.getInt("params_image_width", 0);
        imageHeight = args.getInt("params_image_height", 0);
        Logger.log(TAG, "show NRDialog: title: " + title
                + ", message: " + content + ", type: " + typeFlags);
    }

    /**
     * Nothing to do here; all view setup happens in decorateView.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {

    }

    /**
     * Returns null when there is no context. Otherwise it returns the same rootView it received,
     * now holding the header and footer, with the shadow background set on the content container.
     * A null header or footer is skipped by DialogLayout.
     */
    @Override
    public View decorateView(View rootView, Context context) {
        if (context == null) {
            return null;
        }

        final DialogLayout vg = new DialogLayout(rootView);

        View header = this.createHeader(context);
        vg.addHeaderView(header);

        View footer = this.createFooter(context);
        vg.addFooterView(footer);

        setupClose(rootView);

        themeHelper.setViewBackground(vg.getContainer(), R.drawable.base_dialog_bg_shadow);
        return rootView;
    }


    /**
     * Runs only when bit 64 is set, and that bit arrives only through params_type. The icon is
     * looked up in the root view, not in the header.
     */
    private void setupClose(View rootView) {
        // close button
        if (hasFlag(64)) {
            final NTESImageView2 image = (NTESImageView2) rootView.findViewById(R.id.nr_dialog_close);
            image.setVisibility(View.VISIBLE);
            image.setAlpha(0.7f);
            image.loadImageByResId(R.drawable.biz_popup_guide_entry_close);
            image.setNightType(-1);
            image.setOnClickListener(this);
        }
    }

    /**
     * create header view
     */
    private View createHeader(Context context) {
        // image, title or content
        if (hasFlag(7) || headerBgRes != 0 || !TextUtils.isEmpty(headerBgUrl)) {
            // Reached when any of bits 1, 2 or 4 (mask 7) is set or a header background exists.
            // Because headerBgRes defaults to non-zero, a bundle without that key still gets a
            // header that holds only the background.
            View header = inflateLayout(context, R.layout.base_dialog_header, null);
            if (hasFlag(1)) {
                // image
                setupHeaderImage(header);
            }
            // title
            if (hasFlag(2)) {
                setupHeaderTitle(context, header);
            }
            // content
            if (hasFlag(4)) {
                setupHeaderContent(header);
            }

            setupHeaderBackground(header);
            return header;
        }
        return null;
    }

    /**
     * A background URL is loaded into the edge image and takes precedence over a resource. A
     * resource is applied to the whole header and hides the edge image. With neither, the edge
     * image is simply hidden.
     */
    private void setupHeaderBackground(View header) {
        NTESImageView2 edgeView = (NTESImageView2) header.findViewById(R.id.nr_dialog_header_bg);
        if (!TextUtils.isEmpty(headerBgUrl)) {
            edgeView.loadImage(headerBgUrl);
        } else if (headerBgRes != 0) {
            CommonManager.getInstance().getDeviceManager().setViewBackground(header, headerBgRes);
            edgeView.setVisibility(View.GONE);
        } else {
            edgeView.setVisibility(View.GONE);
        }
    }

    private void setupHeaderContent(View header) {
        MyTextView contentView = (MyTextView) header.findViewById(R.id.nr_dialog_header_content);
        contentView.setText(content);
        contentView.setVisibility(View.VISIBLE);

        // Applies the gravity read from content_gravity, Gravity.START by default.
        contentView.setGravity(contentGravity);
        themeHelper.setTextColor(contentView, R.color.base_dialog_content);
    }

    /**
     * Chooses the text size from the title length: 9 or more characters (for example 10) use the
     * small dimension, 8 or fewer the larger one. This reads title.length(), so it expects a
     * non-null title, which the derived bit 2 ensures.
     */
    private void setupHeaderTitle(Context context, View header) {
        MyTextView titleView = (MyTextView) header.findViewById(R.id.nr_dialog_header_title);
        if (title.length() > 8) {
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX,context.getResources().
                    getDimension(R.dimen.base_dialog_header_title_small));
        } else {
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX,context.getResources().
                    getDimension(R.dimen.base_dialog_header_title_larger));
        }
        titleView.setText(title);
        titleView.setVisibility(View.VISIBLE);
        themeHelper.setTextColor(titleView, R.color.base_dialog_theme);
    }

    /**
     * Layout params are applied first, then the image source is chosen: a URL wins over a
     * resource, and within each source a positive corner radius selects the rounded path. The view
     * is made visible whichever path loads.
     */
    private void setupHeaderImage(View parent) {
        CornerImageView headImage = (CornerImageView) parent.findViewById(R.id.nr_dialog_header_img);
        applyImageLayout(headImage);
        if (!TextUtils.isEmpty(imageUrl)) {
            if(imageCornerRadius > 0) {
                loadRoundUrlImage(headImage);
            }else {
                headImage.loadImage(CommonManager.getInstance().getImageManager().with(headImage.getContext()), imageUrl);
            }
        } else {
            if(imageCornerRadius > 0) {
                setupRoundHeaderImage(headImage);
            }else {
                loadResImage(headImage);
            }
        }

        headImage.setVisibility(View.VISIBLE);
    }

    private void setupRoundHeaderImage(CornerImageView headImage) {
        headImage.setRoundRectRadius(imageCornerRadius);
        loadResImage(headImage);
    }

    /**
     * Three passes over the layout params, where later passes win. A uniform margin installs fresh
     * params; then any positive per-side sum replaces them (uniform 10 with left 4 ends as margins
     * 4,0,0,0). Last, width and height are edited on whatever params the view holds at that point,
     * cast to LinearLayout params.
     */
    private void applyImageLayout(CornerImageView headerImage) {
        if (imageMargin > 0) {
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            lp.setMargins(imageMargin, imageMargin, imageMargin, imageMargin);
            headerImage.setLayoutParams(lp);
        }

        if (imageMarginLeft + imageMarginTop + imageMarginRight + imageMarginBottom > 0) {
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            lp.setMargins(imageMarginLeft, imageMarginTop, imageMarginRight, imageMarginBottom);
            headerImage.setLayoutParams(lp);
        }

        if (imageWidth != 0 || imageHeight != 0) {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) headerImage.getLayoutParams();
            if(imageWidth != 0) {
                layoutParams.width = imageWidth;
            }

            if(imageHeight != 0) {
                layoutParams.height = imageHeight;
            }
            headerImage.setLayoutParams(layoutParams);
        }
    }

    private void loadResImage(CornerImageView headImage) {
        headImage.loadImageByResId(imageRes , 2);
        headImage.setNightType(-1);
    }

    /**
     * The radius is set before loading so the URL image is drawn rounded.
     */
    private void loadRoundUrlImage(CornerImageView headImage) {
        headImage.setRoundRectRadius(imageCornerRadius);
        headImage.loadImage(imageUrl, 2);
    }

    /**
     * create footer view
     */
    protected View createFooter(Context context) {
        // negative, positive or neutral button
        if (hasFlag(56)) {
            // Mask 56 covers bits 8, 16 and 32, so any single button creates the footer. With no
            // button it returns null and DialogLayout adds nothing.
            View footer = inflateLayout(context, R.layout.base_dialog_footer, null);

            // Negative and positive sit side by side in the nr_dialog_footer row. The vertical
            // divider shape is set on that row and the horizontal shape on the outer footer.
            if (hasFlag(16)) {
                setupNegativeButton(footer);
            }

            if (hasFlag(8)) {
                setupPositiveButton(footer);
            }

            themeHelper.setDividerDrawable((LinearLayoutCompat)(footer.findViewById(R.id.nr_dialog_footer)), R.drawable.base_dialog_divider_vertical_shape);
            themeHelper.setDividerDrawable((LinearLayoutCompat)footer, R.drawable.base_dialog_divider_horizontal_shape);

            // Neutral is set up after the dividers because it turns the row vertical and replaces
            // its divider with the horizontal shape; running it earlier would let the vertical
            // divider overwrite that.
            if (hasFlag(32)) {
                setupNeutralButton(footer);
            }
            return footer;
        }
        return null;
    }

    private void setupNeutralButton(View footer) {
        MyTextView neutralView = (MyTextView) footer.findViewById(R.id.nr_dialog_footer_neutral);
        bindButton(neutralView, neutralText);
        LinearLayoutCompat linearLayoutView = (LinearLayoutCompat) footer.findViewById(R.id.nr_dialog_footer);
        linearLayoutView.setOrientation(LinearLayoutCompat.VERTICAL);

        themeHelper.setTextColor(neutralView, neutralColor);
        themeHelper.setDividerDrawable((LinearLayoutCompat)footer.findViewById(R.id.nr_dialog_footer), R.drawable.base_dialog_divider_horizontal_shape);
    }

    protected void setupPositiveButton(View footer) {
        MyTextView positiveView = (MyTextView) footer.findViewById(R.id.nr_dialog_footer_positive);
        bindButton(positiveView, positiveText);
        themeHelper.setTextColor(positiveView, positiveColor);
    }

    protected void setupNegativeButton(View footer) {
        MyTextView cancelView = (MyTextView) footer.findViewById(R.id.nr_dialog_footer_negative);
        bindButton(cancelView, negativeText);
        themeHelper.setTextColor(cancelView, negativeColor);
    }

    /**
     * True when any bit of flag is present, so masks such as 7 or 56 mean "any of". Example: with
     * typeFlags 10, hasFlag(7) gives 10 & 7 = 2, which is true.
     */
    protected boolean hasFlag(int flag) {
        return (flag & typeFlags) != 0;
    }

    /**
     * Returns parent unchanged when it is non-null. Otherwise it inflates layoutResID without a
     * parent unless the id is -1, in which case it returns null. Every caller in this file passes
     * a null parent, so each call inflates.
     */
    protected static View inflateLayout(Context context, @LayoutRes int layoutResID, View parent) {
        LayoutInflater inflater = LayoutInflater.from(context);
        if (parent != null) {
            return parent;
        } else if (layoutResID != -1) {
            return inflater.inflate(layoutResID, null);
        }
        return parent;
    }

    /**
     * All buttons share this controller as their click listener, so onClick tells them apart by
     * view id.
     */
    private void bindButton(MyTextView textView, String title) {
        textView.setVisibility(View.VISIBLE);
        textView.setText(title);
        textView.setOnClickListener(this);

        themeHelper.setViewBackground(textView, R.drawable.base_item_bg_selector);
    }

    /**
     * Called by the builder before the dialog is shown; a later call replaces the earlier
     * listener.
     */
    void setPositiveListener(DialogListeners.ViewClickListener l) {
        positiveListener = l;
    }

    void setNegativeListener(DialogListeners.ViewClickListener l) {
        negativeListener = l;
    }

    void setNeutralListener(DialogListeners.ViewClickListener l) {
        neutralListener = l;
    }

    void setCloseListener(DialogListeners.ViewClickListener l) {
        closeListener = l;
    }
    
    /**
     * Finds the listener by view id. A missing listener, or one returning false, leads to
     * dismissal, and any id outside the four known ones always dismisses.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        boolean dismiss;
        
        if (id == R.id.nr_dialog_footer_positive) {
            dismiss = positiveListener == null || !positiveListener.onClick(v);
        } else if (id == R.id.nr_dialog_footer_negative) {
            dismiss = negativeListener == null || !negativeListener.onClick(v);
        } else if (id == R.id.nr_dialog_footer_neutral) {
            dismiss = neutralListener == null || !neutralListener.onClick(v);
        } else if (id == R.id.nr_dialog_close) {
            dismiss = closeListener == null || !closeListener.onClick(v);
        } else {
            dismiss = true;
        }

        // a listener returning true keeps the dialog open
        if(dismiss) {
            fragment.dismissSafely();
        }
        
    }

    @Override
    public void onApplyTheme(Context context, ThemeApplier themeHelper, View root) {

    }

    @Override
    public void release() {

    }

}
