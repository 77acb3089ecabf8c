/*
 * Lets the user pick pictures from the device's media store in a four-column grid, with a camera
 * entry and a limit of maxCount selections. Loading starts only after storage permission is
 * granted. LoadImagesTask queries the media store in the background and appends the items to the
 * manager's picture list. Back on the main thread it restores earlier selections, builds the
 * adapter and warns if nothing was found. Selection toggles arrive through onPicSelected, which
 * keeps selectedPics and each item's 1-based number in step. The camera path asks for permission,
 * captures a photo and hands it to the preview screen, and that screen's result codes come back
 * through onActivityResult.
 */
package com.netease.nr.biz.input;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.netease.news.lite.R;
import com.netease.newsreader.common.base.dialog.DialogFactory;
import com.netease.newsreader.common.base.dialog.simple.SimpleDialogDelegate;
import com.netease.newsreader.common.base.dialog.simple.SimpleDialogListener;
import com.netease.newsreader.common.base.event.IEventData;
import com.netease.newsreader.common.base.fragment.old.BaseFragment0;
import com.netease.newsreader.common.base.view.ToastHelper;
import com.netease.newsreader.common.base.view.topbar.api.style.FragmentTopBar;
import com.netease.newsreader.common.utils.permission.PermissionDialogUtils;
import com.netease.newsreader.common.utils.snap.PhotoSelector;
import com.netease.newsreader.newarch.news.list.base.NewsJumper;
import com.netease.newsreader.newarch.view.topbar.TopBarFactoryKt;
import com.netease.newsreader.support.NRSupport;
import com.netease.newsreader.support.annotation.MethodOrder;
import com.netease.newsreader.support.annotation.MethodPriority;
import com.netease.newsreader.support.utils.compat.CompatHelper;
import com.netease.nr.base.activity.BaseApplication;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class PicsSelectGridFragment extends BaseFragment0 implements SimpleDialogListener, PhotoSelector.Callback, PicsSelectManager.OnPicSelectedListener {
    /**
     * view
     */
    private RecyclerView recyclerView;
    /**
     * data
     */
    private PicsSelectAdapter2 adapter;
    /**
     * Both lists are fetched once when the fragment is constructed; later code here uses these
     * references rather than asking the manager again.
     */
    private List<PicsSelectItem> allPics = PicsSelectManager.getPics();
    private List<PicsSelectItem> selectedPics = PicsSelectManager.getSelectedPics();
    /**
     * Read from the PicsSelectMaxCount argument with a default of 1; without arguments it stays 0,
     * so every add or select attempt hits the limit toast.
     */
    private int maxCount;
    /**
     * Counted per media-store row in loadImages; showNoPicTip treats zero as "no pictures".
     */
    private int picCount;
    private boolean emojiSelected;//是否表情
    /**
     * flag
     */
    private boolean needRefresh = false;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        initOnCreate();
        // Paired with removeListener in onDestroy.
        PicsSelectManager.addListener(this);
        Bundle arg = this.getArguments();
        if (arg != null) {
            maxCount = arg.getInt("PicsSelectMaxCount", 1);
            emojiSelected = arg.getBoolean("EmojiSelected", false);
        }
    }

    @Override
    public View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        View view = inflater.inflate(R.layout.f6, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        recyclerView = view.findViewById(R.id.art);
        // The grid has no adapter yet; one is attached only after LoadImagesTask finishes.
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 4));
        NRSupport.getInstance().getSettings().requestStoragePermission(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        //从设置页返回后,已获得存储权限则重新加载图片
        if (needRefresh) {
            needRefresh = false;
            // The load is retried only if the permission is now held; otherwise the grid stays
            // empty.
            if (NRSupport.getInstance().getSettings().hasStoragePermission()) {
                CompatHelper.getExecutor().execute(new LoadImagesTask(this));
            }
        }
    }

    @Override
    protected FragmentTopBar getTopBarConfig() {
        return TopBarFactoryKt.createFinishBar(this, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //判断是否有选择图片/没有选择图片则提示
                if (PicsSelectManager.getSelectedPics().isEmpty()) {
                    ToastHelper.showText(getContext(), "请选择一张图片");
                } else {
                    // With an emoji already chosen, the user must confirm in a dialog before the
                    // pictures are committed; confirming clears the flag and refreshes, while
                    // cancelling changes nothing.
                    if (emojiSelected) {
                        DialogFactory.createSimpleDialog().setTitleRes(R.string.a1n).setMessage(BaseApplication.getInstance().getString((R.string.a1q))).setListener(new SimpleDialogListener() {

                            @Override
                            public boolean onPositiveClick(SimpleDialogDelegate delegate) {
                                emojiSelected = false;
                                PicsSelectManager.refresh();
                                return false;
                            }

                            @Override
                            public boolean onNegativeClick(SimpleDialogDelegate delegate) {
                                return false;
                            }
                        }).show(getActivity());
                    } else {
                        PicsSelectManager.refresh();
                    }
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        // Stops the manager from calling back into this fragment once it is gone.
        PicsSelectManager.removeListener(this);
        super.onDestroy();
    }

    /**
     * Desc: 创建并设置图片列表的Adapter
     */
    public void initAdapter() {
        //控件初始化
        if (getContext() == null) {
            // Reached from LoadImagesTask after loading; a detached fragment has no context, so no
            // adapter is created.
            return;
        }
        adapter = new PicsSelectAdapter2(getImageLoader());
        adapter.setListener(new PicsSelectAdapter2.OnItemActionListener() {

            @Override
            public void onAddClick() {
                // A camera shot counts against the same limit as grid picks.
                if (selectedPics.size() >= maxCount) {
                    String tip = String.format("目前只支持发送%d张图片噢", maxCount);
                    ToastHelper.showText(getContext(), tip);
                } else {
                    NRSupport.getInstance().getSettings().requestCameraPermission(PicsSelectGridFragment.this);
                }
            }

            @Override
            public void onRemoveClick(int position) {
                // Subtracts one from the adapter position before indexing allPics, so position 1
                // maps to the first picture; the item goes to notifySelected, whose registered
                // listeners include this fragment.
                PicsSelectItem picSelectedItem = allPics.get(position - 1);
                PicsSelectManager.notifySelected(picSelectedItem);
            }
        });
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected boolean onActivityResultEvent(int requestCode, int resultCode, Intent data) {
        // Forwards to onActivityResult and always reports the event as handled.
        onActivityResult(requestCode, resultCode, data);
        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Under request code 1, result 10 is what the preview screen sets on cancel, so the camera
        // is requested again; 11 is set after it adds the photo to the selection, so the selection
        // is committed.
        if (requestCode == 1 && resultCode == 10) {
            NRSupport.getInstance().getSettings().requestCameraPermission(this);
        }
        if (requestCode == 1 && resultCode == 11) {
            PicsSelectManager.refresh();
        }
        // Only RESULT_OK reaches PhotoSelector, which is given this fragment as its callback.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        PhotoSelector.onActivityResult(this, requestCode, resultCode, data, this);
    }

    @Override
    public void onPicked(Uri uri) {
        String cameraPhotoFile = uri.getPath();
        // Opens the preview in mode 2, the single camera photo at index 0, passing the emoji flag
        // so that screen can ask before adding the photo.
        PicsSelectManager.startPicsPreviewForResult(getContext(), 0, 2, cameraPhotoFile, emojiSelected);
    }

    @Override
    public void onCropped(Uri uri) {
    }


    private boolean loadImages(Context context) {
        Uri mImageUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        ContentResolver mContentResolver = context.getContentResolver();
        // Newest images first by DATE_ADDED; a null cursor skips loading but still returns true,
        // so the caller goes on to the empty check.
        Cursor mCursor = mContentResolver.query(mImageUri, null, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
        if (mCursor != null) {
            //先将图片信息存至list
            List<PicsSelectItem> picsSelectItems = new ArrayList<>();
            // Runs on the background thread; rows are gathered into a local list and appended to
            // the manager's list in one addAll.
            while (mCursor.moveToNext()) {
                //获取图片的路径
                String path = mCursor.getString(mCursor.getColumnIndex(MediaStore.Images.Media.DATA));
                String name = mCursor.getString(mCursor.getColumnIndex(MediaStore.Images.Media._ID));
                PicsSelectItem picsSelectItem = new PicsSelectItem();
                picsSelectItem.setPath(path);
                // Prefixes the media _ID with the session id, so within one session each image
                // gets a distinct name.
                picsSelectItem.setName(PicsSelectManager.getSessionId() + name);
                picsSelectItems.add(picsSelectItem);
                picCount++;
            }
            PicsSelectManager.getPics().addAll(picsSelectItems);
            mCursor.close();
        }
        return true;
    }

    /**
     * Desc: 图片添加/删除选中
     * Params: picsItem-当前选中项
     */
    @Override
    public void onPicSelected(PicsSelectItem picsItem) {
        // Items not present in allPics are ignored entirely.
        if (allPics.contains(picsItem)) {
            int selectedNumber = picsItem.getNumber();
            //已选择,则移除选择
            if (selectedNumber > 0) {
                // A number above zero means selected; resetting it to 0 and removing the item from
                // selectedPics deselects it.
                picsItem.setNumber(0);
                // getOrder is used as the adapter position of the item's cell.
                adapter.notifyItemChanged(picsItem.getOrder());
                selectedPics.remove(picsItem);
                //刷新选择序号
                for (int i = 0; i < selectedPics.size(); i++) {
                    PicsSelectItem j = selectedPics.get(i);
                    j.setNumber(i + 1);
                    // The code treats getOrder as one more than the index in allPics, matching the
                    // minus-one in onRemoveClick. Example: deselecting number 2 of three makes the
                    // third item number 2 and redraws its cell. Orders outside allPics are
                    // skipped.
                    int order = j.getOrder() - 1;
                    if (order >= 0 && order < allPics.size()) {
                        allPics.get(order).setNumber(i + 1);
                        adapter.notifyItemChanged(j.getOrder());
                    }
                }
            } else {
                //未选择,则添加选择
                if (selectedPics.size() >= maxCount) {
                    String tip = String.format("目前只支持发送%d张图片噢", maxCount);
                    ToastHelper.showText(getContext(), tip);
                } else {
                    // The new pick takes the next number; with three already chosen it becomes 4.
                    picsItem.setNumber(selectedPics.size() + 1);
                    selectedPics.add(picsItem);
                    adapter.notifyItemChanged(picsItem.getOrder());
                }
            }
        }
    }

    /**
     * Desc: 手机中没有图片时提示
     */
    public void showNoPicTip() {
        // Zero also follows a null cursor, so the tip shows when the media store could not be
        // queried.
        if (picCount == 0) {
            if (getContext() != null) {
                ToastHelper.showText(getContext(), "手机中还没有图片");
            }
        }
    }

    /**
     * Desc: 图片选中信息还原
     */
    private void restoreSelection() {
        // Matches by path because loadImages builds new item objects. Each match copies the
        // earlier number and appends the grid item, so selectedPics ends up in grid order, newest
        // first, not in number order.
        List<PicsSelectItem> lastCheckedPics = PicsSelectManager.getResultPics();
        //遍历allPics,用path匹配上次选中的图片并将其选中
        for (PicsSelectItem itemAll : allPics) {
            for (PicsSelectItem lastItem : lastCheckedPics) {
                if (itemAll.getPath().equals(lastItem.getPath())) {
                    //选中序号
                    itemAll.setNumber(lastItem.getNumber());
                    //选中列表
                    selectedPics.add(itemAll);
                }
            }
        }
    }

    @Override
    public boolean onNegativeClick(SimpleDialogDelegate delegate) {
        return false;
    }

    @Override
    public boolean onPositiveClick(SimpleDialogDelegate delegate) {
        // Both permission dialogs open the app settings; only the storage case sets needRefresh so
        // that onResume reloads.
        if (getView() != null && delegate != null) {
            if ("camera_permission".equalsIgnoreCase(delegate.getCallbackTag())) {
                NewsJumper.openLiteAppSettings(getActivity());
            }
            if ("storage_permission".equalsIgnoreCase(delegate.getCallbackTag())) {
                NewsJumper.openLiteAppSettings(getActivity());
                needRefresh = true;
            }
        }
        return false;
    }

    /**
     * Passes this fragment as the dialog listener, so a positive tap lands in onPositiveClick
     * below.
     */
    @MethodOrder(order = 4)
    protected void deniedCameraPermission(String... permission) {
        // This tag must match the one checked in onPositiveClick.
        PermissionDialogUtils.showPermissionDialog(getActivity(), this, null, getActivity().getString(R.string.ds), "camera_permission");
    }

    @MethodPriority(priority = 4)
    protected void grantedCameraPermission(String... permission) {
        // The captured photo comes back through onActivityResult and PhotoSelector.
        PhotoSelector.capturePhoto(this);
    }

    @MethodOrder(order = 3)
    protected void deniedStoragePermission(String... permission) {
        PermissionDialogUtils.showPermissionDialog(getActivity(), this, null, getActivity().getString(R.string.e3), "storage_permission");
    }

    @MethodPriority(priority = 3)
    protected void grantedStoragePermission(String... permission) {
        // Loads off the main thread on the shared executor; the task keeps only a weak reference
        // to this fragment.
        CompatHelper.getExecutor().execute(new LoadImagesTask(this));
    }

    @Override
    public boolean handleEvent(int eventType, IEventData eventData) {
        // Event 13 only swaps the activity transition animations and is not marked handled; other
        // events go to the base class.
        if (eventType == 13) {
            if (getActivity() != null) {
                getActivity().overridePendingTransition(R.anim.z, R.anim.s);
            }
            return false;
        } else {
            return super.handleEvent(eventType, eventData);
        }
    }

    /**
     * doInBackground runs loadImages, and onPostExecute finishes setup on the main thread. The
     * weak reference lets the fragment be collected while the query runs, and the application
     * context is captured up front for the content resolver.
     */
    private static class LoadImagesTask extends AsyncTask<Void, Void, Boolean> {

        final WeakReference<PicsSelectGridFragment> fragmentRef;
        final Context appContext;

        public LoadImagesTask(PicsSelectGridFragment fragment) {
            this.fragmentRef = new WeakReference<>(fragment);
            // The fragment must be attached when the task is built, since getContext() is
            // dereferenced here.
            this.appContext = fragment.getContext().getApplicationContext();
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            return queryImages(params);
        }

        @Override
        protected void onPostExecute(Boolean result) {
            showResult(result);
        }

        protected Boolean queryImages(Void... params) {
            // Returns false when the fragment is already gone.
            return fragmentRef.get() != null ? fragmentRef.get().loadImages(appContext) : false;
        }

        protected void showResult(Boolean result) {
            PicsSelectGridFragment fragment = fragmentRef.get();
            if (fragment != null) {
                if (result) {
                    // Selections are restored before the adapter is built, so the first bind
                    // already shows their numbers.
                    fragment.restoreSelection();
                    fragment.initAdapter();
                    fragment.showNoPicTip();
                } else {
                    fragment.showNoPicTip();
                }
            } else {
                // Reached when the fragment was collected; cancel is called after the background
                // work has already completed.
                cancel(true);
            }
        }
    }
}
