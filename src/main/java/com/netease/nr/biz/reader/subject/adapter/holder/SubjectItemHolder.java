/*
 * Abstract base for subject list rows. setData fills the name, the icon, the join and follower
 * counts, a follow button and a notification icon, and subclasses choose how the icon is drawn
 * through bindImage. The follower count view is kept in a field because the follow button's
 * callback, which fires later, writes the new count into both the bean and that view. Partial
 * rebinds through payloads skip setData and only refresh the notification icon.
 */
package com.netease.nr.biz.reader.subject.adapter.holder;

import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.netease.news.lite.R;
import com.netease.newsreader.common.CommonManager;
import com.netease.newsreader.common.base.holder.BaseViewHolder;
import com.netease.newsreader.common.base.view.MyTextView;
import com.netease.newsreader.common.base.view.follow.FollowView;
import com.netease.newsreader.common.base.view.follow.params.FollowParams;
import com.netease.newsreader.common.base.view.image.NTESImageView2;
import com.netease.newsreader.common.base.view.status.StatusView;
import com.netease.newsreader.common.image.ImageManager;
import com.netease.newsreader.common.f.ThemeApplier;
import com.netease.newsreader.common.utils.view.ViewUtils;
import com.netease.newsreader.support.utils.date.StringUtils;
import com.netease.nr.biz.push.newpush.PushSwitch;
import com.netease.nr.biz.reader.follow.manager.FollowModel;
import com.netease.nr.biz.reader.subject.bean.SubjectItemBean;

import java.util.List;

public abstract class SubjectItemHolder extends BaseViewHolder<SubjectItemBean> {

    /**
     * Set in setData and used later by onFollowChanged; on a recycled holder it points at the view
     * of the row being shown now.
     */
    private MyTextView favCountView;
    /**
     * Source label handed to the follow params as their GFrom value.
     */
    private String from;
    /**
     * List type; the notification icon can appear only when this equals myMotifFollowList.
     */
    private String listType;

    public SubjectItemHolder(ImageManager manager, ViewGroup parent, String from, String listType) {
        super(manager, parent, R.layout.gp);
        this.from = from;
        this.listType = listType;
    }

    @Override
    public void bindWithPayloads(SubjectItemBean bean, @NonNull List<Object> payloads) {
        super.bindWithPayloads(bean, payloads);
        // The first payload is read as an Integer flag; any flag other than 12 refreshes nothing
        // here beyond the base class.
        int flag = (Integer) payloads.get(0);
        switch (flag) {
            // payload 12 only refreshes the follow icon
            case 12:
                refreshFollowIcon();
                break;
        }
    }

    @Override
    public void setData(SubjectItemBean bean) {
        super.setData(bean);
        // A null bean returns early, after the base call, so the views keep their earlier content.
        if (null == bean) {
            return;
        }
        CommonManager.getInstance().getDeviceManager().setViewBackground(getItemView(), R.drawable.b3);
        ThemeApplier themeApplier = CommonManager.getInstance().getDeviceManager();
        MyTextView titleView = findChildView(R.id.bbo);
        titleView.setText(bean.getName());
        themeApplier.setTextColor(titleView, R.color.t1);
        themeApplier.setViewBackgroundColor(findChildView(R.id.bsk), R.color.tb);

        NTESImageView2 iconView = findChildView(R.id.bbm);
        // The corner radius is set before bindImage, so any image the subclass loads is drawn
        // rounded.
        iconView.setRoundRectRadius(5);
        bindImage(iconView, bean, themeApplier);

        MyTextView joinCountView = findChildView(R.id.bbn);
        favCountView = findChildView(R.id.bbl);
        themeApplier.setTextColor(joinCountView, R.color.t5);
        themeApplier.setTextColor(favCountView, R.color.t5);

        int joinCount = bean.getJoinCount();
        int favNum = bean.getFavNum();
        // A count of 0 or less hides its view; for example joinCount 0 hides the join line, while
        // favNum 12 shows its formatted count inside the a09 template.
        setCountText(joinCountView, joinCount, R.string.j1);
        setCountText(favCountView, favNum, R.string.a09);

        bindFollow(bean, findChildView(R.id.zp));
        // Runs after the follow button is bound, so the notification icon matches the current
        // follow status.
        refreshFollowIcon();
    }

    private void setCountText(TextView view, long count, @StringRes int textRes) {
        String countText = StringUtils.formatCountString(getContext(), String.valueOf(count));
        // The view is hidden when the count is not positive or the formatter returns empty text;
        // otherwise the formatted count is put into the string resource with String.format.
        if (count <= 0 || TextUtils.isEmpty(countText)) {
            ViewUtils.setVisibleIf(view, false);
        } else {
            ViewUtils.setVisibleIf(view, true);
            view.setText(String.format(getContext().getString(textRes), countText));
        }
    }

    private void bindFollow(final SubjectItemBean bean, FollowView followView) {
        if (null == followView) {
            return;
        }
        // The params start from FollowModel's typed builder for this id; the source label and the
        // bean's current follower count are added so the button starts from the listed number.
        FollowParams params = FollowModel.buildTypedFollowParams(bean.getId());
        params.setGFrom(from);
        params.setFollowCount(bean.getFavNum());
        new FollowView.Builder()
                .withStyle("standard_red")
                .withCallback(new StatusView.StatusCallback<FollowParams>() {
                    @Override
                    public void onDataUpdated(FollowParams data, boolean isSuccess) {
                        // Every update is passed on whatever its isSuccess value; onFollowChanged
                        // checks only for nulls.
                        onFollowChanged(data, bean);
                    }
                })
                .withView(followView)
                .withParams(params)
                .build();
    }

    private void onFollowChanged(FollowParams params, SubjectItemBean data) {
        if (params == null || data == null) {
            return;
        }
        // Writing the count back into the bean keeps it right if the row is rebound later from the
        // same bean.
        data.setFavNum(params.getFollowCount());
        setCountText(favCountView, params.getFollowCount(), R.string.a09);
    }

    /**
     * Called from setData with the device manager as the theme applier; each subclass decides the
     * placeholder, the loading and the theming of the icon.
     */
    protected abstract void bindImage(NTESImageView2 iconView, SubjectItemBean bean, ThemeApplier themeApplier);

    /**
     * Package-private helper that sets the placeholder first, then loads the icon URL, then
     * applies center-crop scaling.
     */
    void bindIcon(NTESImageView2 iconView, SubjectItemBean bean) {
        iconView.setPlaceholderSrc(R.drawable.acx);
        iconView.loadImage(bean.getIcon());
        iconView.setScaleType(ImageView.ScaleType.CENTER_CROP);
    }

    private void refreshFollowIcon() {
        ImageView imageView = findChildView(R.id.a_7);
        // The icon shows only on myMotifFollowList rows whose subject status is 1 while system
        // push is enabled, and is GONE in every other case. On that list type with no data bound,
        // its visibility is left as it was.
        if (null != listType && listType.equals("myMotifFollowList")) {
            if (getData() != null) {
                if (FollowModel.getSubjectStatus(getData().getId()) == 1 && PushSwitch.isSystemPushEnabled()) {
                    imageView.setVisibility(View.VISIBLE);
                    CommonManager.getInstance().getDeviceManager().setImageDrawable(imageView, R.drawable.aey);
                } else {
                    imageView.setVisibility(View.GONE);
                }
            }
        } else {
            imageView.setVisibility(View.GONE);
        }
    }
}
