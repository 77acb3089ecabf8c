/*
 * Shows the detail page of one question and hosts its answer lists. onViewReady reads the
 * arguments, binds the header, tab and pager views, and prepares the top bar. The question is then
 * requested through WendaPresenter. On a refresh result, renderQuestion fills in the title, join
 * count, description, top bar logo and title, and answer count. It then shows either the two
 * answer tabs, each an AnswerListFragment in the pager, or a secondary empty view. The sticky
 * layout's scroll callback switches the top bar between its image and title states. questionId and
 * questionName are shared with the TabAdapter, which copies them into each child fragment's
 * arguments.
 */
package com.netease.newsreader.newarch.news.list.zhifou.wenda;

import android.animation.ObjectAnimator;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.netease.cm.core.CoreContext;
import com.netease.cm.core.call.CallCallback;
import com.netease.cm.core.failure.Failure;
import com.netease.cm.core.module.image.internal.strategy.LoaderStrategy;
import com.netease.cm.core.utils.CollectionUtils;
import com.netease.news.lite.R;
import com.netease.newsreader.common.CommonManager;
import com.netease.newsreader.common.base.activity.FragmentActivity;
import com.netease.newsreader.common.base.adapter.SimpleFragmentPagerAdapter;
import com.netease.newsreader.common.base.fragment.BaseRequestFragment;
import com.netease.newsreader.common.base.stragety.emptyview.StateViewStub;
import com.netease.newsreader.common.base.stragety.refresh.ListStrategy;
import com.netease.newsreader.common.base.stragety.refresh.StrategyFactory;
import com.netease.newsreader.common.base.view.topbar.api.style.FragmentTopBar;
import com.netease.newsreader.common.base.view.topbar.impl.bar.CellConsumer;
import com.netease.newsreader.common.base.view.topbar.impl.cell.ImageBtnCellImpl;
import com.netease.newsreader.common.base.view.topbar.impl.cell.TitleCellImpl;
import com.netease.newsreader.common.base.view.viewpager.ViewPagerForSlider;
import com.netease.newsreader.common.base.viper.b.Presenter;
import com.netease.newsreader.common.base.viper.b.b.EmptyFragmentPresenter;
import com.netease.newsreader.common.base.viper.b.b.FragmentPresenter;
import com.netease.newsreader.common.galaxy.GalaxyEventSender;
import com.netease.newsreader.common.f.ThemeApplier;
import com.netease.newsreader.common.utils.view.ViewUtils;
import com.netease.newsreader.framework.volley.VolleyRequest;
import com.netease.newsreader.newarch.analytics.GalaxyManager;
import com.netease.newsreader.newarch.view.topbar.TopBarFactoryKt;
import com.netease.newsreader.support.utils.sysinfo.DisplayUtils;
import com.netease.nr.base.read.ReadStatusUtils;
import com.netease.nr.biz.reader.detail.widgets.FoldTextView;
import com.netease.nr.biz.reader.detail.widgets.IconSpan;
import com.netease.nr.biz.reader.profile.view.NRStickyLayout;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * 问答详情页的fragment
 */
public class WendaDetailFragment extends BaseRequestFragment implements WendaContract.DetailView {

    /**
     * The threshold is 40dp converted to pixels once, when the class loads; on a density-3 screen
     * it is 120px.
     */
    private static final int titleThreshold = (int) DisplayUtils.dpToPx(40);

    private NRStickyLayout stickyLayout;
    private TextView titleView;
    private FoldTextView descriptionView;
    private TextView joinCountView;
    private View dividerView;

    private TextView answerCountView;

    private View answerLayout;
    private TextView hotTabView;
    private TextView newestTabView;
    private ViewStub emptyViewStub2;
    /**
     * This is built in createEmptyView only when the stub with id btz was found; it covers the
     * answer area when the question has no answers.
     */
    private StateViewStub emptyView2;

    private ViewPagerForSlider viewPager;
    private TabAdapter tabAdapter;

    private String questionId;
    private String questionName;
    private String topRecommendId;

    private ClickAndScrollListener clickListener;

    private View.OnClickListener topBarListener;

    private boolean isDataLoaded; //用于切换主题后，改变背景颜色

    @Override
    public Presenter getOrCreatePresenter() {
        return getViperPresenter();
    }

    @Override
    protected void handleLoadResult(boolean isRefresh, boolean firstPage, Object object) {
        handleLoadResult(isRefresh, firstPage, (WendaQuestionBean) object);
    }

    @Override
    public Presenter getPresenter() {
        return getWendaPresenter();
    }

    @Override
    public FragmentPresenter getFragmentPresenter() {
        return getWendaPresenter();
    }

    @Override
    public Object getData2() {
        return getQuestionBean();
    }

    @Override
    public FragmentPresenter createPresenter() {
        return getViperPresenter();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both listeners are created here so they already exist when onViewReady attaches them to
        // the tab views and the sticky layout, and when getTopBarConfig passes topBarListener on.
        clickListener = new ClickAndScrollListener();
        topBarListener = new AskClickListener();

    }

    @Override
    protected ListStrategy createCacheStrategy(String fileName) {
        return StrategyFactory.createDefault();
    }

    @Override
    protected void onViewReady(View view) {
        // The stub is looked up before super.onViewReady because createEmptyView reads
        // emptyViewStub2. If that call came later, emptyView2 would stay null.
        emptyViewStub2 = (ViewStub) view.findViewById(R.id.btz);
        super.onViewReady(view);
        // Without valid arguments, all view binding, top bar setup and column registration are
        // skipped.
        if (!CollectionUtils.isValid(getArguments())) {
            return;
        }
        readArguments();
        bindStickyLayout(view);
        bindTitleViews(view);
        bindTabViews(view);
        bindViewPager(view);
        initTopBar();

        // Paired with unregisterColumn in onDestroy, using the same question id.
        GalaxyManager.registerColumn(questionId);
    }

    private void initTopBar() {
        setupTopBarImage();
        // The share button stays hidden until showQuestion receives a valid question and calls
        // setShareVisible(true).
        setShareVisible(false);
    }

    private void setupTopBarImage() {
        if (getTopBar() == null) {
            return;
        }
        getTopBar().setCell("top_bar_image", new CellConsumer<ImageBtnCellImpl>() {
            @Override
            public void accept(@NonNull ImageBtnCellImpl impl) {
                impl.setNoPlaceholder();
                impl.setNightType(1);
            }
        });
    }

    private void setShareVisible(final boolean visible) {
        if (getTopBar() == null) {
            return;
        }
        getTopBar().setCell("top_bar_share", new CellConsumer<ImageBtnCellImpl>() {
            @Override
            public void accept(@NonNull ImageBtnCellImpl impl) {
                ViewUtils.setVisibleIf(impl, visible);
            }
        });
    }

    @Override
    protected StateViewStub createEmptyView(ViewStub stub) {
        if (emptyViewStub2 != null) {
            emptyView2 = new StateViewStub(emptyViewStub2, R.drawable.alv, R.string.a4z, -1, null);
        }
        return new StateViewStub(stub, R.drawable.alx, R.string.a50, 0, null);
    }

    /**
     * Serves as the top bar's listener through getTopBarConfig, and starts a share through the
     * presenter. It casts the host activity to FragmentActivity.
     */
    class AskClickListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            getWendaPresenter().share((FragmentActivity) getActivity());
        }
    }

    /**
     * One instance handles both tab clicks, dispatched by view id, and the sticky layout's scroll
     * callback.
     */
    class ClickAndScrollListener implements View.OnClickListener, NRStickyLayout.TopViewScrollCallback {

        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.hu:
                    selectTab(true);
                    break;
                case R.id.hw:
                    selectTab(false);
                    break;
            }
        }

        @Override
        public void onScrolled(int visibleScrollDistance, float ratio) {
            if (getTopBar() == null) {
                return;
            }
            int curState = getTopBar().getCurrentState();
            if (curState == -1) {
                return;
            } else if (curState == 0) {
                if (visibleScrollDistance > titleThreshold) {
                    getTopBar().setCell("top_bar_image", new CellConsumer<ImageBtnCellImpl>() {
                        @Override
                        public void accept(@NonNull final ImageBtnCellImpl impl) {
                            getTopBar().setCell("top_bar_title", new CellConsumer<TitleCellImpl>() {
                                @Override
                                public void accept(@NonNull TitleCellImpl titleCell) {
                                    titleCell.setAlpha(0f);
                                    ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(titleCell, "alpha", 0f, 1f);
                                    objectAnimator.setDuration(250);
                                    getTopBar().setState(1);
                                    objectAnimator.start();
                                }
                            });
                        }
                    });
                }
            } else {
                if (visibleScrollDistance < titleThreshold) {
                    getTopBar().setCell("top_bar_title", new CellConsumer<TitleCellImpl>() {
                        @Override
                        public void accept(@NonNull final TitleCellImpl impl1) {
                            getTopBar().setCell("top_bar_image", new CellConsumer<ImageBtnCellImpl>() {
                                @Override
                                public void accept(@NonNull ImageBtnCellImpl imageCell) {
                                    imageCell.setAlpha(0);
                                    ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(imageCell, "alpha", 0f, 1f);
                                    objectAnimator.setDuration(250);
                                    getTopBar().setState(0);
                                    objectAnimator.start();
                                }
                            });
                        }
                    });
                }
            }
        }
    }

    private void bindTabViews(View contentView) {
        // Both tab views share clickListener, which tells them apart by their ids hu and hw.
        answerLayout = contentView.findViewById(R.id.hx);

        hotTabView = (TextView) contentView.findViewById(R.id.hu);
        hotTabView.setOnClickListener(clickListener);

        newestTabView = (TextView) contentView.findViewById(R.id.hw);
        newestTabView.setOnClickListener(clickListener);
    }

    private void bindViewPager(View contentView) {
        viewPager = (ViewPagerForSlider) contentView.findViewById(R.id.ht);
        viewPager.setEnableMoveTouch(false);
    }

    private void bindTitleViews(View contentView) {
        titleView = (TextView) contentView.findViewById(R.id.bty);
        descriptionView = (FoldTextView) contentView.findViewById(R.id.btw);
        joinCountView = (TextView) contentView.findViewById(R.id.btx);
        answerCountView = (TextView) contentView.findViewById(R.id.hs);
        dividerView = contentView.findViewById(R.id.btv);
    }

    private void bindStickyLayout(View contentView) {
        stickyLayout = (NRStickyLayout) contentView.findViewById(R.id.bas);
        stickyLayout.setEnableNestedScroll(true);
        stickyLayout.setDisallowIntercept(true);
        // The sticky layout reports its scroll to clickListener, and that drives the top bar state
        // changes.
        stickyLayout.setTopViewScrollCallback(clickListener);
    }

    /**
     * questionName is not read here; renderQuestion sets it later from the loaded bean.
     */
    private void readArguments() {
        Bundle args = getArguments();
        questionId = args.getString("questionId");
        topRecommendId = args.getString("topRecommendId");
    }

    @Override
    public EmptyFragmentPresenter getViperPresenter() {
        // Each call builds a new presenter with a fresh interactor holder and a router bound to
        // the current activity.
        WendaPresenter presenter = new WendaPresenter(this, new WendaInteractorHolder(), new WendaRouter(getActivity()));
        return presenter;
    }

    public WendaPresenter getWendaPresenter() {
        // Casts the presenter held by the superclass, so it throws ClassCastException if that
        // presenter is not a WendaPresenter.
        return (WendaPresenter) super.getFragmentPresenter();
    }

    public WendaQuestionBean getQuestionBean() {
        return null;

    }

    @Override
    protected VolleyRequest<WendaQuestionBean> buildRequest(boolean isRefresh) {
        // When no presenter exists, null is returned instead of a request.
        return getWendaPresenter() != null ? getWendaPresenter().loadQuestion(questionId) : null;
    }

    /**
     * The base handling runs first. The question is rendered only for refresh results, so
     * load-more results leave the header untouched.
     */
    protected void handleLoadResult(boolean isRefresh, boolean firstPage, WendaQuestionBean object) {
        super.handleLoadResult(isRefresh, firstPage, object);
        if (isRefresh) {
            showQuestion(object);
        }
    }

    @Override
    public void onFailure3(boolean isRefresh, VolleyError volleyError) {
        super.onFailure3(isRefresh, volleyError);
        setErrorViewVisible(true);
    }

    /**
     * An invalid bean shows the page's empty view. A valid one sets isDataLoaded, reveals the
     * share button, renders the question and marks the question id as read.
     */
    private void showQuestion(WendaQuestionBean question) {
        if (!CollectionUtils.isValid(question)) {
            setEmptyViewVisible(true);
        } else {
            isDataLoaded = true;
            setShareVisible(true);
            renderQuestion(question);
            ReadStatusUtils.markRead(questionId);
        }
    }

    private void renderQuestion(WendaQuestionBean bean) {
        // questionName is set before the tabs are created in showAnswerTabs, so the TabAdapter
        // copies the loaded name into each AnswerListFragment.
        questionName = bean.getQuestionName();
        updateTitle();
        String joinCount = bean.getJoinCount();
        if (!TextUtils.isEmpty(joinCount)) {
            ViewUtils.show(joinCountView);
            joinCountView.setText(joinCount);
        } else {
            ViewUtils.gone(joinCountView);
        }

        String questionDes = bean.getQuestionDes();
        if (TextUtils.isEmpty(questionDes)) {
            ViewUtils.gone(descriptionView);
        } else {
            descriptionView.setText(questionDes);
            descriptionView.setFoldTextColor(CommonManager.getInstance().getThemeManager().getColorStateList3(getContext(), R.color.t5));
            descriptionView.setFoldListener(new FoldTextView.OnFoldListener() {
                @Override
                public void onFoldToggled(boolean isExpanded) {
                    // Each fold toggle sends one statistics event tagged with questionId.
                    GalaxyEventSender.sendEntranceCityFromId("问题展开", "", "", questionId);
                }
            });
        }

        CommonManager.getInstance().getThemeManager().setViewBackground(dividerView, R.color.tc);

        setupTopBarContent(bean.getLogoUrl(), questionName);

        // A positive count shows the answer layout, hides emptyView2 and opens the tabs. For
        // example, 12 is written as "12" into string a4y. A count of zero or below always displays
        // "0", hides the layout and shows emptyView2, so a negative count also reads as "0".
        final int answerCount = bean.getAnswerCount();

        ViewUtils.setVisibleIf(answerCountView, true);

        if (answerCount > 0) {
            answerCountView.setText(String.format(getString(R.string.a4y), answerCount + ""));
            ViewUtils.setVisibleIf(answerLayout, true);
            if (emptyView2 != null) {
                emptyView2.setVisible(false);
            }
            showAnswerTabs();
        } else {
            answerCountView.setText(String.format(getString(R.string.a4y), "0"));
            ViewUtils.setVisibleIf(answerLayout, false);
            showEmptyView();
        }
    }

    /**
     * With a URL, the image cell gets a minimum width of 300 and wrap-content width. The logo file
     * is then loaded off the calling thread with the memory-disk-net strategy. It is decoded as
     * 480dpi content scaled to the screen density, so a 300px-wide logo becomes 150px on a 240dpi
     * screen. The title is set at alpha 0, so it stays hidden until the scroll callback fades it
     * in.
     */
    private void setupTopBarContent(final String url, final String title) {
        if (getTopBar() == null) {
            return;
        }
        if (!TextUtils.isEmpty(url)) {
            getTopBar().setCell("top_bar_image", new CellConsumer<ImageBtnCellImpl>() {
                @Override
                public void accept(@NonNull final ImageBtnCellImpl impl) {
                    impl.setMinimumWidth(300);
                    ViewGroup.LayoutParams params = impl.getLayoutParams();
                    params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                    impl.setLayoutParams(params);
                    CoreContext.getExecutor().submit(new Callable<Bitmap>() {
                        @Override
                        public Bitmap call() throws Exception {
                            File file = CommonManager.getInstance().getImageManager().load(getImageLoader(), url, false)
                                    .strategy(LoaderStrategy.MEMORY_DISK_NET).build().get();
                            BitmapFactory.Options opt = new BitmapFactory.Options();
                            opt.inDensity = 480;
                            opt.inTargetDensity = getResources().getDisplayMetrics().densityDpi;
                            return BitmapFactory.decodeFile(file.getAbsolutePath(), opt);
                        }
                    }).addCallback(new CallCallback<Bitmap>() {
                        @Override
                        public void onSuccess(Bitmap result) {
                            onBitmapLoaded(result);
                        }

                        @Override
                        public void onFailure(Failure failure) {

                        }

                        public void onBitmapLoaded(Bitmap bitmap) {
                            impl.setImageBitmap(bitmap);
                        }

                    });
                }
            });
        }

        if (!TextUtils.isEmpty(title)) {
            getTopBar().setCell("top_bar_title", new CellConsumer<TitleCellImpl>() {
                @Override
                public void accept(@NonNull TitleCellImpl impl) {
                    impl.setAlpha(0);
                    impl.setText(title);
                }
            });
        }

    }

    /**
     * The adapter is created only once, with "hotAll" at index 0 and "newest" at index 1. Later
     * calls only notify it of changes, then select the hot tab.
     */
    private void showAnswerTabs() {
        if (viewPager == null) {
            return;
        }
        if (tabAdapter == null) {
            List<String> list = new ArrayList<>();
            list.add("hotAll");
            list.add("newest");
            tabAdapter = new TabAdapter(getChildFragmentManager(), list);
            viewPager.setAdapter(tabAdapter);
        }
        tabAdapter.notifyDataSetChanged();
        selectTab(true);
    }

    /**
     * The early return covers only a repeated hot selection. Selecting newest always reapplies the
     * selection, the bold/normal typefaces and pager index 1, while hot uses index 0.
     */
    private void selectTab(boolean isHotTabSelected) {
        if (hotTabView.isSelected() && isHotTabSelected) {
            return;
        }
        hotTabView.setSelected(isHotTabSelected);
        hotTabView.setTypeface(null, isHotTabSelected ? Typeface.BOLD : Typeface.NORMAL);

        newestTabView.setSelected(!isHotTabSelected);
        newestTabView.setTypeface(null, !isHotTabSelected ? Typeface.BOLD : Typeface.NORMAL);

        viewPager.setCurrentItem(isHotTabSelected ? 0 : 1);
    }

    private void showEmptyView() {
        if (emptyView2 == null) {
            return;
        }
        emptyView2.setVisible(true);
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.m2;
    }

    @Override
    protected FragmentTopBar getTopBarConfig() {
        return TopBarFactoryKt.createShareDetailBar(this, topBarListener);
    }

    @Override
    protected void onApplyTheme(@NonNull ThemeApplier applier, View contentView) {
        super.onApplyTheme(applier, contentView);
        if (getTopBar() != null) {
            getTopBar().setCell("top_bar_image", new CellConsumer<ImageBtnCellImpl>() {
                @Override
                public void accept(@NonNull ImageBtnCellImpl impl) {
                    impl.invalidate();
                }
            });
        }
        updateTitle();
        applier.setTextColor(titleView, R.color.t1);
        applier.setTextColor(descriptionView, R.color.t2);
        descriptionView.setFoldTextColor(applier.getColorStateList3(getContext(), R.color.t5));
        applier.setTextColor(joinCountView, R.color.t7);
        applier.setTextColor(answerCountView, R.color.t1);
        applier.setTextColor(hotTabView, R.color.tl);
        applier.setTextColor(newestTabView, R.color.tl);

        View tabBackView = contentView.findViewById(R.id.hv);
        applier.setViewBackground(tabBackView, R.color.t7);

        if (isDataLoaded) {
            applier.setViewBackground(dividerView, R.color.tc);
        }

    }

    /**
     * The text is built as the placeholder "wendaLogo" followed by the question name, and an
     * IconSpan covers the first 9 characters. For the name "Why?" the text has 13 characters, and
     * the span runs from 0 to 9. An empty or null name hides the title view.
     */
    private void updateTitle() {
        if (!TextUtils.isEmpty(questionName)) {
            ViewUtils.show(titleView);
            SpannableStringBuilder ssb = new SpannableStringBuilder();
            ssb.append("wendaLogo");
            ssb.append(questionName);
            ssb.setSpan(new IconSpan(R.drawable.are, 0, 6f), 0, "wendaLogo".length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            titleView.setText(ssb);
        } else {
            ViewUtils.gone(titleView);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The viewing duration is sent with the question id before the column registered in
        // onViewReady is unregistered.
        GalaxyEventSender.sendWendaVXDuration(questionId, getStatTimer());
        GalaxyManager.unregisterColumn(questionId);
    }

    /**
     * Each page is a new AnswerListFragment whose list type is tabTypes at that position: 0 gives
     * "hotAll" and 1 gives "newest". The fields are read when the page is created, so questionName
     * holds whatever renderQuestion last set. columnId also carries the question id.
     */
    private class TabAdapter extends SimpleFragmentPagerAdapter {

        private List<String> tabTypes;

        public TabAdapter(FragmentManager fm, List<String> tabTypes) {
            super(fm);
            this.tabTypes = tabTypes;
        }

        @Override
        public Fragment getFragment2(int position) {
            if (CollectionUtils.isEmpty(tabTypes)) {
                return null;
            }

            Bundle args = new Bundle();
            args.putString("questionId", questionId);
            args.putString("questionName", questionName);
            args.putString("columnId", questionId);
            args.putString("topRecommendId", topRecommendId);
            args.putString("answer_list_type", tabTypes.get(position));
            return AnswerListFragment.instantiate(getActivity(), AnswerListFragment.class.getName(), args);
        }

        @Override
        public int getCount() {
            return tabTypes == null ? 0 : tabTypes.size();
        }
    }
}
