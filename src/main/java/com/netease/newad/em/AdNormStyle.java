/*
 * Pairs each style constant with an integer code and a label; getAdNormStyle turns a received code
 * back into its constant, with NONE as the catch-all.
 */
package com.netease.newad.em;

import java.io.Serializable;

public enum AdNormStyle implements Serializable {
    NONE(0,"AdInfo"),
    ImageTextAdInfo(3,"图文"),
    TextLinkAdInfo(4,"文字链接"),
    BigImageAdInfo(10,"大图"),
    ThreeImageAdInfo(11,"三图"),
    VideoAdInfo(13,"视频"),
    BigGifAdInfo(18,"动态图"),
    ScrollAdInfo(19,"平行视窗"),
    BannerAdInfo(20,"banner无标题"),
    SequenceFrame(21,"序列帧广告"),
    FlippingAdInfo(22,"翻转图片广告"),
    VideoZoomingAdInfo(23,"视频推窗广告"),
    Slideshow(24,"大图轮播")
    ;

    private int style;
    private String desc;

    AdNormStyle(int style,String desc){
        this.style=style;
        this.desc=desc;
    }

    public int getStyle(){
        return style;
    }

    /**
     * A hand-written switch rather than a scan of values(), so a new constant needs its own case
     * here; unlisted codes, including NONE's own 0, fall through to NONE, e.g. 13 gives
     * VideoAdInfo and 12 gives NONE.
     */
    public static AdNormStyle getAdNormStyle(int style){
        switch (style){
            case 3:
                return ImageTextAdInfo;
            case 4:
                return TextLinkAdInfo;
            case 10:
                return BigImageAdInfo;
            case 11:
                return ThreeImageAdInfo;
            case 20:
                return BannerAdInfo;
            case 13:
                return VideoAdInfo;
            case 18:
                return BigGifAdInfo;
            case 19:
                return ScrollAdInfo;
            case 21:
                return SequenceFrame;
            case 22:
                return FlippingAdInfo;
            case 23:
                return VideoZoomingAdInfo;
            case 24:
                return Slideshow;
        }
        return NONE;
    }
}
