/*
 * Holds integer identifiers for a set of page indicators and sliding tab layouts as nested classes
 * of static final constants. Bool, Color2, Dimen, Id and Attr hold plain values. Styleable pairs
 * int arrays of Attr values with index constants that give each attribute's position in its array.
 * Each array and its index constants stay consistent only if they change together. The int fields
 * are compile-time constants, so Java copies them into the code that uses them, while the arrays
 * are read at run time.
 */
package com.netease.cm.ui;

/**
 * 资源ID常量，按资源类型分组
 */

public final class R2 {

    /**
     * Every value here shares the upper 16 bits 0x7f05, and the low bits run 0x0003 to 0x0007 in
     * declaration order.
     */
    public static final class Bool {
        public static final int default_circle_indicator_centered = 0x7f050003;

        public static final int default_circle_indicator_snap = 0x7f050004;

        public static final int default_line_indicator_centered = 0x7f050005;

        public static final int default_title_indicator_selected_bold = 0x7f050006;

        public static final int default_underline_indicator_fades = 0x7f050007;
    }

    /**
     * Values share the upper 16 bits 0x7f06. The default_* entries run from 0x025f to 0x0267, and
     * the vpi__ entries restart at 0x05e5, so the next free number cannot be found by counting
     * declarations.
     */
    public static final class Color2 {
        public static final int default_circle_indicator_fill_color = 0x7f06025f;

        public static final int default_circle_indicator_page_color = 0x7f060260;

        public static final int default_circle_indicator_stroke_color = 0x7f060261;

        public static final int default_line_indicator_selected_color = 0x7f060262;

        public static final int default_line_indicator_unselected_color = 0x7f060263;

        public static final int default_title_indicator_footer_color = 0x7f060264;

        public static final int default_title_indicator_selected_color = 0x7f060265;

        public static final int default_title_indicator_text_color = 0x7f060266;

        public static final int default_underline_indicator_selected_color = 0x7f060267;

        public static final int vpi__background_holo_dark = 0x7f0605e5;

        public static final int vpi__background_holo_light = 0x7f0605e6;

        public static final int vpi__bright_foreground_disabled_holo_dark = 0x7f0605e7;

        public static final int vpi__bright_foreground_disabled_holo_light = 0x7f0605e8;

        public static final int vpi__bright_foreground_holo_dark = 0x7f0605e9;

        public static final int vpi__bright_foreground_holo_light = 0x7f0605ea;

        public static final int vpi__bright_foreground_inverse_holo_dark = 0x7f0605eb;

        public static final int vpi__bright_foreground_inverse_holo_light = 0x7f0605ec;

        public static final int vpi__dark_theme = 0x7f0605ed;

        public static final int vpi__light_theme = 0x7f0605ee;
    }

    /**
     * Values share the upper bits 0x7f07 and run consecutively from 0x022c to 0x0238 in
     * declaration order.
     */
    public static final class Dimen {
        public static final int default_circle_indicator_radius = 0x7f07022c;

        public static final int default_circle_indicator_stroke_width = 0x7f07022d;

        public static final int default_line_indicator_gap_width = 0x7f07022e;

        public static final int default_line_indicator_line_width = 0x7f07022f;

        public static final int default_line_indicator_stroke_width = 0x7f070230;

        public static final int default_title_indicator_clip_padding = 0x7f070231;

        public static final int default_title_indicator_footer_indicator_height = 0x7f070232;

        public static final int default_title_indicator_footer_indicator_underline_padding = 0x7f070233;

        public static final int default_title_indicator_footer_line_height = 0x7f070234;

        public static final int default_title_indicator_footer_padding = 0x7f070235;

        public static final int default_title_indicator_text_size = 0x7f070236;

        public static final int default_title_indicator_title_padding = 0x7f070237;

        public static final int default_title_indicator_top_padding = 0x7f070238;
    }

    /**
     * Values share the upper bits 0x7f0a and run 0x000a to 0x000e in declaration order.
     */
    public static final class Id {
        public static final int default_circle_indicator_orientation = 0x7f0a000a;

        public static final int default_title_indicator_footer_indicator_style = 0x7f0a000b;

        public static final int default_title_indicator_line_position = 0x7f0a000c;

        public static final int default_underline_indicator_fade_delay = 0x7f0a000d;

        public static final int default_underline_indicator_fade_length = 0x7f0a000e;
    }

    /**
     * Each array X lists attribute identifiers in ascending numeric order, and each X_name
     * constant is a position within X, not an identifier. For example
     * CirclePageIndicator_strokeWidth is 8, and CirclePageIndicator[8] is 0x7f01030d, equal to
     * Attr.strokeWidth. Inserting an attribute shifts every later position, so the array's later
     * index constants must be renumbered with it.
     */
    public static final class Styleable {
        /**
         * Declared ahead of the circle array, but its seven entries map to the LinePageIndicator_*
         * indices 0 to 6 declared after the circle block.
         */
        public static final int[] LinePageIndicator = {
                0x010100d4, 0x7f010085, 0x7f010181, 0x7f01024e, 0x7f0102e6,
                0x7f01030d, 0x7f010388
        };

        /**
         * The two android_* indices follow ascending value, not declaration order: 0x010100c4 sits
         * at 0 (orientation) and 0x010100d4 at 1 (background). The library's own attributes
         * therefore start at 2.
         */
        public static final int CirclePageIndicator_android_background = 1;

        public static final int CirclePageIndicator_android_orientation = 0;

        public static final int CirclePageIndicator_centered = 2;

        public static final int CirclePageIndicator_fillColor = 3;

        public static final int CirclePageIndicator_pageColor = 4;

        public static final int CirclePageIndicator_radius = 5;

        public static final int CirclePageIndicator_snap = 6;

        public static final int CirclePageIndicator_strokeColor = 7;

        public static final int CirclePageIndicator_strokeWidth = 8;

        /**
         * Nine entries for indices 0 to 8. 0x010100d4 also appears in the line, title and
         * underline arrays, each time at that array's android_background index.
         */
        public static final int[] CirclePageIndicator = {
                0x010100c4, 0x010100d4, 0x7f010085, 0x7f010153, 0x7f010293,
                0x7f0102c7, 0x7f0102fa, 0x7f01030c, 0x7f01030d
        };

        /**
         * One attribute can sit at different positions in different arrays. centered is 1 here but
         * 2 in CirclePageIndicator, and strokeWidth is 5 here but 8 there, so an index is valid
         * only with its own array.
         */
        public static final int LinePageIndicator_android_background = 0;

        public static final int LinePageIndicator_centered = 1;

        public static final int LinePageIndicator_gapWidth = 2;

        public static final int LinePageIndicator_lineWidth = 3;

        public static final int LinePageIndicator_selectedColor = 4;

        public static final int LinePageIndicator_strokeWidth = 5;

        public static final int LinePageIndicator_unselectedColor = 6;


        /**
         * With no android_* entries, indices start at 0. Positions 0 to 4 hold 0x7f010061 to
         * 0x7f010065, and positions 5 to 13 hold 0x7f01033b to 0x7f010343. For example, index 10
         * lands on 0x7f010340, which is Attr.tabViewStyle.
         */
        public static final int SlidingTabLayout_bottomBorderColor = 0;

        public static final int SlidingTabLayout_bottomBorderSelectedColor = 1;

        public static final int SlidingTabLayout_bottomBorderSelectedThickness = 2;

        public static final int SlidingTabLayout_bottomBorderThickness = 3;

        public static final int SlidingTabLayout_bottomBorderWidthPercent = 4;

        public static final int SlidingTabLayout_tabViewEndMargin = 5;

        public static final int SlidingTabLayout_tabViewGap = 6;

        public static final int SlidingTabLayout_tabViewPadding = 7;

        public static final int SlidingTabLayout_tabViewPaddingTop = 8;

        public static final int SlidingTabLayout_tabViewStartMargin = 9;

        public static final int SlidingTabLayout_tabViewStyle = 10;

        public static final int SlidingTabLayout_tabViewTextBg = 11;

        public static final int SlidingTabLayout_tabViewTextColor = 12;

        public static final int SlidingTabLayout_tabViewTextSize = 13;

        public static final int[] SlidingTabLayout = {
                0x7f010061, 0x7f010062, 0x7f010063, 0x7f010064, 0x7f010065,
                0x7f01033b, 0x7f01033c, 0x7f01033d, 0x7f01033e, 0x7f01033f,
                0x7f010340, 0x7f010341, 0x7f010342, 0x7f010343
        };

        /**
         * The three android_* entries take positions 0 to 2 by ascending value: textSize
         * 0x01010095, textColor 0x01010098 and background 0x010100d4. The title indicator's own
         * attributes therefore begin at 3 with clipPadding.
         */
        public static final int TitlePageIndicator_android_background = 2;

        public static final int TitlePageIndicator_android_textColor = 1;

        public static final int TitlePageIndicator_android_textSize = 0;

        public static final int TitlePageIndicator_clipPadding = 3;

        public static final int TitlePageIndicator_footerColor = 4;

        public static final int TitlePageIndicator_footerIndicatorHeight = 5;

        public static final int TitlePageIndicator_footerIndicatorStyle = 6;

        public static final int TitlePageIndicator_footerIndicatorUnderlinePadding = 7;

        public static final int TitlePageIndicator_footerLineHeight = 8;

        public static final int TitlePageIndicator_footerPadding = 9;

        public static final int TitlePageIndicator_linePosition = 10;

        public static final int TitlePageIndicator_selectedBold = 11;

        public static final int TitlePageIndicator_selectedColor = 12;

        public static final int TitlePageIndicator_titlePadding = 13;

        public static final int TitlePageIndicator_topPadding = 14;

        /**
         * Fifteen entries for indices 0 to 14. For example, footerPadding is 9, and entry 9 is
         * 0x7f01016a, equal to Attr.footerPadding.
         */
        public static final int[] TitlePageIndicator = {
                0x01010095, 0x01010098, 0x010100d4, 0x7f0100ad, 0x7f010165,
                0x7f010166, 0x7f010167, 0x7f010168, 0x7f010169, 0x7f01016a,
                0x7f01024c, 0x7f0102e5, 0x7f0102e6, 0x7f010378, 0x7f010382
        };


        /**
         * android_background sits at 0, fadeDelay, fadeLength and fades at 1 to 3 (0x7f01014b to
         * 0x7f01014d), and selectedColor at 4.
         */
        public static final int UnderlinePageIndicator_android_background = 0;

        public static final int UnderlinePageIndicator_fadeDelay = 1;

        public static final int UnderlinePageIndicator_fadeLength = 2;

        public static final int UnderlinePageIndicator_fades = 3;

        public static final int UnderlinePageIndicator_selectedColor = 4;

        public static final int[] UnderlinePageIndicator = {
                0x010100d4, 0x7f01014b, 0x7f01014c, 0x7f01014d, 0x7f0102e6
        };
        /**
         * Indices 0 to 5 match the six consecutive values 0x7f01038f to 0x7f010394 in the array
         * below.
         */
        public static final int ViewPagerIndicator_vpiCirclePageIndicatorStyle = 0;
        public static final int ViewPagerIndicator_vpiIconPageIndicatorStyle = 1;
        public static final int ViewPagerIndicator_vpiLinePageIndicatorStyle = 2;
        public static final int ViewPagerIndicator_vpiTabPageIndicatorStyle = 3;
        public static final int ViewPagerIndicator_vpiTitlePageIndicatorStyle = 4;
        public static final int ViewPagerIndicator_vpiUnderlinePageIndicatorStyle = 5;

        public static final int[] ViewPagerIndicator = {
                0x7f01038f, 0x7f010390, 0x7f010391, 0x7f010392, 0x7f010393,
                0x7f010394
        };


        /**
         * Here the array comes before its index constants. Positions still follow ascending value:
         * 0x7f010320 tabFontStyle, 0x7f010335 tabSideBorderThickness and 0x7f010339
         * tabTitleOffset.
         */
        public static final int[] AbsSlidingTabLayout = {
                0x7f010320, 0x7f010335, 0x7f010339
        };

        public static final int AbsSlidingTabLayout_tabFontStyle = 0;

        public static final int AbsSlidingTabLayout_tabSideBorderThickness = 1;

        public static final int AbsSlidingTabLayout_tabTitleOffset = 2;


        /**
         * nrTabViewTextColor (0x7f010287) sits at 0 and nrTabViewTextSize (0x7f010288) at 1.
         */
        public static final int[] NRSlidingTabLayout = {
                0x7f010287, 0x7f010288
        };

        public static final int NRSlidingTabLayout_nrTabViewTextColor = 0;

        public static final int NRSlidingTabLayout_nrTabViewTextSize = 1;
    }

    /**
     * All values share the upper 16 bits 0x7f01 and are declared in ascending numeric order, which
     * here also matches the names' alphabetical order. The Styleable arrays repeat these exact
     * values, so changing one here alone leaves the arrays disagreeing.
     */
    public static final class Attr {
        public static final int bottomBorderColor = 0x7f010061;

        public static final int bottomBorderSelectedColor = 0x7f010062;

        public static final int bottomBorderSelectedThickness = 0x7f010063;

        public static final int bottomBorderThickness = 0x7f010064;

        public static final int bottomBorderWidthPercent = 0x7f010065;

        public static final int centered = 0x7f010085;

        public static final int clipPadding = 0x7f0100ad;

        public static final int fadeDelay = 0x7f01014b;

        public static final int fadeLength = 0x7f01014c;

        public static final int fades = 0x7f01014d;

        public static final int fillColor = 0x7f010153;

        public static final int footerColor = 0x7f010165;

        public static final int footerIndicatorHeight = 0x7f010166;

        public static final int footerIndicatorStyle = 0x7f010167;

        public static final int footerIndicatorUnderlinePadding = 0x7f010168;

        public static final int footerLineHeight = 0x7f010169;

        public static final int footerPadding = 0x7f01016a;

        public static final int gapWidth = 0x7f010181;

        public static final int linePosition = 0x7f01024c;

        public static final int lineWidth = 0x7f01024e;

        public static final int nrTabViewTextColor = 0x7f010287;

        public static final int nrTabViewTextSize = 0x7f010288;

        public static final int pageColor = 0x7f010293;

        public static final int radius = 0x7f0102c7;

        public static final int selectedBold = 0x7f0102e5;

        /**
         * selectedColor is the only Attr value listed in three arrays: LinePageIndicator at 4,
         * TitlePageIndicator at 12 and UnderlinePageIndicator at 4.
         */
        public static final int selectedColor = 0x7f0102e6;

        public static final int snap = 0x7f0102fa;

        public static final int strokeColor = 0x7f01030c;

        public static final int strokeWidth = 0x7f01030d;

        public static final int tabFontStyle = 0x7f010320;

        public static final int tabSideBorderThickness = 0x7f010335;

        public static final int tabTitleOffset = 0x7f010339;

        public static final int tabViewEndMargin = 0x7f01033b;

        public static final int tabViewGap = 0x7f01033c;

        public static final int tabViewPadding = 0x7f01033d;

        public static final int tabViewPaddingTop = 0x7f01033e;

        public static final int tabViewStartMargin = 0x7f01033f;

        public static final int tabViewStyle = 0x7f010340;

        public static final int tabViewTextBg = 0x7f010341;

        public static final int tabViewTextColor = 0x7f010342;

        public static final int tabViewTextSize = 0x7f010343;

        public static final int titlePadding = 0x7f010378;

        public static final int topPadding = 0x7f010382;

        public static final int unselectedColor = 0x7f010388;

        public static final int vpiCirclePageIndicatorStyle = 0x7f01038f;

        public static final int vpiIconPageIndicatorStyle = 0x7f010390;

        public static final int vpiLinePageIndicatorStyle = 0x7f010391;

        public static final int vpiTabPageIndicatorStyle = 0x7f010392;

        public static final int vpiTitlePageIndicatorStyle = 0x7f010393;

        public static final int vpiUnderlinePageIndicatorStyle = 0x7f010394;
    }
}
