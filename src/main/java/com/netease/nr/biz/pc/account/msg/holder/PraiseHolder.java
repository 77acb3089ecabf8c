/*
 * Binds one praise entry into a list row and handles its clicks. bindData fills the avatar, the
 * name-with-auth view, the time, a fixed label and a content line built from viewpoint and title.
 * It then applies theme colors, compound drawables and a background. Clicks on the avatar, the
 * time or the name open the praising user's profile. A click on the content opens the reader
 * detail for recommendID. The click handlers read the item through getData3 when clicked instead
 * of capturing it, so they act on the item most recently bound.
 */
package com.netease.nr.biz.pc.account.msg.holder;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.netease.news.lite.R;
import com.netease.newsreader.common.CommonManager;
import com.netease.newsreader.common.base.view.MyTextView;
import com.netease.newsreader.common.base.view.head.NameAuthView;
import com.netease.newsreader.common.base.view.head.VipHeadView;
import com.netease.newsreader.common.image.ImageManager;
import com.netease.newsreader.common.utils.view.ViewUtils;
import com.netease.newsreader.newarch.base.holder.ListItemHolder;
import com.netease.newsreader.newarch.news.list.base.NewsJumper;
import com.netease.newsreader.support.utils.date.NewsDateUtils;
import com.netease.newsreader.support.utils.sysinfo.DisplayUtils;
import com.netease.nr.base.activity.BaseApplication;
import com.netease.nr.biz.info.profile.bean.ProfileArgs;
import com.netease.nr.biz.pc.account.msg.bean.PCMyPraiseBean;

public class PraiseHolder extends ListItemHolder<PCMyPraiseBean.MyPraiseItemBean> implements View.OnClickListener {

    public PraiseHolder(ImageManager imageManager, ViewGroup parent) {
        super(imageManager, parent, R.layout.xv);
        // Registered only once, in the constructor; since onClick looks up the item when clicked,
        // a reused row needs no new listeners on rebind.
        bindListeners();
    }

    private void bindListeners() {
        ViewUtils.setClickListener(findChildView(R.id.alk), this);
        ViewUtils.setClickListener(findChildView(R.id.aln), this);
        ViewUtils.setClickListener(findChildView(R.id.alo), this);
    }

    @Override
    public void onClick(View v) {
        // alk is the avatar and aln the time view, as bindData casts them, and both open the
        // profile; alo is the content view.
        switch (v.getId()) {
            case R.id.alk:
            case R.id.aln:
                openProfile();
                break;
            case R.id.alo:
                NewsJumper.openReaderDetail(getContext2(), getData3().getRecommendID(), false);
                break;
            default:
                break;
        }

    }

    private void openProfile() {
        // Skips the jump when nothing is bound or the entry has no user, since the profile id
        // comes from that user.
        if (getData3() == null || getData3().getUser() == null)
            return;
        ProfileArgs args = new ProfileArgs().id(getData3().getUser().getUserId()).from("我的消息赞我的");
        NewsJumper.openProfile(getContext2(), args);
    }

    @Override
    public void bindData(final PCMyPraiseBean.MyPraiseItemBean bean) {
        super.bindData(bean);
        // The avatar, the name view and the profile jump all need the user, so an entry without
        // one is not bound any further.
        if (bean == null || bean.getUser() == null)
            return;
        final VipHeadView head = (VipHeadView) findChildView(R.id.alk);
        final MyTextView timeView = (MyTextView) findChildView(R.id.aln);
        final MyTextView contentView = (MyTextView) findChildView(R.id.alo);
        final MyTextView nameView = (MyTextView) findChildView(R.id.alm);
        head.setOthersData(this, bean.getUser().getUserId(), bean.getUser().getHead());
        final NameAuthView nameView2 = (NameAuthView) findChildView(R.id.akh);
        nameView2.bind(this, new NameAuthView.NameAuthParams().name(bean.getUser().getNick())
                .userId(bean.getUser().getUserId())
                .incentiveInfoList(bean.getUser().getIncentiveInfoList())
                .nameClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openProfile();
                    }
                }));
        ViewUtils.setStringIfChanged(timeView, NewsDateUtils.formatTimestamp(bean.getPraiseTime()));
        // Example: viewpoint Nice and title T show Nice:T, while an empty or null viewpoint shows
        // just T.
        ViewUtils.setStringIfChanged(contentView, TextUtils.isEmpty(bean.getViewpoint()) ? bean.getTitle() : bean.getViewpoint() + ":" + bean.getTitle());
        ViewUtils.setStringIfChanged(nameView, BaseApplication.getInstance().getResources().getString(R.string.sv));
        CommonManager.getInstance().getDeviceManager().setTextColor(timeView, R.color.t7);
        CommonManager.getInstance().getDeviceManager().setTextColor((MyTextView) findChildView(R.id.alm), R.color.t1);
        CommonManager.getInstance().getDeviceManager().setTextColor(contentView, R.color.t5);
        CommonManager.getInstance().getDeviceManager().setTextColor(nameView, R.color.t1);
        // 5dp converted to pixels for this display, then cast to int for setCompoundDrawables.
        float radius = DisplayUtils.dpToPx(5.0F);
        CommonManager.getInstance().getDeviceManager().setCompoundDrawables(contentView, (int) radius, R.drawable.apx,
                0, R.drawable.apw, 0);
        CommonManager.getInstance().getDeviceManager().setBackground(findChildView(R.id.alp), R.color.tb);
    }
}
