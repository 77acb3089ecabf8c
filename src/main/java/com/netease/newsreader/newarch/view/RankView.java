/*
 * Draws a three-place podium with rank 1 in the middle on the tallest block, rank 2 on the left
 * and rank 3 on the right, each with a round bordered avatar, a rank digit and a name. initViews
 * creates all twelve children once and adds them in a fixed order. bindRanks resets every slot
 * through applyTheme and then fills the slots whose rank is 1, 2 or 3. onMeasure gives the three
 * podiums equal widths, taken from the padded width minus two gaps, and fixes the height at 77dp.
 * onLayout places each column from the left padding, with every podium resting on the bottom edge.
 */
package com.netease.newsreader.newarch.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.netease.cm.core.utils.CollectionUtils;
import com.netease.news.lite.R;
import com.netease.newsreader.common.CommonManager;
import com.netease.newsreader.common.base.view.image.NTESImageView2;
import com.netease.newsreader.common.image.ImageManager;
import com.netease.newsreader.newarch.bean.YuleRankBean;
import com.netease.newsreader.support.utils.sysinfo.DisplayUtils;

import java.util.List;

public class RankView extends ViewGroup{

    /**
     * Horizontal gap in pixels between neighbouring columns; onMeasure subtracts it twice from the
     * width, and onLayout adds it once before the center column and twice before the right one.
     */
    private int spacing;

    private View leftPodium;
    private View centerPodium;
    private View rightPodium;

    private TextView leftRankNumber;
    private TextView centerRankNumber;
    private TextView rightRankNumber;

    private TextView leftName;
    private TextView centerName;
    private TextView rightName;

    /**
     * Avatar ring color, read once at construction and read again by applyTheme on every bindRanks
     * call.
     */
    private int borderColor;
    private int borderWidth;
    private NTESImageView2 leftAvatar;
    private NTESImageView2 centerAvatar;
    private NTESImageView2 rightAvatar;

    public RankView(Context context) {
        super(context);
        initViews();
    }

    public RankView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public RankView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    /**
     * Builds every child in code; the rank digits are fixed text, and the center digit and name
     * use larger sizes than the side ones.
     */
    private void initViews() {
        Typeface typeface = CommonManager.getInstance().getFontManager().getTypeface(getContext(), 0, "fonts/Futura-LT-Condensed-Bold-Oblique.ttf");

        // Whole pixels after truncation, e.g. at a density of 3 this is 12px.
        spacing = dpToPx(4);

        borderColor = CommonManager.getInstance().getDeviceManager().getColor(getContext(), R.color.sx);
        borderWidth = dpToPx(1);

        leftPodium = new View(getContext());
        centerPodium = new View(getContext());
        rightPodium = new View(getContext());

        leftAvatar = new NTESImageView2(getContext());
        leftAvatar.setRoundAsCircle(true);
        leftAvatar.setBorder(borderColor, borderWidth);
        centerAvatar = new NTESImageView2(getContext());
        centerAvatar.setRoundAsCircle(true);
        centerAvatar.setBorder(borderColor, borderWidth);
        rightAvatar = new NTESImageView2(getContext());
        rightAvatar.setRoundAsCircle(true);
        rightAvatar.setBorder(borderColor, borderWidth);

        leftRankNumber = new TextView(getContext());
        leftRankNumber.setText("2");
        leftRankNumber.setTypeface(typeface);
        leftRankNumber.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24f);
        centerRankNumber = new TextView(getContext());
        centerRankNumber.setText("1");
        centerRankNumber.setTypeface(typeface);
        centerRankNumber.setTextSize(TypedValue.COMPLEX_UNIT_SP, 33f);
        rightRankNumber = new TextView(getContext());
        rightRankNumber.setText("3");
        rightRankNumber.setTypeface(typeface);
        rightRankNumber.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24f);

        leftName = new TextView(getContext());
        leftName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        leftName.setGravity(Gravity.CENTER);
        leftName.getPaint().setFakeBoldText(true);
        centerName = new TextView(getContext());
        centerName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        centerName.setGravity(Gravity.CENTER);
        centerName.getPaint().setFakeBoldText(true);
        rightName = new TextView(getContext());
        rightName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        rightName.setGravity(Gravity.CENTER);
        rightName.getPaint().setFakeBoldText(true);

        // Add order is draw order, so avatars, digits and names are drawn over the podium blocks
        // they overlap.
        addView(leftPodium);
        addView(centerPodium);
        addView(rightPodium);

        addView(leftAvatar);
        addView(centerAvatar);
        addView(rightAvatar);

        addView(leftRankNumber);
        addView(centerRankNumber);
        addView(rightRankNumber);

        addView(leftName);
        addView(centerName);
        addView(rightName);
    }

    /**
     * Every slot is reset first, so a null or empty list leaves blank names and placeholder
     * avatars instead of data from an earlier bind. Entries are routed by their rank value, not by
     * list position: 1 goes to the center, 2 to the left and 3 to the right. Other ranks are
     * ignored, and if two entries share a rank the later one wins because it overwrites the same
     * slot.
     */
    public void bindRanks(ImageManager manager, List<YuleRankBean.RankStar> ranks) {

        applyTheme();

        if (!CollectionUtils.isNotEmpty(ranks)) {
            return;
        }

        for (YuleRankBean.RankStar rank : ranks) {
            switch (rank.getRank()) {
                case 1:
                    // Uses the same placeholder drawable that applyTheme just loaded, so the
                    // avatar keeps that look until the icon arrives.
                    centerAvatar.buildOption(manager, rank.getIcon(), false).placeholder(R.drawable.anx).display(centerAvatar);
                    centerName.setText(rank.getName());
                    break;
                case 2:
                    leftAvatar.buildOption(manager, rank.getIcon(), false).placeholder(R.drawable.anx).display(leftAvatar);
                    leftName.setText(rank.getName());
                    break;
                case 3:
                    rightAvatar.buildOption(manager, rank.getIcon(), false).placeholder(R.drawable.anx).display(rightAvatar);
                    rightName.setText(rank.getName());
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Re-reads the border color and reapplies it to all three avatars, sets text colors and podium
     * backgrounds through the device manager, and clears each name while loading the placeholder
     * into each avatar.
     */
    private void applyTheme() {
        borderColor = CommonManager.getInstance().getDeviceManager().getColor(getContext(), R.color.sx);
        centerAvatar.setBorder(borderColor, borderWidth);
        leftAvatar.setBorder(borderColor, borderWidth);
        rightAvatar.setBorder(borderColor, borderWidth);

        leftAvatar.loadImageByResId(R.drawable.anx);
        leftName.setText("");
        CommonManager.getInstance().getDeviceManager().setTextColor(leftName, R.color.k8);
        CommonManager.getInstance().getDeviceManager().setTextColor(leftRankNumber, R.color.k9);
        CommonManager.getInstance().getDeviceManager().setBackgroundResource(leftPodium, R.drawable.dq);

        centerAvatar.loadImageByResId(R.drawable.anx);
        centerName.setText("");
        CommonManager.getInstance().getDeviceManager().setTextColor(centerName, R.color.k_);
        CommonManager.getInstance().getDeviceManager().setTextColor(centerRankNumber, R.color.ka);
        CommonManager.getInstance().getDeviceManager().setBackgroundResource(centerPodium, R.drawable.dr);

        rightAvatar.loadImageByResId(R.drawable.anx);
        rightName.setText("");
        CommonManager.getInstance().getDeviceManager().setTextColor(rightName, R.color.kb);
        CommonManager.getInstance().getDeviceManager().setTextColor(rightRankNumber, R.color.kc);
        CommonManager.getInstance().getDeviceManager().setBackgroundResource(rightPodium, R.drawable.ds);
    }

    /**
     * Truncates the float from DisplayUtils, so fractional pixels are dropped, e.g. 1.5px becomes
     * 1.
     */
    private int dpToPx(float value) {
        return (int) DisplayUtils.dpToPx(value);
    }

    /**
     * Only the size of the width spec is used, whatever its mode, and the height is always 77dp.
     * Each podium gets boxWidth = (width - 2*spacing - paddings) / 3, so a 1080px width with 12px
     * spacing and no padding gives (1080 - 24) / 3 = 352px. The center podium is 66dp high and the
     * side podiums are 57dp; avatars are fixed squares of 46dp in the center and 35dp at the
     * sides.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int paddingLeft = getPaddingLeft();
        int paddingRight = getPaddingRight();
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int boxWidth = (width - spacing * 2 - paddingLeft - paddingRight) / 3;

        leftPodium.measure(MeasureSpec.makeMeasureSpec(boxWidth, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(dpToPx(57), MeasureSpec.EXACTLY));
        centerPodium.measure(MeasureSpec.makeMeasureSpec(boxWidth, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(dpToPx(66), MeasureSpec.EXACTLY));
        rightPodium.measure(MeasureSpec.makeMeasureSpec(boxWidth, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(dpToPx(57), MeasureSpec.EXACTLY));

        leftAvatar.measure(MeasureSpec.makeMeasureSpec(dpToPx(35), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(dpToPx(35), MeasureSpec.EXACTLY));
        centerAvatar.measure(MeasureSpec.makeMeasureSpec(dpToPx(46), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(dpToPx(46), MeasureSpec.EXACTLY));
        rightAvatar.measure(MeasureSpec.makeMeasureSpec(dpToPx(35), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(dpToPx(35), MeasureSpec.EXACTLY));

        // Digits are measured without limits to take their natural text size; onLayout then bounds
        // them between a 5dp inset and the avatar's left edge.
        leftRankNumber.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        centerRankNumber.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        rightRankNumber.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));

        // Names take exactly the column width and are centered by their gravity; their height
        // follows the text.
        leftName.measure(MeasureSpec.makeMeasureSpec(boxWidth, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        centerName.measure(MeasureSpec.makeMeasureSpec(boxWidth, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        rightName.measure(MeasureSpec.makeMeasureSpec(boxWidth, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));

        // Raised avatars still fit inside this height: the center podium top is 77 - 66 = 11dp,
        // and its avatar lifted by 10dp starts at 1dp.
        setMeasuredDimension(width, dpToPx(77));
    }

    /**
     * The variable paddingBottom holds the measured height, which is the edge every podium rests
     * on; horizontal positions start from the left padding only. In each column the avatar is
     * centered over the podium and lifted above its top, the digit is inset 5dp from the column's
     * left, and the name sits 6dp above the bottom.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {

        int paddingLeft = getPaddingLeft();
        int paddingBottom = getMeasuredHeight();

        // left
        {
            int leftTop = paddingBottom - leftPodium.getMeasuredHeight();
            int leftRight = paddingLeft + leftPodium.getMeasuredWidth();
            int avatarLeft = (paddingLeft + leftRight) / 2 - leftAvatar.getMeasuredWidth() / 2;
            // With a 57dp podium the top is at 20dp, so the avatar starts at 14dp and overlaps the
            // block by 35 - 6 = 29dp.
            int avatarTop = leftTop - dpToPx(6);
            int numberLeft = paddingLeft + dpToPx(5);
            int nameTop = paddingBottom - dpToPx(6) - leftName.getMeasuredHeight();

            leftPodium.layout(paddingLeft, leftTop, leftRight, paddingBottom);
            leftAvatar.layout(avatarLeft, avatarTop, avatarLeft + leftAvatar.getMeasuredWidth(), avatarTop + leftAvatar.getMeasuredHeight());
            // The digit's right edge is the avatar's left edge, so its width is whatever space
            // lies between the inset and the avatar.
            leftRankNumber.layout(numberLeft, leftTop, avatarLeft, leftTop + leftRankNumber.getMeasuredHeight());
            leftName.layout(paddingLeft, nameTop, leftRight, nameTop + leftName.getMeasuredHeight());
        }

        // center
        {
            int centerLeft = paddingLeft + leftPodium.getMeasuredWidth() + spacing;
            int centerTop = paddingBottom - centerPodium.getMeasuredHeight();
            int centerRight = centerLeft + centerPodium.getMeasuredWidth();
            int avatarLeft = (centerLeft + centerRight) / 2 - centerAvatar.getMeasuredWidth() / 2;
            // Lifted 10dp instead of 6dp because this avatar is larger; it still starts 1dp below
            // the top of the view.
            int avatarTop = centerTop - dpToPx(10);
            int numberLeft = centerLeft + dpToPx(5);
            int nameTop = paddingBottom - dpToPx(6) - centerName.getMeasuredHeight();

            centerPodium.layout(centerLeft, centerTop, centerRight, paddingBottom);
            centerAvatar.layout(avatarLeft, avatarTop, avatarLeft + centerAvatar.getMeasuredWidth(), avatarTop + centerAvatar.getMeasuredHeight());
            centerRankNumber.layout(numberLeft, centerTop, avatarLeft, centerTop + centerRankNumber.getMeasuredHeight());
            centerName.layout(centerLeft, nameTop, centerRight, nameTop + centerName.getMeasuredHeight());
        }

        // right
        {
            // After two boxes and two gaps, with 352px boxes and 12px gaps, this column begins
            // 728px right of the left padding.
            int rightLeft = paddingLeft + leftPodium.getMeasuredWidth() + spacing + centerPodium.getMeasuredWidth() + spacing;
            int rightTop = paddingBottom - rightPodium.getMeasuredHeight();
            int rightRight = rightLeft + rightPodium.getMeasuredWidth();
            int avatarLeft = (rightLeft + rightRight) / 2 - rightAvatar.getMeasuredWidth() / 2;
            int avatarTop = rightTop - dpToPx(6);
            int numberLeft = rightLeft + dpToPx(5);
            int nameTop = paddingBottom - dpToPx(6) - rightName.getMeasuredHeight();

            rightPodium.layout(rightLeft, rightTop, rightRight, paddingBottom);
            rightAvatar.layout(avatarLeft, avatarTop, avatarLeft + rightAvatar.getMeasuredWidth(), avatarTop + rightAvatar.getMeasuredHeight());
            rightRankNumber.layout(numberLeft, rightTop, avatarLeft, rightTop + rightRankNumber.getMeasuredHeight());
            rightName.layout(rightLeft, nameTop, rightRight, nameTop + rightName.getMeasuredHeight());
        }
    }
}
