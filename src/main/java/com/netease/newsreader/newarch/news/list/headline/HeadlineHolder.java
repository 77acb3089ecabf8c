/*
 * Binds the headline header view: the entrance list inherited from WapPortalHolder plus an
 * optional guide tip taken from HeadlineHeaderData. The tip layout sits in a view stub that is
 * inflated the first time a tip is shown and afterwards only toggled between visible and gone.
 * guideState mirrors whether the tip is showing, so a later bind with guide type 0 hides it only
 * if it was shown. Tapping the subtitle runs the tip's click action and, with auto-confirm, its
 * confirm action; tapping cancel runs cancel and then confirm.
 */
package com.netease.newsreader.newarch.news.list.headline;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.netease.news.lite.R;
import com.netease.newsreader.common.CommonManager;
import com.netease.newsreader.common.image.ImageManager;
import com.netease.newsreader.common.f.ThemeApplier;
import com.netease.newsreader.newarch.base.holder.WapPortalHolder;
import com.netease.newsreader.newarch.news.list.base.CommonHeaderData;
import com.netease.newsreader.newarch.news.list.base.EntranceItemDispatcher;
import com.netease.newsreader.newarch.view.ItemFieldProvider;

import java.util.List;

/**
 * 头条主页面上方WapPortal holder
 */
public class HeadlineHolder extends WapPortalHolder {

    /**
     * 0 when no tip is showing, 1 when one is; set by showTip and hideGuide and overwritten with
     * the guide type at the end of bindData.
     */
    private int guideState = 0;

    public HeadlineHolder(ImageManager imageManager, ViewGroup parent, ItemFieldProvider fieldProvider, EntranceItemDispatcher itemDispatcher) {
        super(imageManager, parent, R.layout.b5, fieldProvider, itemDispatcher);
    }

    protected void bindGuideView(CommonHeaderData data) {
        View viewGuideContainer = findChildView(R.id.a64);
        // The entrance container is shown only when the custom header carries a list; without one
        // it is gone and the base binding is skipped.
        if (getCustomList(data) == null) {
            viewGuideContainer.setVisibility(View.GONE);
        } else {
            viewGuideContainer.setVisibility(View.VISIBLE);
            super.bindGuideView(data);
        }
    }

    @Override
    protected List getCustomList(CommonHeaderData data) {
        if (data == null || data.getCustomHeaderData() == null) {
            return null;
        }
        // Expects the custom header data to be a HeadlineHeaderData; any other type fails the
        // cast.
        return ((HeadlineHeaderData) data.getCustomHeaderData()).getList();
    }


    @Override
    public void bindData(CommonHeaderData data) {
        super.bindData(data);
        if (data == null) {
            return;
        }
        HeadlineHeaderData headerData = (HeadlineHeaderData) data.getCustomHeaderData();
        // Missing header data hides the tip regardless of guideState.
        if (headerData == null) {
            hideGuide();
            return;
        }
        int type = headerData.getGuideType();


        // 0：隐藏引导，1：显示引导
        if (type == 0) {
            if (guideState == 1) {
                hideGuide();
            }
        } else if (type == 1) {
            showTip(headerData.getGuide());
        }
        // Recorded after the branch, so a type 1 bind counts as showing even when showTip returned
        // early.
        guideState = type;
    }

    private void showTip(HeadlineHeaderData.TipInfo tipInfo) {
        // A tip lacking either text is ignored and the current view is left as it is.
        if (tipInfo == null || TextUtils.isEmpty(tipInfo.getTitle()) || TextUtils.isEmpty(tipInfo.getSubtitle())) {
            return;
        }
        ViewStub stubLayout = (ViewStub) findChildView(R.id.abg);
        // After inflation the stub is replaced and no longer found, so the inflated layout id is
        // checked too; with neither present there is nothing to show into.
        if (stubLayout == null && findChildView(R.id.abf) == null) {
            return;
        }
        View guideLayout = findChildView(R.id.abf);
        if (guideLayout == null) {
            guideLayout = stubLayout.inflate();
        }
        guideLayout.setVisibility(View.VISIBLE);
        ((TextView) findChildView(R.id.a2h)).setText(tipInfo.getTitle());
        TextView subtitle = ((TextView) findChildView(R.id.a2d));
        subtitle.setText(tipInfo.getSubtitle());
        subtitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (tipInfo.getClickAction() != null) {
                    tipInfo.getClickAction().onClick();
                }
                // With auto-confirm, the confirm action follows the click action.
                if (tipInfo.isAutoConfirm() && tipInfo.getConfirmAction() != null) {
                    tipInfo.getConfirmAction().confirm();
                }
            }
        });
        View cancelView = findChildView(R.id.a2e);
        // INVISIBLE rather than GONE keeps the cancel control's space in the layout.
        cancelView.setVisibility(tipInfo.isHideCancel() ? View.INVISIBLE : View.VISIBLE);
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (tipInfo.getCancelAction() != null) {
                    tipInfo.getCancelAction().cancel();
                }
                // Dismissal runs cancel first and then confirm, each only if set.
                if (tipInfo.getConfirmAction() != null) {
                    tipInfo.getConfirmAction().confirm();
                }
            }
        });
        guideState = 1;
        // Theme resources are reapplied on every show, including the first one right after
        // inflation.
        ThemeApplier manager = CommonManager.getInstance().getDeviceManager();
        manager.setBackground(findChildView(R.id.abf), R.drawable.nq);
        manager.setTextColor((TextView) findChildView(R.id.a2h), R.color.sn);
        manager.setTextColor((TextView) findChildView(R.id.a2d), R.color.sn);
        manager.setBackground(findChildView(R.id.a2d), R.drawable.ni);
        manager.setImageResource(((ImageView) findChildView(R.id.a2f)), R.drawable.ap5);
        manager.setBackground(findChildView(R.id.a2e), R.drawable.nh);

        View viewGuide = findChildView(R.id.a64);
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) findChildView(R.id.abf).getLayoutParams();
        // The bottom margin depends on whether the entrance container is visible, so it reflects
        // whatever bindGuideView last set.
        if (viewGuide != null && viewGuide.getVisibility() == View.VISIBLE) {
            lp.bottomMargin = (int) getContext2().getResources().getDimension(R.dimen.so);
        } else {
            lp.bottomMargin = (int) getContext2().getResources().getDimension(R.dimen.sp);
        }
        findChildView(R.id.abf).setLayoutParams(lp);
    }

    private void hideGuide() {
        // The state is reset even when the tip was never inflated.
        guideState = 0;
        View viewGuideLayout = findChildView(R.id.abf);
        if (viewGuideLayout != null) {
            viewGuideLayout.setVisibility(View.GONE);
        }
    }


}
