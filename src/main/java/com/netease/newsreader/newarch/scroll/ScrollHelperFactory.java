/*
 * Maps a lite type code to a new scroll player listener instance, creating a fresh object on every
 * call. Codes 1 through 10 each pick one presenter or helper class, and any other code yields
 * null.
 */
package com.netease.newsreader.newarch.scroll;

public class ScrollHelperFactory implements ScrollPlayerContract.ScrollPlayerFactory {

    @Override
    public ScrollPlayerContract.ScrollPlayerListener createListener(int liteType) {
        switch (liteType) {
            case 1:
                return new RecommendScrollPresenter();
            case 2:
                return new AdScrollPresenter();
            case 3:
                return new ListScrollPresenter();
            case 4:
                return new MuteScrollPresenter();
            case 5:
                return new LiveScrollHelper();
            case 6:
                return new ScrollVideoPresenter();
            case 7:
                return new AdFuncScrollHelper();
            case 8:
                return new ShortVideoScrollHelper();
            case 9:
                return new AdVideoScrollHelper();
            case 10:
                return new AdDecorationScrollHelper();
            // For example, 9 gives an AdVideoScrollHelper, while 0 or 11 return null, so callers
            // must handle a missing listener.
            default:
                return null;
        }
    }
}
