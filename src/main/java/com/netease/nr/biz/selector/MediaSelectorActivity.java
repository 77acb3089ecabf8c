/*
 * Abstract base activity for picking media from a three-column grid. All selection state lives in
 * MediaSelectorPresenter. The activity forwards adapter clicks and button presses to the presenter
 * and implements MediaSelectorView so the presenter can push media lists, selection changes and
 * exits back to it. Subclasses name the preview activity through getDetailClass. Results from
 * photo capture, video capture and the preview come back through onActivityResult, where a
 * successful save triggers a delayed reload.
 */
package com.netease.nr.biz.selector;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.IdRes;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.netease.news.lite.R;
import com.netease.newsreader.common.base.activity.BaseActivity;
import com.netease.newsreader.common.f.ThemeApplier;
import com.netease.nr.biz.reader.publish.view.GridSpacingItemDecoration;
import com.netease.nr.biz.selector.bean.MediaInfo;
import com.netease.nr.biz.selector.detail.MediaDetailActivity;

import java.util.List;

public abstract class MediaSelectorActivity<D extends MediaDetailActivity> extends BaseActivity implements View.OnClickListener,
        MediaSelectorAdapter.MediaSelectorListener, MediaSelectorView {

    private RecyclerView recyclerView;
    private MediaSelectorAdapter adapter;
    private MediaSelectorPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rq);
        // The left (ags), centre (agt) and right (agu) views get texts and this listener. onClick
        // acts only on the left and right ones.
        bindButtonTexts(R.string.tk, R.string.tm, R.string.tl);

        recyclerView = (RecyclerView) findViewById(R.id.ah5);
        if (recyclerView != null) {
            // Three columns here match the span count of 3 given to the spacing decoration, so
            // changing one means changing the other.
            recyclerView.setLayoutManager(new GridLayoutManager(getBaseContext(), 3));
            recyclerView.addItemDecoration(new GridSpacingItemDecoration(3, 5, true));
            // The adapter receives the item layout and the thumbnail, indicator and duration view
            // ids that its holders look up.
            adapter = new MediaSelectorAdapter(this, R.layout.xi, R.id.ah3, R.id.ah4, R.id.ah2);
            adapter.setListener(this);
            recyclerView.setAdapter(adapter);
        }
        // The presenter is created after the adapter, so views it refreshes find the adapter. If
        // the grid view is missing, adapter stays null and every callback checks for that.
        presenter = new MediaSelectorPresenter(this);
        presenter.refreshSelection();
    }

    @Override
    protected void applyTheme(ThemeApplier themeApplier) {
        super.applyTheme(themeApplier);
        themeApplier.setTextColor((TextView)findViewById(R.id.ags),R.color.t1);
        themeApplier.setTextColor((TextView)findViewById(R.id.agt),R.color.t1);
        themeApplier.setTextColor((TextView)findViewById(R.id.agu),R.color.sq);
    }

    private void bindButtonTexts(int left, int center, int right) {
        TextView leftView = (TextView) findViewById(R.id.ags);
        if (leftView != null && left != 0) {
            leftView.setText(left);
            leftView.setOnClickListener(this);
        }

        TextView centerView = (TextView) findViewById(R.id.agt);
        if (centerView != null && center != 0) {
            centerView.setText(center);
            centerView.setOnClickListener(this);
        }

        TextView rightView = (TextView) findViewById(R.id.agu);
        if (rightView != null && right != 0) {
            rightView.setText(right);
            rightView.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Left goes to onCancelClick and right to onConfirmClick. Clicks on the centre view do
        // nothing.
        if (id == R.id.ags) {
            onCancelClick(v);
        } else if (id == R.id.agu) {
            onConfirmClick(v);
        }
    }

    /**
     * The left button and the back key both end in presenter.confirmSelection.
     */
    private void onCancelClick(View v) {
        if (presenter != null) {
            presenter.confirmSelection();
        }
    }

    private void onConfirmClick(View v) {
        if (presenter != null) {
            presenter.commitCurrentList();
        }
    }

    @Override
    public void onBackPressed() {
        // The presenter is told first, then the default back handling finishes the activity.
        onCancelClick(null);
        super.onBackPressed();
    }

    /**
     * The callbacks are synchronized on the activity. onItemSelect opens the subclass's preview
     * activity at the clicked position, while onItemPreview toggles the item's selection.
     */
    @Override
    public synchronized void onItemSelect(MediaInfo mediaInfo, int position, View sender) {
        if (presenter != null && adapter != null) {
            presenter.openPreview(this, getDetailClass(), mediaInfo, position);
        }
    }

    @Override
    public synchronized void onItemPreview(MediaInfo mediaInfo, int position, View sender) {
        if (presenter != null) {
            presenter.toggleSelection(mediaInfo, position);
        }
    }

    @Override
    public synchronized void onCameraClick(int position, View sender) {
        if (presenter != null) {
            presenter.onCaptureClick(this);
        }
    }

    /**
     * Returns 1 while no presenter exists.
     */
    @Override
    public int getMaxCount() {
        if (presenter != null) {
            return presenter.selectionMode();
        }
        return 1;
    }

    @Override
    public void showMedia(List<MediaInfo> medias) {
        // showMedia replaces the whole grid, while appendMedia puts only items not already shown
        // at the front. Both refresh the confirm button.
        if (adapter != null) {
            adapter.setItems(medias);
        }
        updateConfirmButton();
    }

    @Override
    public void appendMedia(List<MediaInfo> medias) {
        if (adapter != null) {
            adapter.addItemsFirst(medias);
        }
        updateConfirmButton();
    }

    @Override
    public void notifySelectionChanged() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        updateConfirmButton();
    }

    protected void updateConfirmButton() {
        if (presenter != null) {
            // Confirm is enabled only while at least one item is selected.
            setConfirmEnabled(presenter.selectedCount() > 0);
        }
    }

    private void setConfirmEnabled(boolean enabled) {
        setViewEnabled(R.id.agu, enabled);
    }

    /**
     * 配置View是否可以点击
     *
     * @param id      资源id
     * @param enabled  true为可以点击
     */
    private void setViewEnabled(@IdRes final int id, final boolean enabled) {
        View view = findViewById(id);
        if (view != null) {
            view.setEnabled(enabled);
        }
    }

    @Override
    public void notifyDataChanged() {
        // Returns result code 2 with an empty Intent to the caller before closing.
        setResult(2, new Intent());
        closeActivity();
    }

    @Override
    public void finishSelection() {
        closeActivity();
    }

    protected void closeActivity() {
        // The custom transition is applied right after finish so the closing animation replaces
        // the default one.
        finish();
        overridePendingTransition(R.anim.z, R.anim.s);
    }

    @Override
    public void showCameraOptions() {
        // Positive button takes a photo, negative button records a video. Each dismisses the
        // dialog after starting the presenter's capture.
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
        dialogBuilder.setTitle("提示");
        dialogBuilder.setMessage("选择拍照还是录像？");

        dialogBuilder.setPositiveButton("拍照", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                takePhoto();
                dialog.dismiss();
            }
        });
        dialogBuilder.setNegativeButton("录像", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                recordVideo();
                dialog.dismiss();
            }
        });

        Dialog dialog = dialogBuilder.create();
        dialog.show();
    }

    protected void takePhoto() {
        if (presenter != null) {
            presenter.startImageCapture(this);
        }
    }

    protected void recordVideo() {
        if (presenter != null) {
            presenter.startVideoCapture(this);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        boolean needRefresh = false;
        // Requests 16 and 32 are photo and video capture and count only with RESULT_OK. The
        // presenter checks through the content resolver whether a file was saved.
        if (requestCode == 16 && resultCode == RESULT_OK) {
            if (presenter != null) {
                needRefresh = presenter.isImageSaved(getContentResolver(), intent);
            }
        } else if (requestCode == 32 && resultCode == RESULT_OK) {
            if (presenter != null) {
                needRefresh = presenter.isVideoSaved(getContentResolver(), intent);
            }
        } else if (requestCode == 4 && resultCode == 8) {
            if (intent != null) {
                boolean isFinish = intent.getBooleanExtra("immediateExit", false);
                if (isFinish) {
                    notifyDataChanged();
                } else {
                    if (presenter != null && adapter != null) {
                        presenter.showSelectedMedia();
                    }
                }
            }
            return;
        }
        // Reloads 200 ms later on the main thread's Handler, forcing a refresh so a newly saved
        // capture can appear in the grid.
        if (needRefresh) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (presenter != null) {
                        presenter.loadMoreData(true);
                    }
                }
            }, 200);
        }
    }

    /**
     * 获取预览页类
     */
    public abstract Class<D> getDetailClass();
}
