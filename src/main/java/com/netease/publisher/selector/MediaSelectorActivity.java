/*
 * Abstract picker screen that shows media in a three-column grid, registers itself as the
 * adapter's MediaItemListener, and hands loading and selection to the MediaSelectorPresenter
 * returned by createPresenter. Results from capture and preview screens arrive in
 * onActivityResult, which either closes the picker, re-delivers the preview list, or schedules a
 * media reload.
 */
package com.netease.publisher.selector;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.netease.publisher.PublisherRes;
import com.netease.publisher.base.BaseActivity;
import com.netease.publisher.detail.MediaDetailActivity;
import com.netease.publisher.views.GridSpacingItemDecoration;

public abstract class MediaSelectorActivity<D extends MediaDetailActivity>
        extends BaseActivity implements View.OnClickListener
        ,MediaSelectorAdapter.MediaItemListener,SelectorCallback{
    private RecyclerView recyclerView;
    private MediaSelectorAdapter adapter;
    private MediaSelectorPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int layoutId = getLayoutId();
        // A non-positive id from getLayoutId selects the default layout, which needs
        // media_selector_recyclerview for the grid to be set up.
        if (layoutId <= 0){
            setContentView(PublisherRes.LayoutRes2.media_selector_layout);
        }else{
            setContentView(layoutId);
        }
        setupTitleBar(PublisherRes.StringRes2.publisher_cancel
                ,PublisherRes.StringRes2.publisher_selector_title
                ,PublisherRes.StringRes2.publisher_done);
        recyclerView = (RecyclerView) findViewById(PublisherRes.IdRes2.media_selector_recyclerview);
        // Without the RecyclerView no adapter is created and adapter stays null; the preview
        // branch in onActivityResult checks for that.
        if (recyclerView != null){
            recyclerView.setLayoutManager(new GridLayoutManager(getBaseContext(), 3));
            recyclerView.addItemDecoration(new GridSpacingItemDecoration(
                    3,
                    5,
                    true));

            adapter = new MediaSelectorAdapter(this,
                    PublisherRes.LayoutRes2.media_selector_item_layout,
                    PublisherRes.IdRes2.media_selector_item_img,
                    PublisherRes.IdRes2.media_selector_item_seletor,
                    PublisherRes.IdRes2.media_selector_item_duration);
            adapter.setListener(this);
            recyclerView.setAdapter(adapter);
        }
        // restoreSelection reapplies the saved selection and starts the first media load.
        presenter = (MediaSelectorPresenter) createPresenter();
        presenter.restoreSelection();
    }

    @Override
    public void onSelectCancelled() {
        // Result code 2 with an empty Intent reports a cancelled pick to the caller.
        setResult(2, new Intent());
        finish();
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Set only by the two capture branches; the request-4 branch returns early and never
        // reloads.
        boolean needDelayFlushData = false;
        //take photo from camera
        if (requestCode == 16
                &&resultCode== Activity.RESULT_OK&&presenter!=null){
            needDelayFlushData=presenter.handleCameraResult(getContentResolver(),data);
        }else if (requestCode == 32
                &&resultCode== Activity.RESULT_OK&&presenter!=null){
            needDelayFlushData=presenter.handleVideoResult(getContentResolver(),data);
        }else if (requestCode == 4
                &&resultCode== 8
                &&data!=null){
            // For request 4 with result 8, the immediateExit extra (default false) chooses between
            // closing the picker and re-delivering the preview list.
            boolean immediateExit = data.getBooleanExtra("immediateExit",false);
            if (immediateExit){
                onSelectCancelled();
            }else if (presenter!=null&&adapter!=null){
                presenter.previewSelected();
            }
            return;
        }

        // The reload is posted 200 ms later on this thread's Looper, and the runnable checks
        // presenter again when it runs.
        if (needDelayFlushData){
            //reload data after a short delay
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (presenter!=null){
                        presenter.loadMedia();
                    }
                }
            }, 200);
        }
    }

}
