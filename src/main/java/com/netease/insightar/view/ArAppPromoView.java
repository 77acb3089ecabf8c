/*
 * Builds, in code only, a fixed-size white rounded card with a close icon, a round avatar, a
 * one-line title, a two-line subtitle and, when enabled, a pill-shaped button that leads to
 * another app. The three-argument constructor creates the children in order and keeps the title,
 * subtitle and avatar views in fields. bindBitmap or bindDrawable then fills those views from a
 * ProfileDetail and stores it, so the button's click handler can tag its tracking events with the
 * item's title. Listeners passed to setOnClickListener are only called from the close icon.
 */
package com.netease.insightar.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.support.annotation.Nullable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.insightar.R;
import com.netease.insightar.refactor.profile.ProfileDetail;
import com.netease.insightar.refactor.tracking.TrackingFacade;
import com.netease.insightar.util.DeviceUtils;

public class ArAppPromoView extends LinearLayout {

    private CircleImageView avatarView;
    private TextView titleView;
    private TextView subtitleView;
    /**
     * Set by the bind methods. While it is null, a button click skips tracking but still starts an
     * activity.
     */
    private ProfileDetail item;

    private OnClickListener closeListener;
    /**
     * Chooses which pair of tracking event names the button reports, sticker or content.
     */
    private boolean sticker;
    /**
     * Read once in initLayout, so changing it later neither adds nor removes the button.
     */
    private boolean showMoreButton;

    /**
     * This constructor and the next one skip initLayout, so no children exist and the bind methods
     * would find null views.
     */
    public ArAppPromoView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ArAppPromoView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Returns null when context is null, which leaves the view with no background. The radius is
     * given in dp and converted to px. The color must be a string Color.parseColor accepts, or it
     * throws IllegalArgumentException.
     */
    private GradientDrawable createCornerBackground(Context context, String color, int radius) {
        if (context == null) return null;
        GradientDrawable drawable = new GradientDrawable();
        drawable.setCornerRadius(DeviceUtils.dpToPx(context,radius));
        drawable.setColor(Color.parseColor(color));
        return drawable;
    }

    /**
     * Creates a centred, wrap-content TextView with 20 dp side margins, appends it as the next
     * child and returns it. setLines fixes its height at that many lines, and with maxEms 24 and
     * END ellipsizing, longer text is cut with an ellipsis.
     */
    private TextView addTextView(Context context, int color,int textsize,int marginTop,int lines) {
        TextView text = new TextView(context);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.CENTER;
        lp.topMargin = DeviceUtils.dpToPx(context,marginTop);
        lp.leftMargin = DeviceUtils.dpToPx(context,20);
        lp.rightMargin = DeviceUtils.dpToPx(context,20);
        text.setLayoutParams(lp);
        text.setEllipsize(TextUtils.TruncateAt.END);
        text.setEllipsize(TextUtils.TruncateAt.END);
        text.setMaxEms(24);
        text.setTextColor(color);
        text.setLines(lines);
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP,textsize);
        addView(text);
        return text;
    }

    public ArAppPromoView(Context context,boolean isSticker,boolean enableMoreButton) {
        super(context);
        sticker = isSticker;
        showMoreButton = enableMoreButton;
        initLayout(context);
    }

    private void initLayout(Context context) {
        // These are FrameLayout params, 235 by 258 dp and centred, so the card relies on a
        // FrameLayout parent to honour them.
        FrameLayout.LayoutParams layout = new FrameLayout.LayoutParams(DeviceUtils.dpToPx(context,235), DeviceUtils.dpToPx(context,258));
        layout.gravity = Gravity.CENTER;
        setLayoutParams(layout);
        setGravity(Gravity.CENTER_HORIZONTAL);
        setOrientation(VERTICAL);
        setBackground(createCornerBackground(context,"#FFFFFFFF",6));
        // Children are added in display order down the vertical layout: close icon, avatar, title,
        // subtitle, then the optional button. Reordering these calls reorders the card.
        addCloseButton(context);
        addAvatar(context);
        titleView = addTextView(context, Color.parseColor("#1D1D27"), 18, 16, 1);
        subtitleView = addTextView(context, Color.parseColor("#47485D"), 13, 12, 2);
        if (showMoreButton) {
            addMoreButton(context);
        }
    }

    /**
     * A 44 dp square icon at the top start corner. Its click goes to whatever listener was last
     * passed to setOnClickListener, and does nothing while none is set.
     */
    private void addCloseButton(Context context) {
        ImageView imageView = new ImageView(context);
        LayoutParams lp = new LayoutParams(DeviceUtils.dpToPx(context,44),DeviceUtils.dpToPx(context,44));
        lp.gravity = Gravity.TOP|Gravity.START;
        imageView.setLayoutParams(lp);
        imageView.setImageResource(R.drawable.insight_ar_close);
        addView(imageView);
        imageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (closeListener != null) {
                    closeListener.onClick(view);
                }
            }
        });
    }

    private void addMoreButton(final Context context) {
        TextView button = new TextView(context);
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        ImageSpan imageSpan = new ImageSpan(context, R.drawable.insight_ar_app_icon);
        SpannableString appIconImage = new SpannableString("去用");
        appIconImage.setSpan(imageSpan, appIconImage.length() - 1, appIconImage.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableStringBuilder.append(appIconImage);
        spannableStringBuilder.append("APP体验更多AR >");
        LayoutParams lp = new LayoutParams(DeviceUtils.dpToPx(context,195),DeviceUtils.dpToPx(context,35));
        lp.topMargin = DeviceUtils.dpToPx(context,20);
        lp.gravity = Gravity.CENTER_HORIZONTAL;
        button.setLayoutParams(lp);
        button.setGravity(Gravity.CENTER);
        // The button shows this fixed label. A 100 dp corner radius on a 35 dp tall view rounds
        // both ends fully into a pill.
        button.setText("查看更多 >");
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP,13);
        button.setTextColor(Color.parseColor("#1D1D27"));
        button.setBackground(createCornerBackground(context,"#EDF0F5",100));
        addView(button);
        button.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // This first event is reported on every click that has a bound item, before it is
                // known whether the target app is installed.
                if (item != null) {
                    if (sticker) {
                        TrackingFacade.trackWithExtra(item.getTitle(), "sticker_author_download", "sticker");
                    } else {
                        TrackingFacade.trackWithExtra(item.getTitle(), "content_author_download","作者");

                    }
                }
                // 已安装则打开应用，否则打开下载页
                Intent intent = context.getPackageManager().getLaunchIntentForPackage("com.netease.ar.dongjian");
                // A non-null launch intent means the package is installed, so a second event marks
                // the hand-off. Otherwise the intent is replaced by one that views a web page.
                if (intent != null) {
                    if (item != null) {
                        if (sticker) {
                            TrackingFacade.trackWithExtra(item.getTitle(), "sticker_to_dongjian", "sticker");
                        } else {
                            TrackingFacade.trackWithExtra(item.getTitle(), "content_to_dongjian", "作者");

                        }
                    }
                } else {
                    intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://app.example/app.html"));
                }
                context.startActivity(intent);
            }
        });
    }

    private void addAvatar(Context context) {
        avatarView = new CircleImageView(context);
        LayoutParams lp = new LayoutParams(DeviceUtils.dpToPx(context,56),DeviceUtils.dpToPx(context,56));
        // The negative 14 dp top margin pulls the 56 dp avatar up over the bottom of the 44 dp
        // close-icon row.
        lp.topMargin = DeviceUtils.dpToPx(context,-14);
        avatarView.setLayoutParams(lp);
        addView(avatarView);
    }

    /**
     * The title gets the item's category and the subtitle gets its tag. A null bitmap keeps the
     * previous avatar image. item must be non-null, since its getters are called directly.
     */
    public void bindBitmap(ProfileDetail item, Bitmap bitmap) {
        this.item = item;
        subtitleView.setText(item.getTag());
        titleView.setText(item.getCategory());
        if (bitmap != null) {
            avatarView.setImageBitmap(bitmap);
        }
    }

    /**
     * Works the same as bindBitmap, but takes any Drawable for the avatar.
     */
    public void bindDrawable(ProfileDetail item, Drawable drawable) {
        this.item = item;
        subtitleView.setText(item.getTag());
        titleView.setText(item.getCategory());
        if (drawable != null) {
            avatarView.setImageDrawable(drawable);
        }
    }

    /**
     * Stores the listener for the close icon instead of calling super, so this method gives the
     * card itself no click listener.
     */
    @Override
    public void setOnClickListener(OnClickListener listener) {
        this.closeListener = listener;
    }

}
