/*
 * Full-screen pager over the publisher's media that lets the user flip pages, toggle or delete
 * selections and finish. It hands every state change to a DetailController and redraws when the
 * controller calls back. onCreate builds the pager's list from the Intent extras and the
 * PublisherCache page, sets up the header and bottom buttons, then passes the start position to
 * the controller. Clicks, page changes and the back press become controller calls. The controller
 * answers through the DetailCallback methods, which update the selector or page indicator, rebuild
 * the adapter, or close the activity with a result. Video playback is paused on a page change and
 * in onPause, and resumed in onResume.
 */
package com.netease.nr.biz.selector.detail;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import com.netease.news.lite.R;
import com.netease.newsreader.common.base.activity.BaseActivity;
import com.netease.newsreader.common.f.ThemeApplier;
import com.netease.nr.biz.selector.SelectorView;
import com.netease.nr.biz.selector.cache.PublisherCache;
import com.netease.nr.biz.selector.bean.MediaInfo;

import java.util.ArrayList;
import java.util.List;

public abstract class MediaDetailActivity extends BaseActivity implements ViewPager.OnPageChangeListener,
        View.OnClickListener, DetailCallback {

    private ViewPager viewPager;
    private MediaDetailAdapter adapter;
    private DetailController controller;
    /**
     * Video view captured in onPause so that onResume can continue it; it is null when the primary
     * page has none.
     */
    private VideoView videoView;
    /**
     * Set in onPause only when the video was playing; onResume clears it after restarting
     * playback.
     */
    private boolean wasPlaying;
    private int savedPosition;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.xg);

        // The else branch closes the screen at once when there is no Intent.
        if (getIntent() != null) {
            int position = getIntent().getIntExtra("position", 0);
            // The extra keys are read as they stand: "isDelete" selects the selected-items view
            // and "isVedio" selects the single-video view.
            boolean isSelectView = getIntent().getBooleanExtra("isDelete", false);
            boolean isVideoView = getIntent().getBooleanExtra("isVedio", false);
            int adapterPage = PublisherCache.getInstance().getPage();
            List<MediaInfo> mediaList = new ArrayList<>();

            // The selected view shows a copy of the selected list and the video view shows only
            // the tapped item. Otherwise page 2 shows the videos list with the position mapped
            // into it, and other pages show the full images list.
            if (isSelectView) {
                mediaList.addAll(PublisherCache.getInstance().getSelected());
            } else {
                MediaInfo currentMedia = PublisherCache.getInstance().getImages().get(position);
                if (isVideoView) {
                    mediaList.clear();
                    mediaList.add(currentMedia);
                } else {
                    if (adapterPage == 2) {
                        mediaList.addAll(PublisherCache.getInstance().getVideos());
                        // Example: if the tapped item is images[5] and is third in videos,
                        // position becomes 2; it becomes -1 if the item is not in videos.
                        position = mediaList.indexOf(currentMedia);
                    } else {
                        mediaList.addAll(PublisherCache.getInstance().getImages());
                    }
                }
            }

            int adapterItemCount = mediaList.size();
            bindBottomButtons(isSelectView, isVideoView, adapterPage);
            // The header text is 1-based, e.g. position 0 of 4 items shows "1/4".
            updateHeader(isSelectView, adapterPage, (position + 1) + "/" + adapterItemCount);

            viewPager = (ViewPager) findViewById(R.id.agr);
            if (viewPager != null) {
                // The adapter starts with a copy of the list; later changes arrive through
                // onListUpdated with the controller's own cache list.
                adapter = new MediaDetailAdapter(this, mediaList, isSelectView);
                viewPager.setAdapter(adapter);
                viewPager.setCurrentItem(position);
                viewPager.addOnPageChangeListener(this);
            }
            controller = new DetailController(this);
            // init runs first because setCurrentIndex reads the flags it sets; setCurrentIndex
            // then calls onMediaUpdated to draw the selector for the start item.
            controller.init(position, isSelectView, isVideoView);
            controller.setCurrentIndex(position);

        } else {
            exitWithTransition();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resumes only a video that onPause found playing, starting it before seeking to the saved
        // position.
        if (wasPlaying && videoView != null) {
            videoView.start();
            videoView.seekTo(savedPosition);
            wasPlaying = false;
        }
    }

    /**
     * Shared by every exit path; overridePendingTransition applies to the finish() just called.
     */
    protected void exitWithTransition() {
        finish();
        overridePendingTransition(R.anim.z, R.anim.s);
    }

    /**
     * Update buttons at bottom.
     *
     * @param isSelectView {@code true} indicate that is select view currently.
     * @param isVideoView  {@code true} indicate that is video detail view currently.
     * @param adapterPage  at which page of PublisherCache
     */
    protected void bindBottomButtons(boolean isSelectView, boolean isVideoView, int adapterPage) {
        View backToPublishView = findViewById(R.id.agl);
        if (backToPublishView != null) {
            backToPublishView.setVisibility(View.VISIBLE);
            backToPublishView.setOnClickListener(this);
        }

        View checkView = findViewById(R.id.agm);
        if (checkView != null) {
            // The check button is hidden in the selected and video views, and the delete button is
            // shown only in the selected view.
            checkView.setVisibility(isSelectView || isVideoView ? View.GONE : View.VISIBLE);
            checkView.setOnClickListener(this);
        }

        View deleteView = findViewById(R.id.agn);
        if (deleteView != null) {
            deleteView.setVisibility(isSelectView ? View.VISIBLE : View.GONE);
            deleteView.setOnClickListener(this);
        }
    }

    @Override
    protected void applyTheme(ThemeApplier applier) {
        super.applyTheme(applier);

        applier.setImageDrawable((ImageView) findViewById(R.id.agl), R.drawable.a2v);
        applier.setTextColor((TextView) findViewById(R.id.agj), R.color.sv);
    }

    /**
     * Update view in header according to attached condition.
     *
     * @param isSelectView {@code true} indicate that is select view currently.
     * @param adapterPage  at which page of PublisherCache
     * @param text         text displayed in header
     */
    protected void updateHeader(boolean isSelectView, int adapterPage, String text) {
        TextView countView = (TextView) findViewById(R.id.agk);
        if (countView != null) {
            // The count is shown only in the selected view on page 2, and the title is hidden in
            // the selected view.
            countView.setVisibility(isSelectView && adapterPage == 2 ? View.VISIBLE : View.GONE);
            countView.setText(text);
            countView.setOnClickListener(this);
        }

        TextView titleView = (TextView) findViewById(R.id.agj);
        if (titleView != null) {
            titleView.setVisibility(isSelectView ? View.GONE : View.VISIBLE);
            titleView.setText(R.string.aju);
            titleView.setOnClickListener(this);
        }
    }

    /**
     * This method has no effect in video detail.
     *
     * @param index the position of detail displayed
     */
    protected void setCurrentPosition(int index) {
        if (controller != null) {
            controller.setCurrentIndex(index);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // agl exits without a result, agm toggles the current item's selection, agn deletes the
        // current item, and agj finishes with a result.
        if (id == R.id.agl) {
            if (controller != null) {
                controller.exitDetail();
            }
        } else if (id == R.id.agm) {
            if (controller != null) {
                controller.toggleSelected();
            }
        } else if (id == R.id.agn) {
            if (controller != null) {
                controller.removeCurrent();
            }
        } else if (id == R.id.agj) {
            if (controller != null) {
                controller.finishSelection(true);
            }
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Pauses any playing video among the pager's attached children, including off-screen
        // neighbours, before moving the controller to the new page.
        for (int i = 0; i < viewPager.getChildCount(); i++) {
            VideoView videoView = (VideoView) viewPager.getChildAt(i).findViewById(R.id.agp);
            if (videoView != null && videoView.isPlaying()) {
                videoView.pause();
            }
        }
        setCurrentPosition(position);
        updatePageIndicator(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    /**
     * Goes through finishSelection(false), so the result Intent is set and finish() is called
     * before the default back handling runs.
     */
    @Override
    public void onBackPressed() {
        onExitRequested();
        super.onBackPressed();
    }

    @Override
    public void onExitRequested() {
        if (controller != null) {
            controller.finishSelection(false);
        }
    }

    /**
     * Every finish sets result code 8 and passes withResult under "immediateExit".
     */
    @Override
    public void onFinish(boolean withResult) {
        Intent data = new Intent();
        data.putExtra("immediateExit", withResult);
        setResult(8, data);
        exitWithTransition();
    }

    /**
     * Images can be selected except on page 3, and "vedio" items except on page 2; when selection
     * is not allowed the button is disabled and shown unselected. Sort 0 shows as blank text.
     * Image pages pass GONE and video pages pass INVISIBLE, and since updateSelector skips a GONE
     * selector, an image page leaves it out of every later update.
     */
    @Override
    public void onMediaUpdated(@NonNull MediaInfo info, int currentPage) {
        String mediaType = info.getMediaType();
        boolean isSelected = info.isSelected();

        int order = info.getSort();
        String orderText;
        if (order == 0) {
            orderText = "";
        } else {
            orderText = String.valueOf(order);
        }

        if (TextUtils.equals("image", mediaType)) {
            if (3 != currentPage) {
                updateSelector(true, isSelected, orderText, View.GONE);
            } else {
                updateSelector(false, false, orderText, View.GONE);
            }
        } else if (TextUtils.equals("vedio", mediaType)) {
            if (2 != currentPage) {
                updateSelector(true, isSelected, orderText, View.INVISIBLE);
            } else {
                updateSelector(false, false, orderText, View.INVISIBLE);
            }
        }
    }

    @Override
    public void updatePageIndicator(int currentPage) {
        TextView pageIndicator = (TextView) findViewById(R.id.agk);
        if (pageIndicator != null && adapter != null) {
            // Shown 1-based against the adapter's current count.
            pageIndicator.setText((currentPage + 1) + "/" + adapter.getCount());
        }
    }

    /**
     * Update state of select button, which always is at bottom of page.
     *
     * @param enable  whether button is enabled
     * @param select  whether button is selected
     * @param text    order number
     * @param visible visibility of button
     */
    private void updateSelector(boolean enable, boolean select, String text, int visible) {
        // A selector already set to GONE, by bindBottomButtons or an earlier call, is left
        // untouched.
        SelectorView selector = (SelectorView) findViewById(R.id.agm);
        if (selector != null && selector.getVisibility() != View.GONE) {
            selector.setVisibility(visible);
            selector.setText(text);
            selector.setEnabled(enable);
            selector.setSelected(select);
        }
    }

    @Override
    public void onListUpdated(@NonNull List<MediaInfo> mediaList) {
        if (viewPager != null) {
            // Rebuilds the adapter on the controller's list and jumps to the controller's index,
            // which the controller looks up again after a page switch.
            viewPager.removeAllViews();
            adapter = new MediaDetailAdapter(MediaDetailActivity.this, mediaList, controller.isSelectedOnly());
            viewPager.setAdapter(adapter);
            viewPager.setCurrentItem(controller.getCurrentIndex());
        }
        if (adapter != null) {
            adapter.setMediaList(mediaList);
        }
    }

    @Override
    protected void onPause() {
        // Records whether the primary page's video is playing, and where, so that onResume can
        // continue it.
        videoView = getCurrentVideoView();
        if (videoView != null) {
            wasPlaying = videoView.isPlaying();
            if (wasPlaying) {
                savedPosition = videoView.getCurrentPosition();
                videoView.pause();
            }
        }
        super.onPause();
    }

    private VideoView getCurrentVideoView() {
        // Relies on the adapter, which onCreate creates only when the pager view exists.
        View view = adapter.getCurrentView();
        return view != null ? (VideoView) view.findViewById(R.id.agp) : null;
    }

}
