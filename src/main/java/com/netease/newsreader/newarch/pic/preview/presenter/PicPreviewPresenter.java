/*
 * Presents a list of preview images passed in through the bundle builder. On creation it builds
 * the pager adapter, converts each PicPreviewData into a PhotosBean and hands the list to the
 * adapter. Page changes reported by the adapter update the view and, after a delay, resume the
 * postponed shared-element transition. Menu, share and GIF actions run use cases from the
 * interactor provider on the photo at the view's current index. Viewing statistics start on create
 * and resume, and end on pause and view destruction, using the adapter's first and highest primary
 * positions.
 */
package com.netease.newsreader.newarch.pic.preview.presenter;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.netease.cm.core.utils.CollectionUtils;
import com.netease.news.lite.R;
import com.netease.newsreader.common.base.viper.b.b.EmptyFragmentPresenter;
import com.netease.newsreader.common.base.viper.interactor.UseCase;
import com.netease.newsreader.newarch.pic.preview.PicPreviewContract;
import com.netease.newsreader.newarch.pic.preview.entity.PicPreviewData;
import com.netease.newsreader.newarch.pic.preview.router.PicPreviewBundleBuilder;
import com.netease.newsreader.newarch.pic.preview.router.PicPreviewRouter;
import com.netease.newsreader.newarch.pic.set.adapter.PicSetPagerAdapter;
import com.netease.newsreader.newarch.pic.set.view.child.PicSetFullScreenInfoView;
import com.netease.newsreader.newarch.pic.set.view.holder.GifPicHolder;
import com.netease.newsreader.newarch.pic.viewer.PicStatistics;
import com.netease.newsreader.newarch.pic.viewer.transition.TransitionController;
import com.netease.newsreader.newarch.pic.viewer.transition.TransitionFactory;
import com.netease.nr.base.activity.BaseApplication;
import com.netease.nr.biz.pics.HackyViewPager;
import com.netease.nr.biz.pics.PicShowTracker;
import com.netease.nr.biz.pics.bean.PicSetBean;

import java.util.ArrayList;
import java.util.List;

public class PicPreviewPresenter
        extends EmptyFragmentPresenter<PicPreviewContract.View2, PicPreviewContract.InteractorProvider, PicPreviewRouter>
        implements PicPreviewContract.Presenter {

    private PicPreviewBundleBuilder bundleBuilder;
    private TransitionController transitionController;
    private PicPreviewPagerAdapter pagerAdapter;
    /**
     * Index last bound by bindPage; -1 until the first bind.
     */
    private int currentIndex = -1;
    private List<PicSetBean.PhotosBean> photos = new ArrayList<>();

    public PicPreviewPresenter(PicPreviewContract.View2 view, PicPreviewContract.InteractorProvider interactor, PicPreviewRouter router, PicPreviewBundleBuilder bundleBuilder){
        super(view,interactor,router);
        this.bundleBuilder = bundleBuilder;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The adapter must exist before loadPhotos, which passes the converted list to
        // pagerAdapter.setPhotos.
        setupAdapter();
        loadPhotos();
        startTracking();
        // The hosting activity's result is set to OK at creation, whatever the user then does.
        getView2().getActivity().setResult(Activity.RESULT_OK);
    }

    @Override
    public void onResume() {
        super.onResume();
        startTracking();
    }

    @Override
    public void onPause() {
        endTracking();
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        endTracking();
        super.onDestroyView();
    }

    private void loadPhotos(){
        // Cleared first, so a null or empty input leaves both this list and the adapter's list
        // unchanged from empty.
        photos.clear();
        List<PicPreviewData> picData = bundleBuilder.getPicData();
        if(!CollectionUtils.isNotEmpty(picData)){
            return;
        }
        for(PicPreviewData data : picData){
            PicSetBean.PhotosBean bean = new PicSetBean.PhotosBean();
            bean.setImgurl(data.getImgUrl());
            bean.setNote(data.getDescription());
            photos.add(bean);
        }
        pagerAdapter.setPhotos(photos);
    }

    private void setupAdapter(){
        pagerAdapter = new PicPreviewPagerAdapter(getView2().getActivity(),getView2().getImageLoader(),bundleBuilder);
        // On every primary-page change the view's page is updated and the postponed transition
        // resumes 300 ms later, using the current page view.
        pagerAdapter.setPageChangeListener(new PicSetPagerAdapter.OnPositionChangedListener() {
            @Override
            public void onPositionChanged(int index, int max) {
                getView2().setCurrentPage(index);
                startTransitionDelayed(pagerAdapter.getCurrentView());
            }
        });

        pagerAdapter.setAdInfoListener(new GifPicHolder.ItemClickListener() {
            @Override
            public void onItemClick(GifPicHolder holder, View view) {
                handleItemClick(holder, view);
            }
        });
    }

    private boolean isPagerNotReady() {
        return pagerAdapter == null || pagerAdapter.getCount() == 0;
    }

    protected boolean isPhotosEmpty() {
        return CollectionUtils.isEmpty(photos);
    }


    /**
     * Does nothing while the pager has no pages or the clicked view is detached.
     */
    private void handleItemClick(GifPicHolder holder, View view) {
        if (isPagerNotReady()) {
            return;
        }

        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent == null) return;
        Object o = view.getTag(-1);
        // A String tag under key -1 is treated as a GIF URL and loaded full size. Any other click
        // closes the preview: status 1 is set when the view does not handle the back press.
        if (o instanceof String) {
            holder.loadGif((String) o, (ImageView) view, true, "gif_full");
        } else {
            if (!getView2().handleBackPressed()) {
                getView2().setStatus(1);
            }
        }

    }

    @Override
    public boolean isAtOriginalScale() {
        // True only when the position-0 PhotoView exists and its scale equals 1.0.
        return pagerAdapter != null && pagerAdapter.getPrimaryPhotoView() != null && CollectionUtils.isFloatEqual(pagerAdapter.getPrimaryPhotoView().getScale(), 1.0f);
    }

    @Override
    public void onMenuClick(int code) {
        switch (code) {
            case 0:
                shareToWeixin();
                break;
            case 1:
                getView2().requestStoragePermission();
                break;

        }
    }

    @Override
    public void setupPager(HackyViewPager viewPager){
        int index = bundleBuilder.getIndex();
        getTransitionController().setSharedElementCallback(new TransitionFactory.SharedElementProvider() {
            @Override
            public View getSharedElementView() {
                return pagerAdapter.getCurrentView();
            }
        });
        // Clamps the requested start index to the last page. For example, with 3 pages and index
        // 5, the pager opens at 2.
        viewPager.setCurrentItem(Math.min(pagerAdapter.getCount() - 1, index));
    }

    @Override
    public void bindPage(int position, PicSetFullScreenInfoView fullScreen) {
        if (isPagerNotReady()) return;
        getView2().setDropDownChildView(getPagerAdapter().getCurrentView());
        PicSetBean.PhotosBean photo = photos.get(position);
        int count = pagerAdapter.getCount();
        // The counter is 1-based: position 0 of 4 photos shows 1 of 4. A single photo hides the
        // counter instead.
        if (count > 1) {
            fullScreen.updateCounter(position + 1, count);
        } else {
            fullScreen.hideCounter();
        }
        loadTitle(fullScreen, photo);
        if (currentIndex != position) {
            currentIndex = position;
        }
    }

    @Override
    public void onAdClick(View v) {
        if (!getView2().handleBackPressed()) {
            getView2().setStatus(1);
        }
    }

    private void startTracking() {
        PicShowTracker.startPicShow(bundleBuilder.getPostId());
    }

    /**
     * The span of viewed pages is max minus first primary position plus one. For example, first
     * page 2 and highest 5 give 4 pages; with 10 photos the ratio is 0.4. The ratio stays 0 when
     * there is no pic data.
     */
    private void endTracking() {
        float ratio = 0;
        if(CollectionUtils.isNotEmpty(bundleBuilder.getPicData())){
            ratio = (float)(pagerAdapter.getMaxPosition() - pagerAdapter.getMinPosition() + 1) / bundleBuilder.getPicData().size();
        }
        PicShowTracker.endPicShow(bundleBuilder.getPostId(), pagerAdapter.getMaxPosition() - pagerAdapter.getMinPosition() + 1, ratio);
    }

    /**
     * Nothing is shared when the view's index falls outside the photo list.
     */
    private void shareToWeixin() {
        if (getCurrentPhoto() == null) return;
        String imgUrl = getCurrentPhoto().getImgurl();
        getInteractor().getShareInteractor().setRequestValues(imgUrl)
                .setCallback(new UseCase.Callback<Bundle>() {
                    @Override
                    public void onSuccess(Bundle bundle) {
                        getView2().showImageBundle(bundle);
                        PicStatistics.reportGifShareWeixin(shortenTitle(imgUrl));
                    }

                    @Override
                    public void onComplete() {
                        // onComplete shows the share use case's error message.
                        getView2().showMessage(getInteractor().getShareInteractor().getErrorMessage());
                    }
                })
                .execute();
    }

    /**
     * Keeps at most the last 37 characters. For example, a 50-character URL becomes substring(13);
     * null or empty becomes "".
     */
    private String shortenTitle(String title) {
        if (TextUtils.isEmpty(title)) {
            title = "";
        } else if (title.length() >= 37) {
            title = title.substring(title.length() - 37);
        }
        return title;
    }

    @Override
    public void loadGifs() {
        if (getCurrentPhoto() == null) return;
        getInteractor().getSaveInteractor().setRequestValues(getCurrentPhoto().getImgurl())
                .setCallback(new UseCase.Callback<ArrayList<String>>() {
                    @Override
                    public void onSuccess(ArrayList<String> gifs) {
                        // A null list calls requestStoragePermission instead of showing GIFs.
                        if (gifs != null) {
                            getView2().showGifs(gifs);
                        } else {
                            getView2().requestStoragePermission();
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                })
                .execute();

    }

    @Override
    public void shareImage() {
        // Falls back to an empty request string when there is no current photo. Both callbacks
        // return early if the view is gone.
        getInteractor().getGifInteractor()
                .setActivity(getView2().getActivity())
                .setRequestValues(getCurrentPhoto() == null ? "" : getCurrentPhoto().getImgurl())
                .setCallback(new UseCase.Callback<String>() {

                    @Override
                    public void onSuccess(String s) {
                        if (getView2() == null) {
                            return;
                        }

                        getView2().showShareText(s);
                    }

                    @Override
                    public void onComplete() {
                        if (getView2() == null) {
                            return;
                        }

                        getView2().showMessage(BaseApplication.getInstance().getString(R.string.qa));
                    }
                }).execute();

    }

    @Override
    public String getPostIdKey() {
        // Yields "postId=" followed by the post id, or just "postId=" when there is no bundle
        // builder.
        return "postId=" + (bundleBuilder == null ? "" : bundleBuilder.getPostId());
    }

    @Override
    public PicPreviewPagerAdapter getPagerAdapter() {
        return pagerAdapter;
    }

    private PicSetBean.PhotosBean getCurrentPhoto() {
        int index = getView2().getCurrentIndex();
        // Returns null for an empty list or an index outside 0 to size-1.
        return (isPhotosEmpty() || index < 0 || index >= photos.size()) ? null : photos.get(index);
    }

    @Override
    public boolean isPageChanged() {
        // True once the current primary position differs from the first primary position.
        return pagerAdapter != null && pagerAdapter.getCurrentPosition() != pagerAdapter.getMinPosition();
    }

    private void loadTitle(final PicSetFullScreenInfoView titleVH, PicSetBean.PhotosBean photo) {
        // The description use case resolves the photo's title asynchronously and writes it into
        // the given info view on success.
        getInteractor().getInfoInteractor()
                .setRequestValues(photo)
                .setCallback(new UseCase.Callback<String>() {
                    @Override
                    public void onSuccess(String description) {
                        titleVH.setTitle(description);
                    }

                    @Override
                    public void onComplete() {

                    }
                })
                .execute();
    }

    public TransitionController getTransitionController() {
        if (transitionController == null) {
            // Created lazily for the host activity and reused by setupPager and the delayed
            // transition.
            transitionController = TransitionFactory.createController(getView2().getActivity());
        }
        return transitionController;
    }

    private void startTransitionDelayed(View view) {
        // The postponed transition resumes 300 ms after the page view posts this runnable.
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                PicPreviewPresenter.this.getTransitionController().startPostponedTransition();
            }
        }, 300);
    }
}
