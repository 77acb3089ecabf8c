/*
 * Renders the header of a list row as either a motif row or a reader row: avatar, name or motif
 * title, follow button, one line of labels or time and count, and an options menu. A row is a
 * motif row when the provider's show style is a motif style and its motif id is non-empty; each
 * bind step, getAgentIdentifier and onClick repeat this test to pick their branch. Callers
 * configure it through the nested Builder, which copies the color and follow flags into the
 * container and then calls bindData to run the bind steps in a fixed order. Tapping the head area
 * opens the motif page and sends a click statistic, or opens the reader's profile.
 */
package com.netease.nr.biz.pc.account;

import android.arch.lifecycle.LifecycleOwner;
import android.content.Context;
import android.support.annotation.AttrRes;
import android.support.annotation.ColorRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.cm.core.log.Logger;
import com.netease.cm.core.utils.CollectionUtils;
import com.netease.news.lite.R;
import com.netease.newsreader.common.CommonManager;
import com.netease.newsreader.common.account.bean.UserLabelBean;
import com.netease.newsreader.common.base.activity.SingleFragmentActivity;
import com.netease.newsreader.common.base.view.MyTextView;
import com.netease.newsreader.common.base.view.follow.FollowView;
import com.netease.newsreader.common.base.view.head.NameAuthView;
import com.netease.newsreader.common.base.view.head.VipHeadView;
import com.netease.newsreader.common.base.view.image.NTESImageView2;
import com.netease.newsreader.common.galaxy.util.ListItemEventCell;
import com.netease.newsreader.common.galaxy.GalaxyEventSender;
import com.netease.newsreader.common.utils.view.ViewUtils;
import com.netease.newsreader.newarch.base.holder.showstyle.utils.ShowStyleUtils;
import com.netease.newsreader.newarch.bean.NewsItemBean;
import com.netease.newsreader.newarch.news.list.base.ListItemBinder;
import com.netease.newsreader.newarch.news.list.base.NewsJumper;
import com.netease.newsreader.newarch.view.ItemFieldProvider;
import com.netease.newsreader.support.utils.date.NewsDateUtils;
import com.netease.newsreader.support.utils.sysinfo.DisplayUtils;
import com.netease.nr.biz.info.profile.bean.ProfileArgs;
import com.netease.nr.biz.reader.theme.view.ReadExpertMotifDetailFragment;

import java.util.List;

public class ReaderTopInfoContainer extends FrameLayout implements View.OnClickListener {

    private final String logTag = "ReaderTopInfoContainer";

    private ViewGroup rootView;
    private VipHeadView vipHeadView;
    private NTESImageView2 expertIcon;//这个应该是专栏的图标
    private FollowView followView;
    private NameAuthView nameAuthView;//正常情况下这个用户名
    private TextView expertTitle;//专栏的标题
    private MyTextView expertAuth;
    private MyTextView subtitleView;
    private ImageView optionMenu;

    private View headClickArea;
    private LinearLayout certificationContainer;

    private NewsItemBean newsItem;
    /**
     * Row index, used only as the position in the click statistic sent for motif rows.
     */
    private int listPosition;
    /**
     * Color resource id from Builder.setAuthBgColor2, applied as the text color of the auth line
     * and the subtitle, not as a background.
     */
    private int authBgColor;
    /**
     * Passed through unchanged to ListItemBinder.bindFollow.
     */
    private boolean followAutoDisappear;
    /**
     * When true, the follow button takes the "style_zhifou" style, ahead of the motif-detail
     * check.
     */
    private boolean zhiFouStyle;

    private ItemFieldProvider dataProvider;

    public ReaderTopInfoContainer(@NonNull Context context) {
        this(context, null);
    }

    public ReaderTopInfoContainer(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Views are inflated here, so the getters return real views even before any Builder.build
     * call.
     */
    public ReaderTopInfoContainer(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    private void initViews(Context context) {
        // With this as root, inflate attaches the layout to the container and returns the
        // container itself, so the lookups below search its children.
        rootView = (ViewGroup)inflate(context, R.layout.ht, this);
        vipHeadView = ViewUtils.findView(rootView, R.id.axr);
        expertIcon = ViewUtils.findView(rootView, R.id.aj8);
        followView = ViewUtils.findView(rootView, R.id.zp);
        nameAuthView = ViewUtils.findView(rootView, R.id.akh);
        expertAuth = ViewUtils.findView(rootView, R.id.axo);
        subtitleView = ViewUtils.findView(rootView, R.id.avo);
        optionMenu = ViewUtils.findView(rootView, R.id.axy);
        headClickArea = ViewUtils.findView(rootView, R.id.axs);
        certificationContainer = ViewUtils.findView(rootView, R.id.l_);
        expertTitle = ViewUtils.findView(rootView, R.id.ajq);
        // Only the head area gets this listener, and onClick acts only on its id.
        headClickArea.setOnClickListener(this);
    }

    /**
     * The inputs are stored before the null check, so a null item or provider still replaces the
     * previous row's fields while the views keep what the last full bind set.
     */
    private void bindData(LifecycleOwner lifecycleOwner, NewsItemBean newsItem, int listPosition, ItemFieldProvider dataProvider) {

        this.newsItem = newsItem;
        this.listPosition = listPosition;
        this.dataProvider = dataProvider;

        if (this.newsItem == null || this.dataProvider == null) {
            return;
        }

        // Each step reads the fields stored above; updateExpertAuthText also adds a new pre-draw
        // listener on every call.
        bindFollowView();
        setExpertIconView(lifecycleOwner);
        updateExpertAuthText();
        setExportNameAuthViewOrMotifView(lifecycleOwner);
        updateOptionMenuVisibility();
    }

    private void updateOptionMenuVisibility() {

        if (dataProvider == null || newsItem == null) {
            return;
        }

        // The menu is shown only when the provider returns a non-empty option list for this item.
        if (CollectionUtils.isNotEmpty(dataProvider.getMenuOptions(newsItem))) {
            ViewUtils.show(optionMenu);
        } else {
            ViewUtils.gone(optionMenu);
        }
    }

    private void setExpertIconView(LifecycleOwner lifecycleOwner) {

        String url = null;
        if (ShowStyleUtils.isMotifStyle(dataProvider.getShowStyle(newsItem))
                && CollectionUtils.isNotEmpty(dataProvider.getMotifId(newsItem))) {
            url = dataProvider != null ? dataProvider.getMotifIconUrl(newsItem) : null;
            //头像 专栏的专栏图片
            vipHeadView.setForegroundColor(R.color.o5);
            //专栏的专栏图片
            if (CollectionUtils.isNotEmpty(url)) {
                // A motif with an icon URL loads it; otherwise a bundled drawable fills the
                // avatar.
                vipHeadView.loadImage(url);
            } else {
                vipHeadView.loadImageByResId(R.drawable.acx);
            }

            //专栏的标识图标
            ViewUtils.show(expertIcon);
            // The motif badge is shown only on motif rows and hidden in the other branch.
            expertIcon.setNightType(-1);
            expertIcon.loadImageByResId(R.drawable.aq3);
        } else {
            //头像
            url = dataProvider != null ? dataProvider.getHeadUrl(newsItem) : url;
            // Turns off the foreground tint that the motif branch sets on the same head view.
            vipHeadView.setForegroundColorEnabled(false);

            // Stays empty when the recommend info or its read agent is missing; otherwise it
            // carries the agent's user id along with the head URL.
            String nonce = "";
            if (newsItem != null && newsItem.getRecommendInfo() != null
                    && newsItem.getRecommendInfo().getReadAgent() != null) {
                nonce = newsItem.getRecommendInfo().getReadAgent().getUserId();
            }

            vipHeadView.setOthersData(lifecycleOwner, nonce, url);

            //专栏的标识图标
            ViewUtils.hide(expertIcon);

        }
    }

    /**
     * Public, but it reads the stored provider and item, so it only has content after bindData.
     * Labels win when there are any; otherwise the line is time, then a count. For example, with
     * no labels, an update time that formats to empty, a publish time that formats to T and read
     * count text "1k", the line is "T · 1k"; with no time at all it is just "1k".
     */
    public void updateExpertAuthText() {
        StringBuilder str = new StringBuilder();
        List<UserLabelBean> tips = dataProvider != null ? dataProvider.getUserLabels(newsItem) : null;
        if (CollectionUtils.isNotEmpty(tips)) {
            int i = 0;
            for (UserLabelBean ad : tips) {
                if (CollectionUtils.isNotNull(ad) && !TextUtils.isEmpty(ad.getTagInfo())) {
                    // A separator goes before every shown label but the first, so labels "A" and "B"
                    // give "A · B". An entry that is null or has an empty tag adds nothing, but
                    // still advances i.
                    if (str.length() > 0) {
                        str.append(" · ");
                    }
                    str.append(ad.getTagInfo());
                }
                i++;
            }
        } else {//时间、专栏订阅数、最近更新、阅读量
            // The publish time is used only when the formatted update time is empty.
            String rpTime = dataProvider != null ? dataProvider.getUpdateTime(newsItem) : null;//最近更新
            rpTime = NewsDateUtils.formatTime(rpTime);//时间格式转化
            if (TextUtils.isEmpty(rpTime)) {
                rpTime = dataProvider != null ? dataProvider.getPublishTime(newsItem) : null;  //时间格式转化
                rpTime = NewsDateUtils.formatTime(rpTime);
            }
            if (!TextUtils.isEmpty(rpTime)) {//第一部分 更新时间
                str.append(rpTime);
            }

            // On motif rows the subtitle view's visibility follows whether subscriber text exists,
            // but the subscriber text itself is appended to the auth line.
            if (ShowStyleUtils.isMotifStyle(dataProvider.getShowStyle(newsItem))
                    && CollectionUtils.isNotEmpty(dataProvider.getMotifId(newsItem))) {
                CharSequence subscriberNum = dataProvider != null ? dataProvider.getSubscriberText(newsItem) : null;
                if (TextUtils.isEmpty(subscriberNum)) {
                    ViewUtils.gone(subtitleView);
                } else {
                    ViewUtils.show(subtitleView);
                    if (!TextUtils.isEmpty(rpTime)) {//第二部分  专栏订阅数
                        str.append(" · ");
                    }
                    str.append(subscriberNum);
                }
            } else {
                // Non-motif rows always hide the subtitle and use the read count as the second
                // part.
                ViewUtils.gone(subtitleView);
                CharSequence expertProvList = dataProvider != null ? dataProvider.getReadCountText(newsItem) : null;
                if (!TextUtils.isEmpty(expertProvList)) {//第二部分 阅读量
                    if (!TextUtils.isEmpty(rpTime)) {
                        str.append(" · ");
                    }
                    str.append(expertProvList);
                }
            }
        }

        // An empty line hides the auth view rather than showing blank text.
        if (!TextUtils.isEmpty(str)) {
            ViewUtils.show(expertAuth);
            ViewUtils.setTextIfChanged(expertAuth, str);
        } else {
            ViewUtils.gone(expertAuth);
        }
        // Both colors are set on every call, even when the views are hidden.
        CommonManager.getInstance().getDeviceManager().setTextColor(expertAuth, authBgColor);
        CommonManager.getInstance().getDeviceManager().setTextColor(subtitleView, authBgColor);


        // After layout, if the laid-out text differs from the set text, the view shows the
        // laid-out text cut at the first U+FEFF. Returning true lets the frame draw. The listener
        // removes itself once the motif branch has run with a non-empty subscriber text, and at
        // once when there is no subscriber text or the row is not a motif row.
        expertAuth.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                if (dataProvider != null && ShowStyleUtils.isMotifStyle(dataProvider.getShowStyle(newsItem))
                        && CollectionUtils.isNotEmpty(dataProvider.getMotifId(newsItem))) {
                    if (!TextUtils.isEmpty(dataProvider.getSubscriberText(newsItem))
                            && expertAuth != null && expertAuth.getLayout() != null
                            && expertAuth.getLayout().getText() != null) {
                        String text = expertAuth.getText().toString();
                        String layoutText = expertAuth.getLayout().getText().toString();
                        if (!text.equals(layoutText)) {
                            String newText = trimBom(layoutText);
                            expertAuth.setText(newText);
                            Logger.d(logTag, "Abbreviated");
                        }
                        // Removal waits until a layout exists; while getLayout() is null the
                        // listener stays and checks again on the next frame.
                        expertAuth.getViewTreeObserver().removeOnPreDrawListener(this);
                        Logger.d(logTag, "Certification container has " + certificationContainer.getChildCount() + " child");
                        if (certificationContainer.getChildAt(0) instanceof TextView) {
                            Logger.d(logTag, "Text of the first child in Certification container: " + ((TextView) certificationContainer.getChildAt(0)).getText());
                        }
                    } else if (TextUtils.isEmpty(dataProvider.getSubscriberText(newsItem))) {
                        expertAuth.getViewTreeObserver().removeOnPreDrawListener(this);
                    }
                } else {
                    expertAuth.getViewTreeObserver().removeOnPreDrawListener(this);
                }
                return true;
            }
        });

    }

    private String trimBom(String text) {
        if (text == null) {
            return null;
        }
        for (int i = 0; i < text.length(); i++) {
            if (text.charAt(i) == '\uFEFF') {
                return text.substring(0, i);
            }
        }
        return text;
    }

    /**
     * Motif rows show the motif name in the title slot; other rows bind the name view from the
     * read agent, or hide it when there is no agent.
     */
    private void setExportNameAuthViewOrMotifView(LifecycleOwner lifecycleOwner) {

        if (newsItem == null) {
            return;
        }

        // The motif title and the user name share a slot. At most one of the two is made visible.
        if (ShowStyleUtils.isMotifStyle(dataProvider.getShowStyle(newsItem))
                && CollectionUtils.isNotEmpty(dataProvider.getMotifId(newsItem))) {
            expertTitle.setVisibility(View.VISIBLE);
            nameAuthView.setVisibility(View.GONE);
            //专栏的标题
            String expertTitleStr = dataProvider != null ? dataProvider.getMotifName(newsItem) : null;
            expertTitle.setText(expertTitleStr);
            CommonManager.getInstance().getDeviceManager().setTextColor(expertTitle, R.color.t1);

        } else {
            nameAuthView.setVisibility(View.VISIBLE);
            expertTitle.setVisibility(View.GONE);


            // In the non-motif branch, nameAuthView is already visible here, so a missing
            // recommend info or read agent hides it again.
            if (newsItem.getRecommendInfo() == null) {
                nameAuthView.setVisibility(View.GONE);
                return;
            }
            final NewsItemBean.ReadAgent readAgent = newsItem.getRecommendInfo().getReadAgent();


            if (readAgent == null) {
                nameAuthView.setVisibility(View.GONE);
                return;
            }

            // Nick, user id and incentive list all come from the same read agent.
            NameAuthView.NameAuthParams tmpParam = new NameAuthView.NameAuthParams()
                    .name(readAgent.getNick())
                    .userId(readAgent.getUserId())
                    .incentiveInfoList(readAgent.getIncentiveInfoList());

            nameAuthView.bind(lifecycleOwner, tmpParam);
        }
    }

    private void bindFollowView() {

        // Type 1 asks for the follow id. When it is empty the follow view is hidden.
        String currentFollowId = getAgentIdentifier(1);
        if (!TextUtils.isEmpty(currentFollowId)) {
            // Style precedence: "style_zhifou" when the flag is set, else "simple" inside a motif
            // detail page, else "standard_red".
            String followStyle;
            if (zhiFouStyle) {
                followStyle = "style_zhifou";
            } else {
                followStyle = isInMotifDetail() ? "simple" : "standard_red";
            }
            // Size is set before the view is shown and bound.
            setFollowViewSize(followStyle);
            ViewUtils.show(followView);
            ListItemBinder.bindFollow(followView, currentFollowId, followAutoDisappear, followStyle, newsItem, dataProvider);
        } else {
            ViewUtils.gone(followView);
        }
    }

    /**
     * The follow view must sit in a LinearLayout because its params are cast. "simple" becomes
     * 58×28 dp and "standard_red" 53×25 dp; any other style leaves the current size as it is.
     */
    private void setFollowViewSize(String style) {
        if (followView == null) {
            return;
        }

        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) followView.getLayoutParams();
        if (params == null) {
            return;
        }

        if ("simple".equals(style)) {
            params.height = (int) DisplayUtils.dpToPx(28f);
            params.width = (int) DisplayUtils.dpToPx(58f);
        } else if ("standard_red".equals(style)) {
            params.height = (int) DisplayUtils.dpToPx(25f);
            params.width = (int) DisplayUtils.dpToPx(53f);
        }
    }

    /**
     * True only when the context is a SingleFragmentActivity whose first fragment is a
     * ReadExpertMotifDetailFragment; an empty fragment list gives false.
     */
    private boolean isInMotifDetail() {

        if (!(getContext() instanceof SingleFragmentActivity)) {
            return false;
        }

        List<Fragment> fragmentList = ((SingleFragmentActivity) getContext()).getSupportFragmentManager().getFragments();
        if (!CollectionUtils.isNotEmpty(fragmentList)) {
            return false;
        }

        if (fragmentList.get(0) instanceof ReadExpertMotifDetailFragment) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 获取关注、取消关注时所需的id
     * @param type 1：关注信息的id，2：跳转个人主页的id
     */
    private String getAgentIdentifier(int type) {
        // Motif rows return the motif id for either type. Other rows with user type 2 and dy user
        // info return the ename for type 1 and the tid for any other type; all remaining rows
        // return the user id for both types. Null comes back when the item, provider, recommend
        // info or read agent is missing.
        if (!CollectionUtils.isNotNull(newsItem)
                || dataProvider == null) {
            return null;
        }

        String agentIdentifier;

        //专栏
        if (ShowStyleUtils.isMotifStyle(dataProvider.getShowStyle(newsItem))
                && CollectionUtils.isNotEmpty(dataProvider.getMotifId(newsItem))) {
            agentIdentifier = dataProvider.getMotifId(newsItem);
        } else {
            if (newsItem.getRecommendInfo() == null
                    || newsItem.getRecommendInfo().getReadAgent() == null) {
                return null;
            }
            final NewsItemBean.ReadAgent readAgent = newsItem.getRecommendInfo().getReadAgent();
            if (readAgent.getUserType() == 2
                    && readAgent.getDyUserInfo() != null) {
                // For example, onClick passes 2, so a type-2 agent opens the profile by its tid,
                // while bindFollowView passes 1 and follows by its ename.
                agentIdentifier = type == 1 ? readAgent.getDyUserInfo().getEname() : readAgent.getDyUserInfo().getTid();
            } else {//默认其他情况下使用  userId
                agentIdentifier = readAgent.getUserId();
            }
        }
        return agentIdentifier;
    }

    @Override
    public void onClick(View v) {

        if (v.getId() == R.id.axs) {
            if (dataProvider != null
                    && ShowStyleUtils.isMotifStyle(dataProvider.getShowStyle(newsItem))
                    && CollectionUtils.isNotEmpty(dataProvider.getMotifId(newsItem))) {//专栏
                if (CollectionUtils.isNotEmpty(dataProvider.getMotifId(newsItem))) {
                    NewsJumper.openMotifById(getContext(), dataProvider.getMotifId(newsItem));
                    // Only the motif path sends a click statistic.
                    reportClickStat(newsItem);
                }
            } else {
                String userId = getAgentIdentifier(2);
                if (CollectionUtils.isNotEmpty(userId)) {
                    // The profile is opened by the type-2 identifier with a fixed source label.
                    NewsJumper.openProfile(getContext(), new ProfileArgs().id(userId).from("栏目列表"));
                }
            }
        }
    }


    /**
     * Collects the row's settings and pushes them into a given container. Without a container,
     * build binds nothing and returns null.
     */
    public static class Builder {
        private ReaderTopInfoContainer container;
        private NewsItemBean newsItem;
        private int listPosition;
        private ItemFieldProvider dataProvider;
        private int authBgColor;
        private boolean followAutoDisappear;
        private boolean zhiFouStyle;

        public Builder setContainer(ReaderTopInfoContainer container) {
            this.container = container;
            return this;
        }

        public Builder setNewsItem(NewsItemBean newsItem) {
            this.newsItem = newsItem;
            return this;
        }

        public Builder setListPosition(int listPosition) {
            this.listPosition = listPosition;
            return this;
        }

        public Builder setDataProvider(ItemFieldProvider dataProvider) {
            this.dataProvider = dataProvider;
            return this;
        }

        public Builder setAuthBgColor2(@ColorRes int authBgColor) {
            this.authBgColor = authBgColor;
            return this;
        }

        public Builder setFollowAutoDisappear2(boolean followAutoDisappear) {
            this.followAutoDisappear = followAutoDisappear;
            return this;
        }

        public Builder setZhiFouStyle2(boolean zhiFouStyle) {
            this.zhiFouStyle = zhiFouStyle;
            return this;
        }

        /**
         * The flags and color are set before bindData because bindFollowView reads zhiFouStyle and
         * followAutoDisappear and updateExpertAuthText reads authBgColor. Unset values stay 0 and
         * false.
         */
        public ReaderTopInfoContainer build(LifecycleOwner lifecycleOwner) {
            if (container != null) {
                container.setAuthBgColor(authBgColor);
                container.setFollowAutoDisappear(followAutoDisappear);
                container.setZhiFouStyle(zhiFouStyle);
                container.bindData(lifecycleOwner, newsItem, listPosition, dataProvider);
            }
            return container;
        }
    }

    private void setAuthBgColor(int authBgColor) {
        this.authBgColor = authBgColor;
    }

    private void setFollowAutoDisappear(boolean followAutoDisappear) {
        this.followAutoDisappear = followAutoDisappear;
    }

    private void setZhiFouStyle(boolean zhiFouStyle) {
        this.zhiFouStyle = zhiFouStyle;
    }

    public VipHeadView getVipHeadView() {
        return vipHeadView;
    }

    public FollowView getFollowView() {
        return followView;
    }

    public NameAuthView getNameAuthView() {
        return nameAuthView;
    }

    public MyTextView getExpertAuth() {
        return expertAuth;
    }

    public ImageView getOptionMenu() {
        return optionMenu;
    }

    public View getHeadClickArea() {
        return headClickArea;
    }

    /**
     * The doc id falls back to the skip id, and " |motif" style suffixes mark the click as a motif
     * click. For example, doc id "D1", motif id "M9" and skip type "doc" send "D1|M9" and
     * "doc|motif". An empty doc id and skip id get no motif suffix, and an empty skip type stays
     * empty.
     */
    private void reportClickStat(NewsItemBean newsItem) {
        if (newsItem != null) {
            String docId = newsItem.getDocid();
            if (TextUtils.isEmpty(docId)) {
                docId = newsItem.getSkipID();
            }
            if (!TextUtils.isEmpty(docId) && newsItem.getMotif() != null) {
                docId = docId + "|" + newsItem.getMotif().getId();
            }

            String docType = newsItem.getSkipType();
            if (!TextUtils.isEmpty(docType)) {
                docType = docType + "|motif";
            }
            GalaxyEventSender.sendListItemClick(
                    new ListItemEventCell(newsItem.getRefreshId(),
                            docId,
                            docType,
                            listPosition));
        }
    }
}
