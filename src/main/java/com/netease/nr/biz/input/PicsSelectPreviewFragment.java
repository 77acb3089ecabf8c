/*
 * Full-screen pager preview of pictures in one of three modes read from the arguments. Mode 0
 * pages through every loaded picture and lets the top bar toggle selection. Mode 1 pages through
 * the selected pictures and offers deletion. Mode 2 shows the single photo just taken, with
 * buttons to retake or use it. The mode decides which list backs the pager and which bottom layout
 * fills the ViewStub. currentIndex follows the pager's primary page and is the index used by the
 * select, delete and count code; results go back through activity result codes 10 for cancel and
 * 11 for a photo added.
 */
package com.netease.nr.biz.input;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import com.netease.cm.core.module.image.internal.strategy.LoaderStrategy;
import com.netease.news.lite.R;
import com.netease.newsreader.common.CommonManager;
import com.netease.newsreader.common.base.adapter.RecyclePagerAdapter;
import com.netease.newsreader.common.base.dialog.DialogFactory;
import com.netease.newsreader.common.base.dialog.simple.SimpleDialogDelegate;
import com.netease.newsreader.common.base.dialog.simple.SimpleDialogListener;
import com.netease.newsreader.common.base.fragment.old.BaseLoaderContentFragment;
import com.netease.newsreader.common.base.view.ToastHelper;
import com.netease.newsreader.common.base.view.topbar.api.style.FragmentTopBar;
import com.netease.newsreader.common.base.view.topbar.impl.bar.CellConsumer;
import com.netease.newsreader.common.base.view.topbar.impl.cell.SelectableOrderCellImpl;
import com.netease.newsreader.common.f.ThemeApplier;
import com.netease.newsreader.newarch.view.topbar.TopBarFactoryKt;
import com.netease.nr.base.activity.BaseApplication;
import com.netease.nr.biz.pics.HackyViewPager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import uk.co.senab.photoview.PhotoView;

public class PicsSelectPreviewFragment extends BaseLoaderContentFragment implements View.OnClickListener, SimpleDialogListener, PicsSelectManager.OnPicSelectedListener, HackyViewPager.ScrollChangedListener {
    /**
     * 布局
     */
    private int layoutRes = -1;
    /**
     * 当前点击图片位置
     */
    private int currentIndex = 0;
    /**
     * 选择图片模式
     */
    private int previewMode = 0;
    /**
     * data
     */
    private List<PicsSelectItem> pics = new ArrayList<>();
    private RecyclePagerAdapter pagerAdapter;
    /**
     * Path of the camera photo in mode 2; an empty string when the argument is absent.
     */
    private String cameraUri;
    private boolean emojiSelected;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initOnCreate();
        getActivity().getWindow().setBackgroundDrawableResource(android.R.color.black);
        Bundle bundle = getArguments();
        if (bundle != null) {
            currentIndex = bundle.getInt("BundleArgsCurrentIndex");
            previewMode = bundle.getInt("BundleArgsPreviewMode");
            cameraUri = bundle.getString("BundleArgsCameraResultUri", "");
            emojiSelected = bundle.getBoolean("EmojiSelected", false);
        }
        //初始化相关数据
        switch (previewMode) {
            case 0:
                //全部图片
                layoutRes = R.layout.fa;
                // Modes 0 and 1 page over the lists the manager returns rather than copies made
                // here.
                pics = PicsSelectManager.getPics();
                //注册监听
                PicsSelectManager.addListener(this);
                // Only mode 0 listens for selection changes, since only it shows a selection
                // number.
                break;
            case 1:
                //已选图片
                pics = PicsSelectManager.getSelectedPics();
                break;
            case 2:
                //拍照结果
                layoutRes = R.layout.f_;
                // An empty camera path leaves pics empty, so the pager has no pages and
                // canRetryLoad reports true.
                if (!TextUtils.isEmpty(cameraUri)) {
                    PicsSelectItem picsItem = new PicsSelectItem();
                    picsItem.setPath(cameraUri);
                    pics.add(picsItem);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        View view = inflater.inflate(R.layout.f9, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
        //数据填充
        createPagerAdapter();
        // The adapter must already exist here, because setupPager hands it to the pager.
        setupPager();
        //选中图片更新
        if (previewMode == 0) {
            refreshSelectCount();
        }
    }

    @Override
    public void onDestroyView() {
        // Runs in every mode; removing a listener that was never added in modes 1 and 2 is
        // harmless only if the manager tolerates it.
        PicsSelectManager.removeListener(this);
        super.onDestroyView();
    }

    @Override
    protected FragmentTopBar getTopBarConfig() {
        // previewMode == 0 picks the bar variant with the select button; the first listener
        // toggles the current picture and the second asks to delete it.
        return TopBarFactoryKt.createSelectDeleteBar(this, previewMode == 0, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Indexes getPics(), the list the pager shows in mode 0.
                if (currentIndex >= 0 && currentIndex < PicsSelectManager.getPics().size()) {
                    PicsSelectItem picSelectedItem = PicsSelectManager.getPics().get(currentIndex);
                    PicsSelectManager.notifySelected(picSelectedItem);
                }
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDeleteDialog();
            }
        });
    }

    private void setupPager() {
        if (getView() == null) {
            return;
        }
        HackyViewPager mPager = getView().findViewById(R.id.as0);
        mPager.setAdapter(pagerAdapter);
        // Starts at the index from the arguments; setPrimaryItem overwrites currentIndex as pages
        // change.
        mPager.setCurrentItem(currentIndex);
        mPager.setOnScrollChangedListener(this);
        updateUi();
    }

    /**
     * Desc: 创建图片预览的PagerAdapter
     */
    private void createPagerAdapter() {
        DisplayMetrics dm = getResources().getDisplayMetrics();
        final int screenWidth = dm.widthPixels;
        final int screenHeight = dm.heightPixels;

        pagerAdapter = new RecyclePagerAdapter() {

            @Override
            public View getView(int position, View convertView, ViewGroup container) {
                // Recycled pages are reused, and only the image and tag are replaced.
                if (null == convertView) {
                    convertView = LayoutInflater.from(getContext()).inflate(R.layout.fb, container, false);
                }
                if (position >= 0 && position < pics.size()) {
                    PicsSelectItem picsItem = pics.get(position);
                    if (picsItem != null) {
                        String path = picsItem.getPath();
                        if (!TextUtils.isEmpty(path)) {
                            ImageView photoView = convertView.findViewById(R.id.aru);
                            // Loads the local file with a disk-then-network strategy into the
                            // page's image view.
                            CommonManager.getInstance().getImageManager()
                                    .load(getImageLoader(), new File(Uri.parse(path).toString()))
                                    .size(Integer.MIN_VALUE, Integer.MIN_VALUE).strategy(LoaderStrategy.DISK_NET)
                                    .into(photoView);
                        }
                        convertView.setTag(picsItem);
                    }
                }
                return convertView;
            }

            @Override
            public int getCount() {
                return pics.size();
            }

            @Override
            public void setPrimaryItem(ViewGroup container, int position, Object object) {
                super.setPrimaryItem(container, position, object);
                // Tracks the visible page so the select, delete and count code act on it.
                currentIndex = position;
                if (previewMode == 0) {
                    refreshSelectCount();
                }
            }
        };
    }

    private void initViews(View view) {
        ViewStub stub = view.findViewById(R.id.a1l);
        // Skips mode 1, where layoutRes is still -1.
        if (layoutRes > 0) {
            stub.setLayoutResource(layoutRes);
            View modeView = stub.inflate();
            //初始化
            View checkBtn = modeView.findViewById(R.id.arw);
            View cancelBtn = modeView.findViewById(R.id.arx);
            View deleteBtn = modeView.findViewById(R.id.ary);
            //监听填充
            if (checkBtn != null) {
                // Each button is wired only if the inflated layout contains it.
                checkBtn.setOnClickListener(this);
            }
            if (cancelBtn != null) {
                cancelBtn.setOnClickListener(this);
            }
            if (deleteBtn != null) {
                deleteBtn.setOnClickListener(this);
            }
        }
    }

    @Override
    public boolean onPositiveClick(SimpleDialogDelegate delegate) {
        // Deletion confirm: removes the selected entry at currentIndex, which matches the page
        // when pics is the selected list, as in mode 1. The rest are then renumbered from 1.
        List<PicsSelectItem> selectedPics = PicsSelectManager.getSelectedPics();
        if (currentIndex >= 0 && currentIndex < selectedPics.size()) {
            selectedPics.remove(currentIndex);
            //修正选中序号
            for (int i = 0; i < selectedPics.size(); i++) {
                PicsSelectItem j = selectedPics.get(i);
                j.setNumber(i + 1);
            }
            PicsSelectManager.refresh();
        }
        // The screen closes whether or not anything was removed.
        getActivity().finish();
        return false;
    }

    private void showDeleteDialog() {
        // Tagged delete_image and targeted at this fragment, which implements the dialog listener.
        DialogFactory.createSimpleDialog().setTitle((CharSequence) "").setContentText(getString(R.string.h6)).setCallbackTag("delete_image").setTargetFragment(this, 0).show(this.getActivity());
    }

    @Override
    protected boolean canRetryLoad() {
        // Empty in mode 2 without a camera path, or when the manager's list is empty.
        return pics.isEmpty();
    }

    /**
     * Desc: 对应index位置所处图片选中顺序
     */
    private int getSelectCount(int index) {
        // Returns the item's 1-based selection number, or 0 when it is unselected, out of range or
        // null.
        int count = 0;
        if (index >= 0 && index < pics.size()) {
            PicsSelectItem picsItem = pics.get(index);
            if (picsItem != null) {
                count = picsItem.getNumber();
            }
        }
        return count;
    }

    // ------- OnClickListener---------
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.arw:
                // Finishing needs at least one selected picture.
                if (PicsSelectManager.getSelectedPics().isEmpty()) {
                    ToastHelper.showText(getContext(), "请先选择图片");
                } else {
                    //完成
                    PicsSelectManager.refresh();
                }
                break;
            case R.id.arx:
                //取消
                getActivity().setResult(10);
                getActivity().finish();
                break;
            case R.id.ary:
                //使用拍照图片
                if (emojiSelected) {
                    // With an emoji already chosen, the user must confirm before the photo is
                    // added; confirming clears the flag first.
                    DialogFactory.createSimpleDialog().setTitleRes(R.string.a1n).setMessage(BaseApplication.getInstance().getString((R.string.a1q))).setListener(new SimpleDialogListener() {

                        @Override
                        public boolean onPositiveClick(SimpleDialogDelegate delegate) {
                            emojiSelected = false;
                            saveCameraPicture();
                            return false;
                        }

                        @Override
                        public boolean onNegativeClick(SimpleDialogDelegate delegate) {
                            return false;
                        }
                    }).show(getActivity());
                } else {
                    saveCameraPicture();
                }
                break;
            default:
                break;

        }
    }

    private void saveCameraPicture() {
        //通知系统媒体库更新
        Uri uri = Uri.fromFile(new File(cameraUri));
        if (uri != null) {
            // Asks the media scanner to add the new photo to the media store.
            getActivity().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
        }
        //加入已选图片
        List<PicsSelectItem> selectedPics = PicsSelectManager.getSelectedPics();
        // Relies on mode 2 having added the camera item at index 0; with an empty cameraUri the
        // list is empty and get(0) throws. Example: with two pictures already selected, the photo
        // becomes number 3.
        pics.get(0).setNumber(selectedPics.size() + 1);
        selectedPics.add(pics.get(0));
        //返回结果
        getActivity().setResult(11);
        // Result 11 makes the grid commit the selection through refresh.
        getActivity().finish();
    }

    @Override
    protected void onApplyTheme(ThemeApplier themeApplier, View rootView) {
        super.onApplyTheme(themeApplier, rootView);
        if (rootView == null) {
            return;
        }
        themeApplier.setViewBackgroundColor(rootView.findViewById(R.id.as0), R.color.ah);
        themeApplier.setTextColor((TextView) rootView.findViewById(R.id.arw), R.color.jk);
        themeApplier.setTextColor((TextView) rootView.findViewById(R.id.arx), R.color.jk);
        themeApplier.setTextColor((TextView) rootView.findViewById(R.id.ary), R.color.jk);
        themeApplier.setViewBackgroundColor(rootView.findViewById(R.id.arz), R.color.jl);
    }

    /**
     * Desc: 滑动时刷新非当前页的图片
     */
    @Override
    public void onScrolled(ViewPager view, int position, int offset, int offsetPixels, int oldPosition) {
        if (view == null) {
            return;
        }
        // Index of the child whose left edge equals position; it stays -1 when none matches, and
        // then nothing is touched.
        int idx = -1;
        for (int i = view.getChildCount() - 1; i >= 0; i--) {
            View child = view.getChildAt(i);
            if (child.getLeft() == position) {
                idx = i;
                break;
            }
        }

        if (idx >= 0) {
            for (int i = view.getChildCount() - 1; i >= 0; i--) {
                if (idx != i) {
                    View child = view.getChildAt(i);
                    PhotoView pv = child.findViewById(R.id.aru);
                    if (pv != null) {
                        // Re-setting its own drawable makes PhotoView recompute its display, which
                        // resets zoom on the pages other than the matched one.
                        pv.setImageDrawable(pv.getDrawable());
                    }
                }
            }
        }
    }

    /**
     * Desc: 选中状态变化时刷新选中
     */
    @Override
    public void onPicSelected(PicsSelectItem picsItem) {
        // Only mode 0 registers, so this runs only there.
        refreshSelectCount();
    }

    /**
     * Desc: 刷新TopBar中当前图片的选中序号
     */
    private void refreshSelectCount() {
        // The number for the current page, taken from pics at currentIndex.
        final int count = getSelectCount(currentIndex);
        getTopBar().updateCell("top_bar_pic_select_preview_select_btn", new CellConsumer<SelectableOrderCellImpl>() {
            @Override
            public void accept(@NonNull SelectableOrderCellImpl cellImpl) {
                // Zero clears the text, so an unselected picture shows an empty select cell; the
                // third pick shows 3.
                if (count > 0) {
                    cellImpl.setText(String.valueOf(count));
                } else {
                    cellImpl.setText("");
                }
            }
        });
    }

    @Override
    protected void applyProgressTheme(ThemeApplier themeApplier, View rootView) {

    }

    @Override
    public boolean onNegativeClick(SimpleDialogDelegate delegate) {
        return false;
    }

    @Override
    protected void applyEmptyTheme(ThemeApplier themeApplier, View rootView) {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.fc;
    }
}
