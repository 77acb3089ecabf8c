/*
 * Gives the app's views one place to get their styleable attribute arrays. Each field refers to
 * the same array as the matching R.styleable entry, and neither class can be instantiated.
 */
package com.netease.newsreader.activity;

import com.netease.news.lite.R;

/**
 * Resource tables the app's views read. The styleables are declared in res/values/app-shell.xml with
 * their attributes in the index order the views read them by.
 */
public class ActivityResources {

    /**
     * A static holder only. Each field holds a reference to the R.styleable array, not a copy, so
     * its entries and their order are the ones produced from the resource declaration.
     */
    public static final class MediaPublishStyleable {

        /**
         * An index read from any of these arrays depends on the attribute's position in its
         * declare-styleable; reordering attributes there shifts every index that a view uses.
         */
        public static final int[] IOSPopWindowLayout = R.styleable.IOSPopWindowLayout;
        public static final int[] RoundLayout = R.styleable.RoundLayout;
        public static final int[] IconPageIndicator = R.styleable.IconPageIndicator;
        public static final int[] RatioByWidthRelativeLayout = R.styleable.RatioByWidthRelativeLayout;
        public static final int[] BaseBigAndSmallPicsView = R.styleable.BaseBigAndSmallPicsView;
        public static final int[] ThreePicsView = R.styleable.ThreePicsView;
        public static final int[] MilkSupportView = R.styleable.MilkSupportView;
        public static final int[] VotePkBarView = R.styleable.VotePkBarView;
        public static final int[] FlowTagView = R.styleable.FlowTagView;
        public static final int[] CommonNewsListHeaderViewPager = R.styleable.CommonNewsListHeaderViewPager;
        public static final int[] ExpandableTextView = R.styleable.ExpandableTextView;
        public static final int[] MultiHeaderView = R.styleable.MultiHeaderView;
        public static final int[] RatioByWidthLinearLayout = R.styleable.RatioByWidthLinearLayout;
        public static final int[] BubblingLayout = R.styleable.BubblingLayout;
        public static final int[] SideBar = R.styleable.SideBar;
        public static final int[] MediaPublishGridView = R.styleable.MediaPublishGridView;
        public static final int[] LoadGifProgressBar = R.styleable.LoadGifProgressBar;
        public static final int[] RelativePicShowView = R.styleable.RelativePicShowView;
        public static final int[] PagerRecyclerView = R.styleable.PagerRecyclerView;
        public static final int[] NTESPCFunEntryView = R.styleable.NTESPCFunEntryView;
        public static final int[] NTESSettingView = R.styleable.NTESSettingView;

        /**
         * Private constructors, here and in the outer class, keep these holders static-only.
         */
        private MediaPublishStyleable() {
        }
    }

    private ActivityResources() {
    }
}
