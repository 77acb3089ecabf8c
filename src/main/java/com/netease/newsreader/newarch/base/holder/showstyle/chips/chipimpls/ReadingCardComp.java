/*
 * Binds a ChipContent into a card with a title, a topic label, a header image and a ViewPager
 * whose pages each show up to three article titles of one topic. The ChipHolder base calls
 * initViews from its constructor. On each bind it stores the model and then calls onBindData and
 * refresh in that order, so bindData sets the text, adapter items and image URLs before refresh
 * re-themes the views and loads the image. Swiping keeps the topic label and the pager padding in
 * step with the selected page. The ad6 view and a page-click listener report the topic URL through
 * the model's LinkClickListener.
 */
package com.netease.newsreader.newarch.base.holder.showstyle.chips.chipimpls;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.netease.cm.core.module.image.internal.strategy.LoaderStrategy;
import com.netease.cm.core.utils.CollectionUtils;
import com.netease.cm.core.utils.DensityUtils;
import com.netease.cm.ui.viewpager.BaseViewPagerAdapter;
import com.netease.news.lite.R;
import com.netease.newsreader.common.CommonManager;
import com.netease.newsreader.common.base.view.ThemeTextView;
import com.netease.newsreader.common.base.view.image.NTESImageView2;
import com.netease.newsreader.common.base.view.image.ThemeImageView;
import com.netease.newsreader.common.base.view.viewpager.ViewPagerForSlider;
import com.netease.newsreader.common.image.ImageManager;
import com.netease.newsreader.common.f.Themeable;
import com.netease.newsreader.newarch.base.holder.showstyle.chips.holder.ChipHolder;
import com.netease.newsreader.newarch.base.holder.showstyle.chips.holder.ChipModel;
import com.netease.newsreader.newarch.base.holder.showstyle.chips.model.ChipContent;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class ReadingCardComp extends ChipHolder implements View.OnClickListener {

    /**
     * Gap between adjacent pages, converted once from 4dp to pixels when the class loads.
     */
    private static final int PAGE_MARGIN = DensityUtils.dpToPx(4);
    /**
     * Side paddings chosen by updatePadding; the large one goes on the side that faces the
     * remaining pages.
     */
    private static final int SMALL_PADDING = DensityUtils.dpToPx(7);
    private static final int LARGE_PADDING = DensityUtils.dpToPx(63);

    private ThemeTextView topicView;
    private ThemeTextView titleView;
    private ViewPagerForSlider pager;
    private NTESImageView2 imageView;
    private ThemeImageView iconView;
    private ReadingCardAdapter adapter;
    private ImageManager imageOptions;
    /**
     * Set by bindData from the content's URL pair; refresh chooses one of the two by the current
     * theme.
     */
    private String dayImageUrl;
    private String nightImageUrl;

    /**
     * super(itemView) already runs initViews before imageOptions is assigned, so initViews must
     * not read imageOptions.
     */
    public ReadingCardComp(View itemView, ImageManager imageOptions) {
        super(itemView);
        this.imageOptions = imageOptions;
    }

    /**
     * ChipHolder is extended as a raw type, so the model is cast here; a ChipModel of any other
     * type throws ClassCastException.
     */
    @Override
    protected void onBindData(@NotNull ChipModel model) {
        bindData((ChipContent) model);
    }

    /**
     * Runs from ChipHolder.bind after model has been set, so getTopicAt already sees the new
     * content.
     */
    protected void bindData(@NonNull ChipContent content) {
        titleView.setText(content.getTitle());

        // With no topics getTopicAt returns null, and the label keeps whatever text it showed
        // before.
        ChipContent.TopicItem item = getTopicAt(0);
        if (item != null) {
            topicView.setText(item.getTopicName());
        }
        // Goes back to the first page before the new items arrive, so a card bound again does not
        // stay on an earlier page; updatePadding(0) then matches page 0.
        pager.setCurrentItem(0);
        adapter.setItemClickListener(content.getItemClickListener());
        // Unchecked cast, because getTopics returns List<? extends TopicItem>.
        adapter.setItems((List<ChipContent.TopicItem>) content.getTopics());
        updatePadding(0);

        // The pair holds the day URL first and the night URL second; when it is null both URLs are
        // cleared, and refresh then shows the ask drawable.
        if (content.getImageUrls() != null) {
            dayImageUrl = content.getImageUrls().first;
            nightImageUrl = content.getImageUrls().second;
        } else {
            dayImageUrl = null;
            nightImageUrl = null;
        }
    }


    /**
     * Called after every bind: redraws the pages, re-applies themed drawables and loads the image
     * for the day or night theme.
     */
    @Override
    protected void refresh() {
        adapter.notifyDataSetChanged();
        CommonManager.getInstance().getDeviceManager().applyTextDrawable(titleView, DensityUtils.dpToPx(6), 0, 0, R.drawable.p7, 0);
        // Example: with the pair (a, b) in night theme the image loads b; an empty or null choice
        // shows drawable ask instead of loading.
        String picUrl = CommonManager.getInstance().getDeviceManager().isNightTheme() ? nightImageUrl : dayImageUrl;
        if (TextUtils.isEmpty(picUrl)) {
            CommonManager.getInstance().getDeviceManager().applyDrawable(imageView, R.drawable.ask);
        } else {
            // A failed load ends on the same ask drawable as a missing URL.
            imageView.setOnLoadListener(new NTESImageView2.OnLoadListener() {
                @Override
                public void onLoadFailure() {
                    CommonManager.getInstance().getDeviceManager().applyDrawable(imageView, R.drawable.ask);
                }

                @Override
                public void onLoadStarted2() {
                }

                @Override
                public void onLoadSuccess2() {
                }
            });
            imageView.buildOption(imageOptions, picUrl, false)
                    .strategy(LoaderStrategy.MEMORY_DISK_NET)
                    .display(imageView);
        }
        iconView.applyTheme2();
        topicView.applyTheme2();
        titleView.applyTheme2();
        // Only pages that exist right now are children of the pager, so each is re-themed here;
        // pages created later theme themselves in their constructor.
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i) instanceof ReadingCardAdapter.ReadingCardItemView) {
                ((ReadingCardAdapter.ReadingCardItemView) pager.getChildAt(i)).applyTheme2();
            }
        }
    }

    /**
     * Called from the ChipHolder constructor while model is still null, so anything here may read
     * model only inside listeners that run later.
     */
    @Override
    protected void initViews(View itemView) {
        topicView = itemView.findViewById(R.id.bnk);
        titleView = itemView.findViewById(R.id.bm8);
        pager = itemView.findViewById(R.id.bss);
        imageView = itemView.findViewById(R.id.a_9);
        iconView = itemView.findViewById(R.id.a__);

        pager.setPageMargin(PAGE_MARGIN);
        // Keeps two pages on each side of the current one alive as pager children, which lets
        // refresh re-theme them.
        pager.setOffscreenPageLimit(2);
        adapter = new ReadingCardAdapter();
        pager.setAdapter(adapter);
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // On a swipe the label follows the selected topic, and the padding is recalculated
                // for the new position.
                ChipContent.TopicItem item = getTopicAt(position);
                if (item != null) {
                    topicView.setText(item.getTopicName());
                }
                updatePadding(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Reads model when the click happens, so it uses whatever content is bound at that moment;
        // it passes true as the flag.
        adapter.setItemClickListener(new BaseViewPagerAdapter.OnItemClickListener<ChipContent.TopicItem>() {
            @Override
            public void onItemClick(View v, int position, ChipContent.TopicItem item) {
                ((ChipContent) model).getLinkClickListener().onLinkClick(v, item.getUrl(), true);
            }
        });

        // ad6 is the card-level click target handled in onClick.
        itemView.findViewById(R.id.ad6).setOnClickListener(this);
    }

    /**
     * Example with 3 pages: positions 0 and 1 get 7dp left and 63dp right, and the last, position
     * 2, gets 63dp left and 7dp right. A single page gets 7dp on both sides. With no pages,
     * position 0 is not equal to -1, so it falls to the last branch.
     */
    private void updatePadding(int position) {
        if (adapter.getCount() == 1) {
            pager.setPadding(SMALL_PADDING, 0, SMALL_PADDING, 0);
        } else if (position == adapter.getCount() - 1) {
            pager.setPadding(LARGE_PADDING, 0, SMALL_PADDING, 0);
        } else {
            pager.setPadding(SMALL_PADDING, 0, LARGE_PADDING, 0);
        }
    }

    /**
     * Returns null when no model is bound or it has no topics; an out-of-range position falls back
     * to the first topic, so position 5 with 3 topics returns topic 0.
     */
    private ChipContent.TopicItem getTopicAt(int position) {
        if (model == null || !CollectionUtils.isNotEmpty(((ChipContent) model).getTopics())){
            return null;
        }
        position = (position >= 0 && position < ((ChipContent) model).getTopics().size()) ?
                position : 0;
        return ((ChipContent) model).getTopics().get(position);
    }

    /**
     * Opens the topic of the page shown now and passes false as the flag; it does nothing until a
     * model with topics is bound.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ad6) {
            ChipContent.TopicItem item = getTopicAt(pager.getCurrentItem());
            if (model != null && item != null) {
                ((ChipContent) model).getLinkClickListener().onLinkClick(v, item.getUrl(), false);
            }
        }
    }

    public ViewPager getPager() {
        return pager;
    }

    /**
     * Builds a new ReadingCardItemView each time a page is needed and removes it on destroy; page
     * views are not reused.
     */
    private static class ReadingCardAdapter extends BaseViewPagerAdapter<ChipContent.TopicItem> {
        ChipContent.ItemClickListener itemClickListener;

        public void setItemClickListener(ChipContent.ItemClickListener itemClickListener) {
            this.itemClickListener = itemClickListener;
        }

        @Override
        protected View createView(ViewGroup container, int position) {
            // Fills the new page from the topic at the same position in the adapter's items.
            View convertView =  new ReadingCardItemView(container.getContext());
            ((ReadingCardItemView) convertView).setData(getItems().get(position).getArticleTitles());
            // When a listener is set, it is told of each page as that page is created.
            if (itemClickListener != null) {
                itemClickListener.onItemClick(convertView, position, getItems().get(position));
            }
            return convertView;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        /**
         * Page with three title rows; it themes its background and rows when created and again
         * whenever refresh calls applyTheme2.
         */
        public static class ReadingCardItemView extends ConstraintLayout implements Themeable {
            ThemeTextView firstTitle;
            ThemeTextView secondTitle;
            ThemeTextView thirdTitle;

            public ReadingCardItemView(Context context) {
                super(context);
                initViews();
            }

            public ReadingCardItemView(Context context, AttributeSet attrs) {
                super(context, attrs);
                initViews();
            }

            public ReadingCardItemView(Context context, AttributeSet attrs, int defStyleAttr) {
                super(context, attrs, defStyleAttr);
                initViews();
            }

            /**
             * Every constructor calls this, so the title fields are set before setData or
             * applyTheme2 use them.
             */
            private void initViews() {
                inflate(getContext(), R.layout.w7, this);
                firstTitle = findViewById(R.id.bnl);
                secondTitle = findViewById(R.id.bnm);
                thirdTitle = findViewById(R.id.bnn);

                applyTheme2();
            }

            /**
             * Only indexes 0 to 2 are shown, so titles after the third are dropped.
             */
            private void setData(List<String> titles) {
                firstTitle.setText(CollectionUtils.getItem(titles, 0));
                secondTitle.setText(CollectionUtils.getItem(titles, 1));
                thirdTitle.setText(CollectionUtils.getItem(titles, 2));
            }

            @Override
            public void applyTheme2() {
                CommonManager.getInstance().getDeviceManager().applyDrawable(this, R.drawable.om);
                firstTitle.applyTheme2();
                secondTitle.applyTheme2();
                thirdTitle.applyTheme2();
            }
        }
    }
}
