/*
 * Shows a swipeable full-screen preview of media items and passes every header and footer tap to a
 * MediaDetailPresenter. onCreate reads the start position and the isDelete and isVedio extras. It
 * then builds the page list from SelectionManager's delete, image or all-media list, sets up the
 * header, footer and ViewPager, and hands the position and flags to the presenter. The back
 * button, system back and the done button all end in presenter.confirm, which reports back through
 * MediaDetailListener callbacks.
 */
package com.netease.publisher.detail;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.netease.publisher.R;
import com.netease.publisher.manager.SelectionManager;
import com.netease.publisher.base.BaseActivity;
import com.netease.publisher.bean.MediaInfo;

import java.util.ArrayList;
import java.util.List;

public abstract class MediaDetailActivity extends BaseActivity
        implements ViewPager.OnPageChangeListener, View.OnClickListener, MediaDetailListener {

    private MediaDetailPresenter presenter;
    private ViewPager pager;
    private MediaPagerAdapter pagerAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int layoutId = getLayoutId();
        // A layout id of zero or less from getLayoutId falls back to the default detail layout.
        if (layoutId <= 0) {
            setContentView(R.layout.media_detail_layout);
        } else {
            setContentView(layoutId);
        }

        if (getIntent() != null) {
            // 当前选中的item
            int position = getIntent().getIntExtra("position",0);
            // 是否来自删除页
            boolean isDelete = getIntent().getBooleanExtra("isDelete" , false);
            // The extra is read under the key "isVedio", so a caller opening a single-video
            // preview must use that exact key.
            boolean isVideo = getIntent().getBooleanExtra("isVedio" ,false);
            // 选择模式
            int mode = SelectionManager.getInstance().getSelectMode();
            List<MediaInfo> list = new ArrayList<>();
            if (isDelete) {
                list.addAll(SelectionManager.getInstance().getDeleteMedia());
            } else {
                // Indexes the full media list, so the incoming position must be an index into
                // getAllMedia even when the pages will show only images.
                MediaInfo selected = SelectionManager.getInstance().getAllMedia().get(position);

                // A video preview shows just the tapped item as a one-page list.
                if(isVideo){
                    list.clear();
                    list.add(selected);
                }else if (mode == 2) {
                    list.addAll(SelectionManager.getInstance().getImageMedia());
                    // In image mode (2) the pages come from the image list, so position is
                    // remapped: a tapped item at index 4 of all media that is the second image
                    // becomes position 1.
                    position = list.indexOf(selected);
                } else {
                    list.addAll(SelectionManager.getInstance().getAllMedia());
                }
            }

            int total = list.size();

            updateHeader(isDelete, isVideo, mode);
            // The page counter is one-based: position 2 of 5 items gives "3/5".
            String count = (position + 1) + "/" + total;
            updateFooter(isDelete, mode, count);

            pager = (ViewPager) findViewById(R.id.media_detail_viewpager);
            if (pager != null) {
                // isDelete becomes the adapter's forceRefresh flag, so the pages are rebuilt after
                // a removal.
                pagerAdapter = new MediaPagerAdapter(this, list, isDelete);
                pager.setAdapter(pagerAdapter);
                pager.setCurrentItem(position);
                pager.addOnPageChangeListener(this);
            }
            presenter = (MediaDetailPresenter) getPresenter();
            // setup must come before setPosition. setPosition reads the video and delete flags
            // stored here and returns early for video previews; otherwise it checks the position
            // against the presenter's current list and shows that item.
            presenter.setup(position, isDelete,isVideo);
            presenter.setPosition(position);

        } else {
            finish();
        }
    }

    /**
     * Back is always shown. The select toggle is hidden when previewing deletions or a single
     * video, and the remove button appears only for deletions.
     */
    protected void updateHeader(boolean isDelete,boolean isVideo, int mode) {
        View back = findViewById(R.id.media_detail_header_limg);
        if (back != null) {
            back.setVisibility(View.VISIBLE);
            back.setOnClickListener(this);
        }

        View select = findViewById(R.id.media_detail_header_rsv);
        if (select != null) {
            select.setVisibility(isDelete||isVideo ? View.GONE : View.VISIBLE);
            select.setOnClickListener(this);
        }

        View remove = findViewById(R.id.media_detail_header_rtv);
        if (remove != null) {
            remove.setVisibility(isDelete ? View.VISIBLE : View.GONE);
            remove.setOnClickListener(this);
        }
    }

    /**
     * The page counter is shown only when previewing deletions in image mode (2), and the done
     * button is hidden for deletions.
     */
    protected void updateFooter(boolean isDelete, int mode, String pageBrief) {
        TextView scale = (TextView) findViewById(R.id.media_detail_footer_order);
        if (scale != null) {
            scale.setVisibility(isDelete && mode == 2 ? View.VISIBLE : View.GONE);
            scale.setText(pageBrief);
            scale.setOnClickListener(this);
        }

        TextView done = (TextView) findViewById(R.id.media_detail_footer_done);
        if (done != null) {
            done.setVisibility(isDelete ? View.GONE : View.VISIBLE);
            done.setText(R.string.publisher_done);
            done.setOnClickListener(this);
        }
    }

    @Override
    public void onBackRequested() {
        // Leaves without committing: confirm(false) skips every list update and only calls
        // onConfirmed(false).
        if(presenter != null){
            presenter.confirm(false);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if(id == R.id.media_detail_header_limg){
            if(presenter != null){
                presenter.goBack();
            }
        }else if(id == R.id.media_detail_header_rsv){
            if(presenter != null){
                presenter.toggleSelect();
            }
        }else if(id == R.id.media_detail_header_rtv){
            if(presenter != null){
                presenter.removeCurrent();
            }
        }else if(id == R.id.media_detail_footer_done){
            if(presenter != null){
                presenter.confirm(true);
            }
        }else{
            // Ids not handled here go to BaseActivity's click handling.
            super.onClick(v);
        }
    }

    @Override
    public void onBackPressed() {
        // Notifies the presenter before the default back handling runs.
        onBackRequested();
        super.onBackPressed();
    }
}
