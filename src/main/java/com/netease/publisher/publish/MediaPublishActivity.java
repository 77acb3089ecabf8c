/*
 * Abstract base screen for composing a post: a text field above a three-column grid of selected
 * media that ends with an add tile, where media tiles can be reordered by long-press dragging.
 * onCreate builds the layout, wires the adapter, drag helper and long-press listener, and creates
 * the presenter last through createPresenter. The presenter supplies the limit check that blocks
 * dragging, and it is asked to publish when one of two expected activity results comes back.
 * Finishing clears the shared SelectionManager, and a touch down can hide the soft keyboard for
 * the focused view.
 */
package com.netease.publisher.publish;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.netease.publisher.PublisherRes;
import com.netease.publisher.utils.ImageLoader;
import com.netease.publisher.manager.SelectionManager;
import com.netease.publisher.base.BaseActivity;
import com.netease.publisher.base.ItemLongPressListener;
import com.netease.publisher.detail.MediaDetailActivity;
import com.netease.publisher.selector.MediaSelectorActivity;
import com.netease.publisher.views.GridSpacingItemDecoration;
import com.netease.publisher.views.ItemDragCallback;

public abstract class MediaPublishActivity<S extends MediaSelectorActivity, D extends MediaDetailActivity>
        extends BaseActivity
        implements TextWatcher, MediaPublishAdapter.ItemListener, PublishCallback {

    private RecyclerView recyclerView;
    /**
     * Three columns; the spacing decoration below gets the same 3 as its first argument.
     */
    private GridLayoutManager layoutManager = new GridLayoutManager(getBaseContext(), 3);
    private GridSpacingItemDecoration itemDecoration
            = new GridSpacingItemDecoration(3, 5, true);

    private MediaPublishAdapter adapter;
    private MediaPublishPresenter presenter;

    private ItemTouchHelper itemTouchHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getLayoutResId lets a subclass supply its own layout; zero or a negative id falls back
        // to the default publish layout.
        int lId = getLayoutResId();
        if (lId <= 0) {
            setContentView(PublisherRes.LayoutRes2.media_publish_layout);
        } else {
            setContentView(lId);
        }

        bindTopBar(PublisherRes.StringRes2.publisher_cancel, PublisherRes.StringRes2.publisher_publish_title,
                PublisherRes.StringRes2.publisher_publish);

        // A custom layout may leave out the text field, hence the null check; the activity itself
        // receives the text changes.
        EditText editText = (EditText) findViewById(PublisherRes.IdRes2.media_publish_edt);
        if (editText != null) {
            editText.setHint(PublisherRes.StringRes2.publisher_publish_edt_hint);
            editText.addTextChangedListener(this);
        }

        // Without a recycler view in the layout, none of the grid, adapter, drag or long-press
        // setup happens and adapter stays null.
        recyclerView = (RecyclerView) findViewById(PublisherRes.IdRes2.media_publish_recyclerview);
        if (recyclerView != null) {
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.addItemDecoration(itemDecoration);

            // Adapter Bind
            adapter = new MediaPublishAdapter(MediaPublishActivity.this,
                    PublisherRes.LayoutRes2.media_publish_item_layout,
                    PublisherRes.IdRes2.media_publish_item_img,
                    PublisherRes.IdRes2.media_publish_item_img_shade,
                    PublisherRes.IdRes2.media_publish_item_delete,
                    PublisherRes.IdRes2.media_publish_item_start);
            adapter.setListener(this);
            recyclerView.setAdapter(adapter);

            itemTouchHelper = new ItemTouchHelper(new ItemDragCallback(adapter) {
                @Override
                public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
                    // Refuses any move whose target is the add tile, which holds the last position
                    // while it is visible. Example: four media plus the add tile give an item
                    // count of 5, so a drop onto position 4 returns false and the tile stays last;
                    // with the tile hidden every move goes to the base callback.
                    if (MediaPublishActivity.this.adapter != null) {
                        if (!MediaPublishActivity.this.adapter.isAddButtonVisible()) {
                            return super.onMove(recyclerView, source, target);
                        } else {
                            // the add button always stays in the last slot
                            if (target.getAdapterPosition() != MediaPublishActivity.this.adapter.getItemCount() - 1) {
                                return super.onMove(recyclerView, source, target);
                            } else {
                                return false;
                            }
                        }
                    } else {
                        return false;
                    }
                }
            });

            // The long-press listener below starts drags itself through startDrag.
            itemTouchHelper.attachToRecyclerView(recyclerView);
            recyclerView.addOnItemTouchListener(new ItemLongPressListener(recyclerView) {

                @Override
                public void onItemLongPress(RecyclerView.ViewHolder target) {
                    super.onItemLongPress(target);
                    // A long press starts a drag unless it lands on the add tile or the presenter
                    // reports the limit reached; presenter is checked for null because it is
                    // assigned only after this listener is registered.
                    boolean canLongPressed = true;
                    if (adapter.isAddButtonVisible()) {
                        int position = target.getAdapterPosition();
                        if (position == adapter.getItemCount() - 1) {
                            canLongPressed = false;
                        }
                    }

                    if (presenter != null) {
                        if (presenter.isLimitReached()) {
                            canLongPressed = false;
                        }
                    }
                    if (canLongPressed) {
                        itemTouchHelper.startDrag(target);
                    }
                }
            });
        }

        // Assigned last, after all listeners exist; every use of presenter in this class checks it
        // for null first.
        presenter = (MediaPublishPresenter) createPresenter();
    }

    @Override
    public void finish() {
        // Runs on every path that finishes the activity, so the shared selection is emptied before
        // the screen goes away.
        SelectionManager.getInstance().clear();
        super.finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request 1 with result 2 and request 4 with result 8 both trigger a publish; any other
        // pair is ignored.
        if (requestCode == 1
                && resultCode == 2) {
            if (presenter != null) {
                presenter.notifyPublish();
            }
        } else if (requestCode == 4
                && resultCode == 8) {
            if (presenter != null) {
                presenter.notifyPublish();
            }
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // On a touch down, hides the soft keyboard from the focused view's window when
        // ImageLoader.shouldHideInput approves, then dispatches normally.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            final View v = getCurrentFocus();
            if (ImageLoader.shouldHideInput(v, ev)) {
                InputMethodManager manager = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
                if (manager != null) {
                    manager.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
            return super.dispatchTouchEvent(ev);
        }
        // Other actions go straight to the window and then to onTouchEvent, the same order
        // Activity.dispatchTouchEvent uses.
        if (getWindow().superDispatchTouchEvent(ev)) {
            return true;
        }
        return onTouchEvent(ev);
    }
}
