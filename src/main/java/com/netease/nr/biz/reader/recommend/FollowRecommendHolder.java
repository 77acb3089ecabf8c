/*
 * Renders a list header card that shows one of three panels: a login prompt, a guide with a single
 * button, or a horizontal strip of subject items. setData loads the subjects into the inner
 * adapter, sets up the pull-to-open footer, then lets updateGuide choose the panel from login
 * state, the bean's enabled flag and whether the subject list is empty. The content panel is added
 * to or removed from the container through toggleView, while the login and guide panels are only
 * shown or hidden. Most clicks go back through the ListItemDispatcher with numeric codes, and the
 * exposure methods key off the adapter's first subject.
 */
package com.netease.nr.biz.reader.recommend;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.netease.cm.ui.recyclerview.BaseListAdapter;
import com.netease.news.lite.R;
import com.netease.newsreader.common.CommonManager;
import com.netease.newsreader.common.account.router.AccountRouter;
import com.netease.newsreader.common.account.router.bean.AccountLoginArgs;
import com.netease.newsreader.common.account.router.bean.LoginOptions;
import com.netease.newsreader.common.base.holder.BaseViewHolder;
import com.netease.newsreader.common.base.view.ToastHelper;
import com.netease.newsreader.common.base.view.image.NTESImageView2;
import com.netease.newsreader.common.galaxy.GalaxyEventSender;
import com.netease.newsreader.common.galaxy.util.ListItemEventCell;
import com.netease.newsreader.common.image.ImageManager;
import com.netease.newsreader.common.f.ThemeApplier;
import com.netease.newsreader.common.f.Themeable;
import com.netease.newsreader.common.utils.validation.DataUtils;
import com.netease.newsreader.common.utils.view.ViewUtils;
import com.netease.newsreader.newarch.base.exposure.ExposureHelper2;
import com.netease.newsreader.newarch.base.exposure.ExposureTags;
import com.netease.newsreader.newarch.base.holder.EdgeSpaceDecoration;
import com.netease.newsreader.newarch.base.holder.ListItemHolder;
import com.netease.newsreader.newarch.news.list.base.CommonHeaderData;
import com.netease.newsreader.newarch.news.list.base.ListItemDispatcher;
import com.netease.newsreader.newarch.news.list.base.NewsJumper;
import com.netease.newsreader.support.utils.sysinfo.DisplayUtils;
import com.netease.nr.base.config.ConfigDefault;
import com.netease.nr.biz.navi.NavigationModel;
import com.netease.nr.biz.reader.follow.recommend.RecomFooter;
import com.netease.nr.biz.reader.publish.view.HorizontalPullLayout;
import com.netease.nr.biz.reader.publish.view.RightLottieRecyclerView;
import com.netease.nr.biz.reader.subject.bean.SubjectItemBean;

/**
 * Header view holder bound to CommonHeaderData whose custom payload is a RecommendSubjectBean; it
 * also acts as a theme target and an exposure source.
 */
public class FollowRecommendHolder extends BaseViewHolder<CommonHeaderData<RecommendSubjectBean>>
        implements Themeable, ExposureHelper2.ExposureHolder {

    /**
     * Host view that toggleView adds contentView to or removes it from; the guide and login panels
     * are never moved.
     */
    private ViewGroup container;
    private RightLottieRecyclerView lottieRecyclerView;
    private RecyclerView recyclerView;
    private SubjectAdapter adapter;

    private View loginView;
    private View contentView;
    private View guideView;
    private TextView guideTitle;
    private TextView guideButton;

    /**
     * May be null; every click handler checks it before calling openItem.
     */
    private ListItemDispatcher listener;

    /**
     * initViews runs before listener is assigned, which is fine because listener is only read
     * later inside click callbacks.
     */
    public FollowRecommendHolder(ImageManager imageManager, ViewGroup parent, int layoutResId, ListItemDispatcher listener) {
        super(imageManager, parent, layoutResId);
        initViews();
        this.listener = listener;
    }


    /**
     * Every lookup assumes the inflated layout has these ids; guideTitle and guideButton are found
     * inside guideView, so a missing guideView would throw here.
     */
    private void initViews() {
        container = (ViewGroup) findChildView(R.id.a05);
        lottieRecyclerView = getLottieRecyclerView();
        contentView = findChildView(R.id.aj6);
        guideView = findChildView(R.id.ba9);
        guideTitle = (TextView) guideView.findViewById(R.id.ba4);
        guideButton = (TextView) guideView.findViewById(R.id.ba2);
        loginView = findChildView(R.id.ae4);
        recyclerView = lottieRecyclerView.getRecyclerView();
        // The same decoration instance stays on the recycler for the holder's lifetime, since
        // initViews runs once per holder.
        recyclerView.addItemDecoration(new EdgeSpaceDecoration(7));
        adapter = new SubjectAdapter();
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void setData(CommonHeaderData<RecommendSubjectBean> data) {
        super.setData(data);
        if (data == null || data.getCustomHeaderData() == null) {
            return;
        }

        RecommendSubjectBean recommendBean = data.getCustomHeaderData();
        adapter.setItems(recommendBean.getSubjects(), true);
        // setupPullLayout dereferences the bean, which is safe only because of the null check
        // above.
        setupPullLayout(recommendBean);
        updateGuide(recommendBean);
    }

    private RightLottieRecyclerView getLottieRecyclerView() {
        return (RightLottieRecyclerView) findChildView(R.id.al4);
    }

    /**
     * Picks the panel. Example: logged in, isEnabled true and three subjects gives the content
     * strip plus a toast; logged in, isEnabled false and an empty list gives the home guide;
     * logged out gives the login panel whatever the data.
     */
    private void updateGuide(RecommendSubjectBean data) {
        if (data == null) {
            return;
        }
        boolean isLogin = CommonManager.getInstance().getAccountManager().isLogin();
        boolean isSubjectsEmpty = data.getSubjects() == null || data.getSubjects().isEmpty();
        boolean isSubscribeAll = data.isEnabled();
        // Here the caller shows and hides the panels itself, because showLoginGuide only fills in
        // the login panel.
        if (!isLogin) {
            ViewUtils.show(loginView);
            ViewUtils.goneAll(guideView, contentView);
            showLoginGuide();
        } else if (isSubscribeAll) {
            if (!isSubjectsEmpty) {
                showFollowContent();
                // The toast fires on every bind that takes this branch, including rebinds from
                // applyTheme2.
                ToastHelper.showTextRes(getContext(), R.string.acs);
            } else {
                showJoinGuide();
            }
        } else {
            if (isSubjectsEmpty) {
                showHomeGuide();
            } else {
                showFollowContent();
            }
        }
    }

    /**
     * Shows the guide whose button sends code 6016, then removes contentView from the container
     * and hides the login and content panels.
     */
    private void showJoinGuide() {
        if (guideView == null || guideTitle == null || guideButton == null) {
            return;
        }
        ViewUtils.show(guideView);
        guideTitle.setText(R.string.rs);
        guideButton.setText(R.string.rr);
        CommonManager.getInstance().getDeviceManager().setTextColor(guideTitle, R.color.t7);
        CommonManager.getInstance().getDeviceManager().setTextColor(guideButton, R.color.t1);
        CommonManager.getInstance().getDeviceManager().setViewBackground(guideButton, R.drawable.dz);
        CommonManager.getInstance().getDeviceManager().setViewBackground(guideView.findViewById(R.id.ba3), R.color.tc);
        // A new listener replaces the previous one on each call, so the button always uses the
        // code of the last guide shown.
        guideButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.openItem(getContext(), getData(), 6016);
                }
            }
        });
        // Removing contentView from the container happens before hiding it, so the strip leaves
        // the layout entirely, not just its visibility.
        toggleView(contentView, false);
        ViewUtils.goneAll(loginView, contentView);
    }

    /**
     * Same steps as the join guide but with different texts, colors and button background; the
     * click code depends on the default tab.
     */
    private void showHomeGuide() {
        if (guideView == null || guideTitle == null || guideButton == null) {
            return;
        }
        ViewUtils.show(guideView);
        guideTitle.setText(R.string.ro);
        guideButton.setText(R.string.rn);
        CommonManager.getInstance().getDeviceManager().setTextColor(guideTitle, R.color.t7);
        CommonManager.getInstance().getDeviceManager().setTextColor(guideButton, R.color.vx);
        CommonManager.getInstance().getDeviceManager().setViewBackground(guideButton, R.drawable.dy);
        CommonManager.getInstance().getDeviceManager().setViewBackground(guideView.findViewById(R.id.ba3), R.color.tc);
        guideButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // Code 6008 is sent when "navi_home" is the default tab, otherwise 6017.
                    if (NavigationModel.isDefaultTab("navi_home")) {
                        listener.openItem(getContext(), getData(), 6008);
                    } else {
                        listener.openItem(getContext(), getData(), 6017);
                    }
                }
            }
        });
        toggleView(contentView, false);
        ViewUtils.goneAll(loginView, contentView);
    }

    /**
     * Only wires and themes the login panel; updateGuide handles its visibility. Views found here
     * are assumed present, as a missing one would throw on first use.
     */
    private void showLoginGuide() {
        if (loginView == null) {
            return;
        }
        toggleView(contentView, false);
        View bgView = loginView.findViewById(R.id.abf);
        View skipView = loginView.findViewById(R.id.a2e);
        ImageView lockView = (ImageView) loginView.findViewById(R.id.a2f);
        TextView loginTextView = (TextView) loginView.findViewById(R.id.a2d);
        TextView loginTipView = (TextView) loginView.findViewById(R.id.a2h);
        loginTipView.setText(R.string.rf);
        loginTextView.setText(R.string.a_p);
        loginTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts login with a page-source label set on the login args.
                AccountRouter.startLogin(getContext(), new AccountLoginArgs().galaxyLoginPageFrom("登录查看关注主题"), new LoginOptions());
            }
        });
        skipView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is stored in ConfigDefault before dispatch, so it is set even when
                // listener is null.
                ConfigDefault.setMotifSquareLoginGuideShowed(true);
                if (listener != null) {
                    listener.openItem(getContext(), getData(), 6019);
                }
            }
        });

        // Theme colors and drawables are applied on every call, so repeated binds pick up the
        // current theme.
        ThemeApplier themeApplier = CommonManager.getInstance().getDeviceManager();
        themeApplier.setViewBackground(bgView, R.drawable.nq);
        themeApplier.setTextColor(loginTipView, R.color.sn);
        themeApplier.setTextColor(loginTextView, R.color.sn);
        themeApplier.setViewBackground(loginTextView, R.drawable.ni);
        themeApplier.setImageDrawable(lockView, R.drawable.ap5);
        themeApplier.setViewBackground(skipView, R.drawable.nh);
    }

    /**
     * Moves contentView into the container (detaching it from any current parent first), makes it
     * visible and hides the other two panels.
     */
    private void showFollowContent() {
        if (contentView == null) {
            return;
        }
        toggleView(contentView, true);
        ViewUtils.show(contentView);
        ViewUtils.goneAll(loginView, guideView);
        View container = contentView.findViewById(R.id.a2y);
        // Assumes the header's parent is a FrameLayout; other layout params would throw
        // ClassCastException.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) container.getLayoutParams();
        // The header height is fixed: 54.23dp converted to pixels and truncated by the int cast,
        // so a density of 2.0 gives 108.
        params.height = (int) DisplayUtils.dpToPx(54.23f);
        container.setLayoutParams(params);
        TextView titleView = (TextView) contentView.findViewById(R.id.bhk);
        TextView moreView = (TextView) contentView.findViewById(R.id.aiq);
        titleView.setText(R.string.ra);
        moreView.setText(R.string.rq);
        moreView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.openItem(getContext(), getData(), 6018);
                }
                // The entrance event is sent even when listener is null.
                GalaxyEventSender.sendEntrance("我关注的圈子-查看更多");
            }
        });

        CommonManager.getInstance().getDeviceManager().setViewBackground(contentView.findViewById(R.id.aj3), R.color.tc);
        CommonManager.getInstance().getDeviceManager().setTextColor(titleView, R.color.t1);
        CommonManager.getInstance().getDeviceManager().setTextColor(moreView, R.color.t5);
        // Places the arrow drawable at the end of the "more" text with 6 passed as padding.
        CommonManager.getInstance().getDeviceManager().setCompoundDrawablesWithPadding(moreView, 6, 0, 0, R.drawable.adf, 0);
    }


    /**
     * Adapter for the horizontal strip; the RecyclerView callbacks delegate to typed createHolder
     * and bindHolder.
     */
    private class SubjectAdapter extends BaseListAdapter {

        public SubjectItemHolder createHolder(ViewGroup parent, int viewType) {
            return new SubjectItemHolder(FollowRecommendHolder.this.getImageLoader(), parent, R.layout.au);
        }

        public void bindHolder(SubjectItemHolder holder, int position) {
            // bean is final so the click listener captures the item bound at this position.
            final SubjectItemBean bean = (SubjectItemBean) getItem(position);
            holder.setData(bean);
            // The exposure tag is set before the listener so the click handler can read it back
            // from the view.
            reportExposure(holder.itemView, bean, position);

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Navigation happens whenever the bean is non-null; the two analytics events
                    // are sent only if an exposure tag was found on the view.
                    if (DataUtils.isNotNull(bean)) {
                        ListItemEventCell eventCell = ExposureTags.getExposureTag(R.id.u5, v);
                        if (eventCell != null) {
                            GalaxyEventSender.sendMotifEnter(bean.getId(), "我关注的圈子_推荐列表");
                            GalaxyEventSender.sendHorizontalListItemClick("", "我关注的圈子_推荐列表", bean.getId(), eventCell);
                        }
                        NewsJumper.openMotifById(FollowRecommendHolder.this.getContext(), bean.getId());
                    }
                }
            });
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindHolder((SubjectItemHolder) holder, position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createHolder(parent, viewType);
        }


        private void reportExposure(View itemView, SubjectItemBean bean, int position) {
            // Stores refresh id, subject id, the "motif" type and a 1-based position; adapter
            // position 0 is tagged as 1.
            ExposureTags.setExposureTag(R.id.u5, itemView, String.valueOf(bean.getRefreshId()), bean.getId(), "motif", position + 1);
        }
    }

    /**
     * Row holder for one subject: icon, name and update text, themed on every bind.
     */
    public class SubjectItemHolder extends ListItemHolder<SubjectItemBean> {
        private NTESImageView2 iconView;
        private TextView nameView;
        private TextView updateView;

        public SubjectItemHolder(ImageManager imageManager, ViewGroup container, int resId) {
            super(imageManager, container, resId);
            iconView = (NTESImageView2) findChildView(R.id.aja);
            nameView = (TextView) findChildView(R.id.bdg);
            updateView = (TextView) findChildView(R.id.bpu);
        }

        @Override
        public void setData(SubjectItemBean data) {
            super.setData(data);
            // Border width is 0.96dp converted to pixels and truncated by the int cast.
            iconView.setBorder(R.color.tj, (int) DisplayUtils.dpToPx(0.96f));
            iconView.setNightType(0);
            iconView.setRoundRectRadius(4);
            iconView.setPlaceholderSrc(R.drawable.fh);
            iconView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // data must be non-null; every getter here dereferences it.
            iconView.loadImage(data.getIcon());
            nameView.setText(data.getName());
            updateView.setText(data.getContentUpdate());
            CommonManager.getInstance().getDeviceManager().setTextColor(nameView, R.color.t1);
            CommonManager.getInstance().getDeviceManager().setTextColor(updateView, R.color.ar);
        }
    }

    /**
     * 展示/移除 布局
     */
    private void toggleView(View view, boolean isShow) {
        // No-op when either view is null.
        if (view == null || container == null) {
            return;
        }
        if (isShow) {
            // A view can have only one parent, so it is detached before addView; if it is already
            // in the container this re-adds it as the last child.
            if (view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            container.addView(view);
        } else {
            container.removeView(view);
        }
    }

    /**
     * Reapplies the theme by rebinding the current data, which re-runs every themed setter and
     * also updateGuide's toast branch.
     */
    @Override
    public void applyTheme2() {
        setData(getData());
    }

    /**
     * Passes null to updateConfig unless a footer is built, so a previous footer is cleared on
     * rebind.
     */
    private void setupPullLayout(RecommendSubjectBean data) {
        RecomFooter footer = null;
        if (lottieRecyclerView == null) {
            return;
        }
        // A footer exists only when there is at least one subject and isLoading is true; pulling
        // past it sends code 6018, the same code as the "more" link.
        if (DataUtils.isNotEmpty(data.getSubjects()) && data.isLoading()) {
            footer = new RecomFooter.PullRefreshConfigBuilder(false).setPullListener(new HorizontalPullLayout.PullListenerAdapter() {

                @Override
                public void onTriggered() {
                    if (listener != null) {
                        listener.openItem(getContext(), getData(), 6018);
                    }
                    GalaxyEventSender.sendEntrance("我关注的圈子-左滑进入");
                }
            }).build();
        }
        lottieRecyclerView.getConfigManager().updateConfig(footer);
    }

    /**
     * Exposable whenever the holder has an item view, regardless of which panel is showing.
     */
    @Override
    public boolean isExposable() {
        return itemView != null;
    }

    @Override
    public RecyclerView getRecyclerView2() {
        // Looks the recycler up again instead of using the cached field.
        return getLottieRecyclerView() == null ? null : getLottieRecyclerView().getRecyclerView();
    }

    @Override
    public String getExposureId() {
        // Returns "" when the adapter has no items; otherwise the first subject's id.
        if (!DataUtils.isNotNull(getFirstSubject())) {
            return "";
        }
        return getFirstSubject().getId();
    }

    @Override
    public String getItemType() {
        // Returns the first subject's refresh id as a string, or "" when the adapter is empty.
        if (!DataUtils.isNotNull(getFirstSubject())) {
            return "";
        }
        return String.valueOf(getFirstSubject().getRefreshId());
    }

    private SubjectItemBean getFirstSubject() {
        // Reads from the adapter, not the bound bean, so it reflects the items set in the last
        // successful setData.
        if (adapter == null || !DataUtils.isNotEmpty(adapter.getItems())) {
            return null;
        }
        return (SubjectItemBean) adapter.getItems().get(0);
    }

    @Override
    public String getRefreshId2() {
        // Constant label, the same one used in the subject click events.
        return "我关注的圈子_推荐列表";
    }
}
