/*
 * Shows a user's profile page: the head image, nickname, follow and follower counts, follow and
 * defriend actions in the action bar, and a child fragment listing the user's comments. onCreate
 * reads the user id and anonymous flag from the arguments. onViewCreated builds the follow and
 * defriend views and, when the page is not anonymous and not already known to be the user's own,
 * requests profile data whose callback reaches bindProfile. bindProfile fills the header and
 * schedules the comment fragment, which is only added once the fragment is resumed. Scroll offsets
 * arrive as event 103 and drive the header fade, action bar background, status bar tint and title.
 */
package com.netease.nr.biz.pc.account;

import com.netease.newsreader.common.base.view.head.VipHeadView;
import android.annotation.SuppressLint;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.ActionBar;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.netease.news.lite.R;
import com.netease.newsreader.framework.event.EventBus;
import com.netease.newsreader.framework.net.callback.parser.ResponseParser;
import com.netease.newsreader.framework.util.JsonParser2;
import com.netease.newsreader.newarch.base.DataCallback;
import com.netease.newsreader.common.base.event.IEventData;
import com.netease.newsreader.common.base.event.IntEventData;
import com.netease.newsreader.newarch.galaxy.GalaxyClickLogger;
import com.netease.newsreader.newarch.loader.DataLoader;
import com.netease.nr.base.config.ConfigCommentFollow;
import com.netease.nr.base.config.ConfigDefault;
import com.netease.nr.base.db.tableManager.BeanCommentFollow;
import com.netease.nr.base.fragment.BaseFragment;
import com.netease.nr.base.request.RequestFactory;
import com.netease.nr.base.request.core.ApiRequest;
import com.netease.nr.biz.comment.CommentsMineFragment;
import com.netease.nr.biz.comment.common.CommentConfig;
import com.netease.nr.biz.comment.common.CommentRouter;
import com.netease.nr.biz.pc.commentfollow.CommentFollowHelper;
import com.netease.nr.biz.pc.commentfollow.CommentFollowView;
import com.netease.nr.biz.pc.defriend.DefriendHelper;
import com.netease.nr.biz.pc.defriend.view.DefriendPresenter;
import com.netease.nr.biz.pc.defriend.view.DefriendPresenterImpl;
import com.netease.nr.biz.pc.defriend.view.DefriendView;
import com.netease.nr.biz.pc.defriend.view.DefriendViewImpl;
import com.netease.newsreader.common.account.bean.BeanProfile;
import com.netease.nr.biz.tie.my.MyCommentFragment;
import com.netease.util.fragment.ViewActionProvider;
import com.netease.util.statusbar.StatusBarTint;
import com.netease.util.theme.ThemeManager;

public class ProfileFragment extends BaseFragment implements View.OnClickListener, EventBus.EventReceiver, CommentFollowView.FollowChangedListener, ViewActionProvider.Listener {
    /**
     * Comes from the arguments; it is used for the profile request, for opening follow lists and
     * in the child comment fragment's arguments.
     */
    String userId;
    private boolean anonymous = false;
    private VipHeadView vipHeadView;
    private Drawable actionBarBackground;
    private String nickName = null;
    /**
     * A value of -1 means the header has not been measured yet; onEvent measures it lazily on the
     * first scroll event that finds it unset.
     */
    private int headerHeight = -1;
    private boolean selfProfile;
    private View headerView;
    /**
     * Set by scheduleCommentLoad and cleared by CommentLoader.run itself, so each scheduled load
     * runs at most once, either at once or on the next onResume.
     */
    private CommentLoader pendingLoader;
    private CommentFollowView followView;
    private DefriendView defriendView;
    private DefriendPresenter defriendPresenter;

    private void updateAnonymousState(boolean isAnonymous) {

    }

    @Override
    public void onFollowChanged(CommentFollowView followView, BeanCommentFollow bean) {
        updateFollowerCount(bean);
    }


    @Override
    public void onClick(View v) {
        // Opens the follow list for this user with list type 0 for the follow entry or 1 for the
        // follower entry, and logs the click.
        switch (v.getId()) {
            case R.id.a85:
                CommentFollowHelper.open(getContext(), 0, userId);
                GalaxyClickLogger.report("个人页关注");
                break;
            case R.id.a89:
                CommentFollowHelper.open(getContext(), 1, userId);
                GalaxyClickLogger.report("个人页粉丝");
                break;
        }
    }

    /**
     * Switches to the empty state: the empty layout becomes visible and the comment container
     * becomes INVISIBLE, which keeps its layout space. The delegator is then pointed at the header
     * frame.
     */
    public void showEmptyHeader() {
        View view = getView();
        if (null == view) return;
        View emptyLayout = view.findViewById(R.id.n3);
        View commentLayout = view.findViewById(R.id.n6);
        View headerFrame = view.findViewById(R.id.n7);
        DelegatorView delegator = (DelegatorView) view.findViewById(R.id.n4);
        if (emptyLayout != null) {
            emptyLayout.setVisibility(View.VISIBLE);
            ImageView icon = (ImageView) emptyLayout.findViewById(R.id.n5);
            // The icon is replaced only in day mode; night mode keeps the layout's own image.
            if (null != icon && !ThemeManager.getInstance().isNightMode()) icon.setImageResource(R.drawable.a61);
        }
        if (null != delegator && null != headerFrame) {
            delegator.setRealView(headerFrame);
        }
        if (null != commentLayout) {
            commentLayout.setVisibility(View.INVISIBLE);
        }
    }

    boolean isSelfProfile() {
        return selfProfile;
    }

    /**
     * Fades the header out and the action bar in as percent grows. Example: at percent 40 the
     * header alpha is 0.6, the action bar background alpha is 102 (255 × 0.4), and each status bar
     * channel is 40% of the target colour. At 100 or more, both the background and the tint are
     * fully opaque.
     */
    private void updateHeader(View header, int offset, int percent) {
        ActionBar actionBar = getActionBar();

        if (actionBar == null || header == null) {
            return;
        }
        // 动态设置actionBar透明度
        if (percent >= 0 && percent < 100) {
            float alpha = percent / 100.0f;
            com.nineoldandroids.view.ViewHelper.setAlpha(header, 1.0f - alpha);
            if (this.actionBarBackground != null) {
                actionBar.setBackgroundDrawable(this.actionBarBackground);
                this.actionBarBackground.setAlpha((int) (255f * alpha));
            }

        } else if (percent >= 100 && this.actionBarBackground != null) {
            this.actionBarBackground.setAlpha(255);
        }
        StatusBarTint statusBar = getStatusBarTint();
        if (statusBar != null) {
            ThemeManager themeManager = getThemeManager();
            if (themeManager != null) {
                int targetColor = themeManager.getColorStateList(getContext(), R.color.b5).getDefaultColor();
                if (percent < 100) {
                    // From percent 0 to 99 the tint scales each RGB channel from black toward the
                    // themed colour.
                    double factor = percent * 0.01;
                    statusBar.setTintColor(Color.rgb((int) (Color.red(targetColor) * factor), (int) (Color.green(targetColor) * factor), (int) (Color.blue(targetColor) * factor)));
                } else {
                    statusBar.setTintColor(targetColor);
                }
            }
        }
        // The nickname is shown only above 96 percent; otherwise blank text hides the title while
        // the header is still visible.
        if (percent > 96 && !TextUtils.isEmpty(nickName)) {
            setTitle(nickName, actionBar);
        } else {
            actionBar.setTitle("  ");
        }
        // onEvent passes the negated offset, so this scrolls the header by the raw event offset.
        header.scrollTo(0, -offset);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initPageData();
        setHasOptionsMenu(true);
        // Pan mode moves the window instead of resizing it when the soft keyboard opens.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        Bundle args = getArguments();
        if (null != args) {
            userId = args.getString("profile_user_id_key");
            anonymous = args.getBoolean("profile_anonymous_key", false);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Runs a comment load that bindProfile scheduled while the fragment was not resumed.
        if (pendingLoader != null) pendingLoader.run();
    }

    private void scheduleCommentLoad() {
        pendingLoader = new CommentLoader();
        if (isResumed()) {
            pendingLoader.run();
        }
    }

    /**
     * Receives the loaded profile data; it does nothing once the view is gone.
     */
    void bindProfile(BeanProfile bean) {
        if (null == getView()) return;

        // The server marks the user's own profile with "1". The menu is invalidated because the
        // follow and fans items depend on isSelfProfile.
        selfProfile = "1".equals(bean.getIsMyself());
        getActivity().invalidateOptionsMenu();
        bean.getTitle();
        bean.getGender();

        scheduleCommentLoad();

        // For the user's own profile, the nickname and head image come from the locally stored
        // account, not from the server data.
        if (isSelfProfile()) {
            nickName = ConfigDefault.getAccountNickName("");
        } else {
            nickName = bean.getNick();
        }
        setNickName(nickName);
        String headImgUrl;
        if (isSelfProfile()) {
            headImgUrl = ConfigDefault.getAccountHeadImg("");
        } else {
            headImgUrl = bean.getHead();
        }
        // If the stored head image is empty, it falls back to the head image in the profile data.
        if (!TextUtils.isEmpty(headImgUrl)) {
            loadHeadImage(headImgUrl);
        } else {
            loadHeadImage(bean.getHead());
        }



        if (null != vipHeadView) {
            boolean isAuth = !TextUtils.isEmpty(bean.getAuthInfo());
            boolean isVip = !TextUtils.isEmpty(bean.getVip());
            // Auth takes precedence over vip. Only the vip badge gets 3dp of padding, converted to
            // pixels for the current display density.
            if (isAuth) {
                vipHeadView.setAuth(true);
            } else if (isVip) {
                vipHeadView.setVip(true);
                int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3, getResources().getDisplayMetrics());
                vipHeadView.setPadding(padding,padding,padding,padding);
            }
        }

        updateDefriendStatus(bean);
        updateFollowInfo(bean);

    }

    private void updateDefriendStatus(BeanProfile bean) {
        if (bean == null) return;
        // A status of 1 sets the presenter's defriended flag. The full state is then derived from
        // the bean by DefriendHelper.
        int status = bean.getDefriendStatus();
        if (defriendView != null) {
            defriendPresenter.setDefriended(status == 1);
        }

        if (defriendPresenter != null) {
            defriendPresenter.bindState(DefriendHelper.toState(bean));
        }
    }

    private void updateFollowInfo(BeanProfile bean) {
        // Converts the profile into a follow bean, hands it to the follow action view and
        // refreshes both counters.
        BeanCommentFollow bcf = CommentFollowHelper.fromProfile(bean);
        setFollowBean(bcf);
        updateFollowerCount(bcf);
    }

    void setNickName(String nickName) {
        View view = getView();
        if (null == view) return;
        TextView nickNameText = (TextView) view.findViewById(R.id.ak4);
        if (null == nickNameText) return;
        // Long names use a smaller size. An 8-character nickname gets 18sp, while one of 7 or
        // fewer characters, or an empty one, gets 22sp.
        if(!TextUtils.isEmpty(nickName)&&nickName.length()>7){
            nickNameText.setTextSize(TypedValue.COMPLEX_UNIT_SP,18);
        }else{
            nickNameText.setTextSize(TypedValue.COMPLEX_UNIT_SP,22);
        }
        nickNameText.setText(nickName);
    }

    void loadHeadImage(String imageUrl) {
        if (null != getView() && null != vipHeadView) {

            this.vipHeadView.setPlaceholderSrc(R.drawable.a0i);
            this.vipHeadView.loadImage(getImageLoader(), imageUrl);
        }

    }

    @Override
    @SuppressLint("ResourceAsColor")
    protected void applyTheme(ThemeManager manager, View view) {
        // Runs on each theme application and rebuilds the head view's drawables from the current
        // theme.
        super.applyTheme(manager, view);
        manager.setColorRes((TextView) view.findViewById(R.id.ak4), R.color.nl);
        this.vipHeadView.setAuthIcon(manager.getDrawable(getActivity(), R.drawable.a0g));
        this.vipHeadView.setBgWidthRatio(0.9065934f);
        this.vipHeadView.setFgWidthRatio(0.7417582f);
        this.vipHeadView.setVipCommonBg(manager.getDrawable(getActivity(), R.drawable.a0i));
        this.vipHeadView.setVipBg(manager.getDrawable(getActivity(), R.drawable.a0j));
        this.vipHeadView.setVipFg(manager.getDrawable(getActivity(), R.drawable.a0k));
        // Anonymous profiles get a different common background; this call decides the final value.
        if (!anonymous) {
            this.vipHeadView.setVipCommonBg(manager.getDrawable(getActivity(), R.drawable.a0i));
        } else {
            this.vipHeadView.setVipCommonBg(manager.getDrawable(getActivity(), R.drawable.a1e));
        }
        applyFollowTheme(manager, view);
        // Reloaded from the theme each time so that updateHeader fades the drawable matching the
        // current theme.
        actionBarBackground = manager.getDrawable(getContext(), R.drawable.am);
        applyDefaultBackground(manager);
    }

    private void applyFollowTheme(ThemeManager manager, View view) {
        manager.setBackgroundColorRes(view.findViewById(R.id.a88), R.color.ni);
        manager.setBackgroundRes(view.findViewById(R.id.a85), R.drawable.b4);
        manager.setBackgroundRes(view.findViewById(R.id.a89), R.drawable.b4);
        manager.setColorRes((TextView) view.findViewById(R.id.a86), R.color.mb);
        manager.setColorRes((TextView) view.findViewById(R.id.a8_), R.color.mb);
        manager.setColorRes((TextView) view.findViewById(R.id.a87), R.color.ma);
        manager.setColorRes((TextView) view.findViewById(R.id.a8a), R.color.ma);
    }


    private void applyDefaultBackground(ThemeManager manager) {
        int drawableId = R.drawable.fq;
        switch (R.id.o) {
            case R.id.g:
                if (manager.isNightMode()) {
                    drawableId = R.drawable.a2_;
                }
                break;
            case R.id.o:
                drawableId = R.drawable.a2_;
                break;
        }
        // Any Exception or OutOfMemoryError while applying the background is swallowed, leaving
        // the view as it was.
        try {
            manager.setBackgroundRes(getView().findViewById(R.id.n8), drawableId);
        } catch (OutOfMemoryError error) {

        } catch (Exception e) {

        }
    }

    private void setFollowBean(BeanCommentFollow bc) {
        if (followView != null) {
            followView.setToFollowUserBean(bc);
        }
    }

    /**
     * Does nothing without a view or a bean. Otherwise it refreshes the follow count first, then
     * shows the follower count, with negative values shown as 0.
     */
    public void updateFollowerCount(BeanCommentFollow bean) {
        View rootView = getView();
        if (rootView == null) {
            return;
        }

        if (bean == null) {
            return;
        }
        updateFollowCount(bean);
        int followerCount = bean.getFollowerCount();
        TextView t = (TextView) rootView.findViewById(R.id.a8a);
        t.setText(String.valueOf(followerCount > 0 ? followerCount : 0));
    }

    public void updateFollowCount(BeanCommentFollow bean) {
        View rootView = getView();
        if (rootView == null) {
            return;
        }
        TextView t = (TextView) rootView.findViewById(R.id.a87);
        int followCount = 0;
        // For the user's own profile the count comes from local config, defaulting to 0. For
        // anyone else it comes from the bean, and a null bean leaves it at 0.
        if (isSelfProfile()) {
            followCount = ConfigCommentFollow.getFollowCount(0);
        } else if (bean != null) {
            followCount = bean.getFollowCount();
        }
        t.setText(String.valueOf(followCount > 0 ? followCount : 0));
    }

    @Override
    public boolean onEvent(int pid, IEventData data) {
        switch (pid) {
            case 103:
                if (data instanceof IntEventData) {
                    IntEventData eventData = (IntEventData) data;
                    int offset = eventData.getData();

                    // The header height can be zero before layout, so it is re-read until
                    // positive.
                    if (headerHeight <= 0 || headerView == null) {
                        View view = getView();
                        if (view != null) {
                            headerView = view.findViewById(R.id.n7);
                            headerHeight = headerView.getHeight();
                        }
                    }

                    if (headerHeight > 0 && headerView != null) {
                        // Scroll progress as a percentage of the header height. For example,
                        // offset 150 with height 300 gives 50. Integer division truncates, and the
                        // value can exceed 100 once the header is scrolled past.
                        int percent = (offset * 100 / headerHeight);
                        updateHeader(headerView, -offset, percent);
                    }
                }
                break;

            default:
                return super.onEvent(pid, data);

        }
        return true;
    }


    @Override
    public void onDestroyView() {
        actionBarBackground = null;
        // Matches the registration in initDefriendView.
        EventBus.getInstance().unregister("key_defriend_status_update", this);
        super.onDestroyView();
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dg, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The head view is set up before anything else, because applyTheme and loadHeadImage use
        // it.
        vipHeadView = (VipHeadView) view.findViewById(R.id.ajx);
        vipHeadView.setPlaceholderSrc(R.drawable.a0i);
        vipHeadView.setRoundAsCircle(true);

        if (anonymous) {
            updateAnonymousState(true);
        } else {
            updateAnonymousState(false);
            initFollowView();
            if (CommentConfig.isEnabled()) {
                initDefriendView();
            }
            // selfProfile is only set by bindProfile, so on a first view it is still false here
            // and the profile is requested.
            if (!isSelfProfile()) {
                loadProfile();
            }
        }


        ActionBar actionBar = getActionBar();
        if (null != actionBar) {
            // The action bar starts transparent with a blank title; updateHeader fades it in as
            // the page scrolls.
            actionBar.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            setTitle(" ", actionBar);
        }

        TextView followText = (TextView) view.findViewById(R.id.a8_);
        TextView followerText = (TextView) view.findViewById(R.id.a86);

        if (followerText != null) {
            // The follower and follow labels use one pair of strings when the profile id equals
            // the signed-in user's id, and another pair for other users.
            String currentId = AccountHelper.getCurrentUserId();

            if (currentId.equals(userId)) {
                followerText.setText(getString(R.string.qj));
            } else {
                followerText.setText(getString(R.string.su));
            }
        }

        if (followText != null) {
            String currentId = AccountHelper.getCurrentUserId();

            if (currentId.equals(userId)) {
                followText.setText(getString(R.string.qk));
            } else {
                followText.setText(getString(R.string.ss));
            }
        }
    }

    private void loadProfile() {
        // Without a user id, no request is made.
        if (TextUtils.isEmpty(userId)) return;
        ApiRequest request = RequestFactory.getProfileRequest(userId);
        if (request != null) {
            // The response text is parsed as JSON into BeanProfile, and a non-null result is
            // passed to bindProfile.
            DataLoader<BeanProfile> loader = new DataLoader(request, new ResponseParser<BeanProfile>() {
                @Override
                public BeanProfile parse(String responseModel) {
                    return JsonParser2.parse(responseModel, BeanProfile.class);
                }
            });
            loader.setCallback(new DataCallback<BeanProfile>() {
                @Override
                public void onLoaded(int eventType, BeanProfile data) {
                    if (null != data) {
                        bindProfile(data);
                    }
                }
            });
            startLoader(loader);
        }
    }

    /**
     * Registers this fragment as the data listener, so follow changes reach onFollowChanged and
     * update the counters. The view is only returned as the menu item's custom view.
     */
    public void initFollowView() {

        int paddingRight = (int) getResources().getDimension(R.dimen.i1);
        followView = new CommentFollowView(getContext());
        followView.setPadding(0, 0, paddingRight, 0);
        followView.setDataChangedListener(this);
    }

    public void initDefriendView() {
        defriendView = new DefriendViewImpl(getContext());
        defriendPresenter = new DefriendPresenterImpl(getActivity(), defriendView);
        // Registers for defriend status updates, which arrive in onEventNotify.
        EventBus.getInstance().register("key_defriend_status_update", this);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        MenuItem followItem = menu.findItem(R.id.aye);
        if (followItem != null) {
            followItem.setVisible(canShowFollowMenu());
        }
        MenuItem defriendItem = menu.findItem(R.id.ayf);
        if (defriendItem != null) {
            defriendItem.setVisible(canShowFansMenu());
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.j, menu);
        // Each action provider returns the prebuilt follow or defriend view as the item's custom
        // view.
        if (canShowFollowMenu()) {
            MenuItem followItem = menu.findItem(R.id.aye);
            if (followItem != null) {

                MenuItemCompat.setActionProvider(followItem, new ViewActionProvider(getActivity(), R.id.aye, this) {
                    @Override
                    public View getCustomView() {
                        return followView;
                    }
                });
            }
        }
        if (canShowFansMenu()) {
            MenuItem defriendItem = menu.findItem(R.id.ayf);
            if (defriendItem != null) {
                MenuItemCompat.setActionProvider(defriendItem, new ViewActionProvider(getActivity(), R.id.ayf, this) {
                    @Override
                    public View getCustomView() {
                        return defriendView;
                    }
                });
            }
        }
    }

    /**
     * Follow is hidden for anonymous pages, the user's own profile and defriended users.
     */
    public boolean canShowFollowMenu() {
        return false == anonymous && false == isSelfProfile() && !isDefriended();
    }

    /**
     * Fans needs a non-anonymous page that is not the user's own, with comments enabled in config.
     */
    public boolean canShowFansMenu() {
        return false == anonymous && false == isSelfProfile() && CommentConfig.isEnabled();
    }

    public boolean isDefriended() {
        return defriendPresenter != null && defriendPresenter.isDefriended();
    }

    @Override
    public void onActionViewClick(int itemId) {
    }

    @Override
    public void onEventNotify(String eventKey, int category, int id, Object object) {
        if (getActivity() != null) {
            getActivity().invalidateOptionsMenu();
            DefriendHelper.setNeedRefresh(true);
        }
    }

    /**
     * Adds the comment list fragment to the comment container once the view exists.
     */
    private class CommentLoader implements Runnable {

        @Override
        public void run() {
            // Cleared first, so that onResume will not run this loader again.
            pendingLoader = null;
            View view = getView();
            if (null == view) return;
            FragmentManager fm = getChildFragmentManager();
            if (null == fm) return;
            Fragment mine = fm.findFragmentById(R.id.n6);

            if (null != mine && mine instanceof MyCommentFragment || mine instanceof CommentsMineFragment) {
                // already initialized.
            } else {
                // show my comment page.
                FragmentTransaction tx = fm.beginTransaction();
                Bundle args = new Bundle();
                args.putString("profile_user_id_key", String.valueOf(userId));
                args.putBoolean("mycomment_in_profile_key", true);
                args.putBoolean("isUserComments", true);
                args.putBoolean("independent", true);
                args.putString("commentType", "person");
                args.putString("replyType", "我");
                // The fragment class is chosen by CommentRouter by name and created through
                // Fragment.instantiate with the arguments above.
                String className = CommentRouter.getMineFragmentName();
                Fragment my = Fragment.instantiate(getActivity(), className, args);
                tx.add(R.id.n6, my);
                tx.commit();

                // Executes the add at once instead of waiting for the next main-thread pass.
                fm.executePendingTransactions();
            }
        }
    }
}
