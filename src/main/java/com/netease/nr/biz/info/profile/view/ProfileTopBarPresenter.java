/*
 * Drives the profile page's top bar. It builds a plain bar for the fragment, and bindTopBar fills
 * the title, the right-side action and the follow cell from a SimpleProfileBean. The title and
 * follow cells are left invisible. As the page scrolls, onScrollChanged fades both cells in once
 * the header has scrolled under the bar and passes the scroll state to the bar background. The
 * presenter from the base class is used as ProfileContract.ProfileActions.
 */
package com.netease.nr.biz.info.profile.view;

import android.arch.lifecycle.Observer;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;

import com.netease.newsreader.common.CommonManager;
import com.netease.newsreader.common.account.bean.BeanProfile;
import com.netease.newsreader.common.base.view.follow.FollowView;
import com.netease.newsreader.common.base.view.follow.params.FollowParams;
import com.netease.newsreader.common.base.view.topbar.api.style.FragmentTopBar;
import com.netease.newsreader.common.base.view.topbar.impl.bar.CellConsumer;
import com.netease.newsreader.common.base.view.topbar.impl.cell.FollowCellImpl;
import com.netease.newsreader.common.base.view.topbar.impl.cell.TitleCellImpl;
import com.netease.newsreader.newarch.view.topbar.TopBarFactoryKt;
import com.netease.newsreader.newarch.view.topbar.TopBarItemsKt;
import com.netease.nr.biz.info.base.presenter.Presenter;
import com.netease.nr.biz.info.base.view.BaseTopBarView;
import com.netease.nr.biz.info.profile.ProfileContract;
import com.netease.nr.biz.info.profile.bean.SimpleProfileBean;
import com.netease.nr.biz.reader.follow.manager.FollowModel;

public class ProfileTopBarPresenter extends BaseTopBarView<SimpleProfileBean> implements ProfileContract.ProfileEmptyView {
    private Fragment fragment;

    ProfileTopBarPresenter(Fragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public Presenter getPresenter() {
        // Returns the same object as getProfilePresenter, typed as the base Presenter.
        return getProfilePresenter();
    }

    public ProfileContract.ProfileActions getProfilePresenter(){
        // The cast throws ClassCastException if the base class holds a presenter that is not
        // ProfileActions.
        return (ProfileContract.ProfileActions) super.getPresenter();
    }

    @Override
    public FragmentTopBar createTopBarConfig() {
        return TopBarFactoryKt.createPlainBar(fragment);
    }

    /**
     * Call after the top bar exists; every cell update goes through topBar.updateCell by cell key.
     */
    public void bindTopBar(SimpleProfileBean bean) {
        topBar.updateCell("top_bar_title", new CellConsumer<TitleCellImpl>() {
            @Override
            public void accept(@NonNull TitleCellImpl impl) {
                // For the own profile, the title text follows the profile manager's nick, observed
                // with the fragment as lifecycle owner; others get the bean's nick once.
                if (bean.isMyself()) {
                    CommonManager.getInstance().getProfileManager().bindAndObserve(fragment, new Observer() {
                        @Override
                        public void onChanged(@NonNull Object o) {
                            accept((BeanProfile) o);
                        }

                        public void accept(@NonNull BeanProfile detail) {
                            impl.setText(detail.getNick());
                        }
                    });
                } else {
                    impl.setText(bean.getNick());
                }
            }
        });

        if (!bean.isMyself()) {
            // Others' profiles get a right-side item chosen by isSubs: the delete-style item runs
            // refreshProfile, and the edit-style item runs loadMenuItems.
            topBar.updateCell(0, "component_right",
                    bean.isSubs() ? TopBarItemsKt.createDeleteItem(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            getProfilePresenter().refreshProfile();
                        }
                    }) : TopBarItemsKt.createEditItem(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            getProfilePresenter().loadMenuItems();
                        }
                    }));
            topBar.updateCell("top_bar_follow", new CellConsumer<FollowCellImpl>() {
                @Override
                public void accept(@NonNull FollowCellImpl impl) {
                    // Subscriptions are keyed by ename and users by user id; FollowModel's follow
                    // state for that key becomes status 1 or 0.
                    String id = bean.isSubs()?bean.getEname():bean.getUserId();
                    int followStatus = FollowModel.isFollowed(id) ? 1 : 0;

                    FollowParams followParams = FollowModel.buildFollowParamsWithStatus(id, bean.getTid(), followStatus,"用户主页");
                    new FollowView.Builder().withStyle("standard_red").withParams(followParams)
                            .withView(impl).build();
                }
            });
            // Hides the follow cell right after configuring it, so it stays hidden until
            // onScrollChanged gives it a positive alpha.
            topBar.updateCell("top_bar_follow", new CellConsumer<FollowCellImpl>() {
                @Override
                public void accept(@NonNull FollowCellImpl impl) {
                    impl.setVisibility(View.INVISIBLE);
                }
            });
        }else if(bean.isSubs()){
            topBar.updateCell(0, "component_right", TopBarItemsKt.createShareItem(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getProfilePresenter().refreshProfile();
                }
            }));
        }

        // The title is hidden the same way and is revealed only by scrolling.
        topBar.updateCell("top_bar_title", new CellConsumer<TitleCellImpl>() {
            @Override
            public void accept(@NonNull TitleCellImpl impl) {
                impl.setVisibility(View.INVISIBLE);
            }
        });

        String topCover = bean.getTopCover();
        // An empty cover leaves the bar background unchanged.
        if(!TextUtils.isEmpty(topCover)){
            topBarBg.setBg(topCover);
        }
    }

    @Override
    public Context getContext() {
        // Fragment.getContext returns null while the fragment is not attached.
        return fragment.getContext();
    }

    /**
     * The page's scroll offsets changed: fades the top bar cells and scrolls the cover.
     */
    public void updateOffsets(int y, int minY, int maxY, int headHeight, int topbarHeight) {
        onScrollChanged(y, minY, maxY, headHeight, topbarHeight);
    }

    /**
     * Height the sticky top bar takes (its background's height).
     */
    public int getStickyHeight() {
        return getTopBarHeight();
    }

    public void onScrollChanged(int y, int minY, int maxY, int headHeight, int topbarHeight) {
        // A zero bar height returns early, which avoids dividing by zero below.
        if (topbarHeight == 0){
            return;
        }
    final float alpha;
        // Fade progress across one bar height, starting once y passes headHeight - minY. Example:
        // headHeight 300, minY 0 and topbarHeight 100 give 0 at y 300, 0.5 at y 350, and 1.5 at y
        // 450, clamped to 1.
        float aa = (y - ((float) headHeight-minY)) / topbarHeight;

        if (Float.compare(aa
                ,1.0f) > 0){
            aa = 1.0f;

        }

        if (Float.compare(aa
                ,0.0f) < 0){
            aa = 0.0f;
        }
        // Copied into a final local so that the anonymous cell consumers can capture it.
        alpha = aa;
        topBar.updateCell("top_bar_follow", new CellConsumer<FollowCellImpl>() {
            @Override
            public void accept(@NonNull FollowCellImpl impl) {
                // At alpha 0 the cell is made INVISIBLE rather than only transparent.
                impl.setVisibility(Float.compare(alpha
                        ,0.0f) > 0 ? View.VISIBLE : View.INVISIBLE);
                impl.setAlpha(alpha);
            }
        });

        topBar.updateCell("top_bar_title", new CellConsumer<TitleCellImpl>() {
            @Override
            public void accept(@NonNull TitleCellImpl impl) {
                impl.setVisibility(Float.compare(alpha
                        ,0.0f) > 0 ? View.VISIBLE : View.INVISIBLE);
                impl.setAlpha(alpha);
            }
        });

        // The background receives the raw scroll values whatever the computed alpha is.
        topBarBg.setScrollStatus(y, minY, maxY, headHeight);
    }
}
