/*
 * Static binders for the header parts of a feed item: a top info bar for a read agent or motif
 * guide, the source and topic text, the motif header with rotating text, the bottom bar and the
 * author row. bindHeaderView is the combined entry point: it wires the header click, loads the
 * header image and name, then calls bindAuthor and bindRotationText. Clicks are forwarded to the
 * holder's item listener through onItemClick3 with fixed action codes. The author row and name
 * open the read agent's profile through openReadAgentProfile, which takes the id from
 * getReadAgentId when the agent's user type is 2.
 */
package com.netease.newsreader.newarch.base.holder.showstyle.utils;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.netease.cm.core.utils.CollectionUtils;
import com.netease.news.lite.R;
import com.netease.newsreader.common.CommonManager;
import com.netease.newsreader.common.base.list.IListBean;
import com.netease.newsreader.common.base.view.MyTextView;
import com.netease.newsreader.common.base.view.head.NameAuthView;
import com.netease.newsreader.common.base.view.head.VipHeadView;
import com.netease.newsreader.common.base.view.image.NTESImageView2;
import com.netease.newsreader.common.galaxy.GalaxyEventSender;
import com.netease.newsreader.common.galaxy.util.ListItemEventCell;
import com.netease.newsreader.common.utils.view.ViewUtils;
import com.netease.newsreader.newarch.base.holder.ListItemHolder;
import com.netease.newsreader.newarch.base.holder.showstyle.BaseShowStyleHolder;
import com.netease.newsreader.newarch.base.holder.showstyle.view.TextViewVerticalCycleView;
import com.netease.newsreader.newarch.bean.NewsItemBean;
import com.netease.newsreader.newarch.news.list.base.NewsJumper;
import com.netease.newsreader.newarch.view.ItemFieldProvider;
import com.netease.newsreader.support.utils.date.TextHelper;
import com.netease.nr.biz.info.profile.bean.ProfileArgs;
import com.netease.nr.biz.pc.account.ReaderTopInfoContainer;

public class NewsHeaderUtils {

    /**
     * 顶部信息栏
     */

    public static <T> void bindTopInfo(ListItemHolder holder, T bean, ItemFieldProvider<T> itemListener) {
        // Only NewsItemBean items are handled; for any other bean the views are left exactly as an
        // earlier bind set them.
        if (holder == null || !(bean instanceof NewsItemBean)) {
            return;
        }
        final NewsItemBean data = (NewsItemBean) bean;
        View container = holder.findChildView(R.id.xl);

        boolean showZhifouStyle = false;
        if(holder instanceof BaseShowStyleHolder){
            showZhifouStyle = ((BaseShowStyleHolder) holder).getRoundCorners();
        }

        ReaderTopInfoContainer topContainer = (ReaderTopInfoContainer) holder.findChildView(R.id.axu);

        // A read agent counts only if it has a non-empty user id, or a dyUserInfo with a non-empty
        // tid. For example, an agent with an empty userId and no dyUserInfo does not count.
        boolean hasReadAgent = data.getRecommendInfo() != null && data.getRecommendInfo().getReadAgent() != null
                && (!TextUtils.isEmpty(data.getRecommendInfo().getReadAgent().getUserId()) || (data.getRecommendInfo().getReadAgent().getDyUserInfo() != null && !TextUtils.isEmpty(data.getRecommendInfo().getReadAgent().getDyUserInfo().getTid())));

        // Guide text needs a motif show style plus a motif whose id is non-empty.
        boolean hasGuideText = ShowStyleUtils.isMotifStyle(data.getShowStyle()) && CollectionUtils.isNotEmpty(data.getMotif()) && CollectionUtils.isNotEmpty(data.getMotif().getId());

        // With neither a read agent nor guide text, both the outer container and the top info
        // container are hidden. With either one, the outer container is shown, and the top
        // container only when it exists in the layout.
        if (!hasReadAgent && !hasGuideText) {
            ViewUtils.gone(container);
            ViewUtils.gone(topContainer);
        } else {
            topContainer = (ReaderTopInfoContainer) holder.findChildView(R.id.axu);
            ViewUtils.show(container);

            if (topContainer != null) {
                ViewUtils.show(topContainer);

                // The option menu gets its drawable and a click handler that sends action 1041,
                // and is then hidden here.
                if (topContainer.getOptionMenu() != null) {
                    CommonManager.getInstance().getDeviceManager().applyDrawable(topContainer.getOptionMenu(), R.drawable.asj);
                    topContainer.getOptionMenu().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            holder.getItemListener().onItemClick3(holder, 1041);
                        }
                    });
                    ViewUtils.gone(topContainer.getOptionMenu());
                }

                // The container is built from the item, the field provider, the list position and
                // the zhifou style flag, with follow auto-disappear turned on.
                new ReaderTopInfoContainer.Builder()
                        .setNewsItem(data)
                        .setDataProvider(itemListener)
                        .setContainer(topContainer)
                        .setAuthBgColor2(R.color.t7)
                        .setListPosition(holder.getPosition())
                        .setZhiFouStyle2(showZhifouStyle)
                        .setFollowAutoDisappear2(true)
                        .build(holder);
            }
        }
    }

    /**
     * 主题
     */
    public static <T> void bindSourceText(final ListItemHolder holder, T bean, ItemFieldProvider<T> itemListener) {

        // Returns early when the layout has no R.id.am3 view.
        final MyTextView sourceView = (MyTextView) holder.findChildView(R.id.am3);
        if (sourceView == null) {
            return;
        }

        StringBuilder sbSourceFrm = new StringBuilder();
        // The prefix is the normalized topic id, or the normalized author id when the topic id is
        // empty; with a null provider both lookups get null.
        String codeStr = TextHelper.normalize(itemListener != null ? itemListener.getTopicId(bean) : null);
        if (TextUtils.isEmpty(codeStr)) {
            codeStr = TextHelper.normalize(itemListener != null ? itemListener.getAuthorId(bean) : null);
        }
        if (!TextUtils.isEmpty(codeStr)) {
            sbSourceFrm.append(codeStr);
        }

        String topicName = itemListener != null ? itemListener.getSkipType2(bean) : null;
        // The view is shown only when getSkipType2 returns non-empty text. The text is the prefix
        // followed by that value, so a prefix "abc" and a value "xyz" give "abcxyz".
        if(TextUtils.isEmpty(topicName)){
            ViewUtils.gone(sourceView);
        }else {
            ViewUtils.show(sourceView);

            if (!TextUtils.isEmpty(codeStr)) {
                sbSourceFrm.append("");
            }
            sbSourceFrm.append(topicName);
            sourceView.setText(sbSourceFrm);
            CommonManager.getInstance().getDeviceManager().applyTextColor(sourceView, R.color.t7);
        }
    }


    /**
     * Needs holder, bean and provider. The click area, image and name views are looked up without
     * null checks, so the layout has to contain them.
     */
    public static <T> void bindHeaderView(final ListItemHolder holder, T bean, ItemFieldProvider<T> itemListener, ShowStyleUtils.HeaderType headerType) {
        if (holder == null || bean == null || itemListener == null) {
            return;
        }
        View mFrom = ViewUtils.findView(holder.getItemView(), R.id.aky);

        // A header click logs the Galaxy list-item event stored in the item view's R.id.bds tag,
        // when one is present, then sends action 1043. Nothing happens when the holder has no item
        // listener.
        mFrom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (holder.getItemListener() != null) {
                    ListItemEventCell cell = (ListItemEventCell)holder.getItemView().getTag(R.id.bds);
                    if(cell != null) {
                        GalaxyEventSender.sendListItemClick(cell);
                    }
                    holder.getItemListener().onItemClick3(holder, 1043);
                }
            }
        });

        NTESImageView2 header = ViewUtils.findView(holder.getItemView(), R.id.ajf);
        // The header image comes from getDigest and the name from getSource, both read through the
        // provider.
        header.loadImage(itemListener.getDigest(bean));
        header.setNightType(1);

        MyTextView headerText = ViewUtils.findView(holder.getItemView(), R.id.ajo);
        headerText.setText(itemListener.getSource(bean));
        CommonManager.getInstance().getDeviceManager().applyTextColor(headerText, R.color.t1);

        NTESImageView2 arrowView = (NTESImageView2) holder.findChildView(R.id.aix);
        CommonManager.getInstance().getDeviceManager().applyDrawable(arrowView, R.drawable.amw);
        CommonManager.getInstance().getDeviceManager().applyDrawable(mFrom, R.drawable.gg);

        // The author row and the rotating text are bound last, using the same holder, bean and
        // header type.
        bindAuthor(holder, bean, itemListener, headerType);
        bindRotationText(holder, bean);

    }

    /**
     * Hides the cycle view when the motif or its rotation list is missing or empty. Otherwise it
     * sets the list and starts cycling only when the list has more than one entry, so a single
     * entry stays still.
     */
    public static <T> void bindRotationText(final ListItemHolder holder, T bean) {
        if (holder == null || bean == null || !(bean instanceof NewsItemBean)) {
            return;
        }
        TextViewVerticalCycleView textview = (TextViewVerticalCycleView) holder.findChildView(R.id.aiy);
        NewsItemBean.MotifInfo info = ((NewsItemBean) bean).getMotif();
        if (info == null || !CollectionUtils.isNotEmpty(info.getRotationText())) {
            ViewUtils.gone(textview);
            return;
        } else {
            ViewUtils.show(textview);
            textview.setData(info.getRotationText());
            if (CollectionUtils.isNotEmpty(info.getRotationText()) && info.getRotationText().size() > 1) {
                textview.startCycle();
            }
        }
    }

    public static <T> void bindBottomBar(ListItemHolder holder, T bean, ItemFieldProvider<T> itemListener) {
        if (holder == null || bean == null || itemListener == null) {
            return;
        }

        // The bean is cast to IListBean, and to NewsItemBean for the title, so callers pass a
        // NewsItemBean; ShowStyleExtraBinder binds each piece.
        IListBean data = (IListBean) bean;

        ShowStyleExtraBinder.bindBarIcon(holder, data);

        TextView titleView = (TextView) holder.findChildView(R.id.bhk);
        ShowStyleExtraBinder.bindTitle(holder, (NewsItemBean) bean, titleView);
        TextView followView = (TextView) holder.findChildView(R.id.aiq);
        ShowStyleExtraBinder.bindLocation(holder, followView, data);
        ShowStyleExtraBinder.bindColumnEntry(holder, data);

        CommonManager.getInstance().getDeviceManager().applyTextColor(holder.findChildView(R.id.alv), R.color.v0);
    }

    public static <T> void bindAuthor(ListItemHolder holder, T bean, ItemFieldProvider<T> itemListener, ShowStyleUtils.HeaderType headerType) {
        // These two toggles run before the type check, so they apply even when the bean is not a
        // NewsItemBean.
        ViewUtils.gone(holder.findChildView(R.id.aiw));
        ViewUtils.show(holder.findChildView(R.id.ajm));

        if (!(bean instanceof NewsItemBean)) {
            return;
        }

        VipHeadView headView = (VipHeadView) holder.findChildView(R.id.axr);
        View authInfoView = holder.findChildView(R.id.axs);

        NameAuthView nameAuthView = (NameAuthView) holder.findChildView(R.id.akh);
        MyTextView sourceView = (MyTextView) holder.findChildView(R.id.avo);

        NewsItemBean data = (NewsItemBean) bean;
        NameAuthView.NameAuthParams params = new NameAuthView.NameAuthParams();
        // The read-agent layout is used only for header type MOTIF_USER with a read agent present:
        // the head image is shown, the name uses Caption26 and color au, and clicking the name
        // opens the profile. Otherwise the head is hidden and the item's source is shown in
        // Caption24 with color t7.
        if (data.getRecommendInfo() != null && data.getRecommendInfo().getReadAgent() != null && headerType == ShowStyleUtils.HeaderType.MOTIF_USER) {
            ViewUtils.show(headView);
            sourceView.setFontStyle(holder.getContext2().getString(R.string.Caption26_fixed_R));
            headView.loadImage(data.getRecommendInfo().getReadAgent().getHead());

            // For user type 2 the name view gets the dyUserInfo tid through getReadAgentId; for
            // any other type it gets the plain user id.
            NewsItemBean.ReadAgent readAgent = data.getRecommendInfo().getReadAgent();
            params.name(readAgent.getNick())
                    .nameFontStyle(holder.getContext2().getString(R.string.Caption26_fixed_R))
                    .nameColor(R.color.au)
                    .incentiveInfoList(readAgent.getIncentiveInfoList())
                    .nameClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            openReadAgentProfile(holder);
                        }
                    })
                    .userId(readAgent.getUserType() == 2 ? getReadAgentId(readAgent) : readAgent.getUserId());
        } else {
            ViewUtils.gone(headView);
            sourceView.setFontStyle(holder.getContext2().getString(R.string.Caption24_fixed_R));

            params.name(data.getSource())
                    .nameFontStyle(holder.getContext2().getString(R.string.Caption24_fixed_R))
                    .nameColor(R.color.t7);
        }

        nameAuthView.bind(holder, params);

        // This click is set in both branches. For a source-only item, openReadAgentProfile simply
        // finds no read agent and does nothing.
        authInfoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openReadAgentProfile(holder);
            }
        });

        CommonManager.getInstance().getDeviceManager().applyTextColor(sourceView, R.color.t7);
    }

    /**
     * Reads the recommend info from the holder's current data at click time, not from the bean
     * bound earlier. For user type 2 with a dyUserInfo it uses the tid, otherwise userId; an empty
     * id opens nothing.
     */
    private static void openReadAgentProfile(ListItemHolder holder) {
        if (holder == null || holder.getItemListener2() == null || holder.getData3() == null) {
            return;
        }
        if (holder.getItemListener2().getRecommendInfo(holder.getData3()) != null && holder.getItemListener2().getRecommendInfo(holder.getData3()).getReadAgent() != null) {
            NewsItemBean.ReadAgent agent = holder.getItemListener2().getRecommendInfo(holder.getData3()).getReadAgent();
            String userId = agent.getUserType() == 2 && agent.getDyUserInfo() != null ? getReadAgentId(agent) : agent.getUserId();
            if (CollectionUtils.isNotEmpty(userId)) {
                NewsJumper.openProfile(holder.getContext2(), new ProfileArgs().id(userId).from(""));
            }
        }
    }

    /**
     * Returns an empty string when the agent or its dyUserInfo is null, otherwise the dyUserInfo's
     * tid.
     */
    public static String getReadAgentId(NewsItemBean.ReadAgent readAgent) {
        return readAgent == null || readAgent.getDyUserInfo() == null ? "" : readAgent.getDyUserInfo().getTid();
    }
}
