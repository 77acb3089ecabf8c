/*
 * Launch ad kinds, each pairing a media family with a style number; both families reuse styles 0
 * and 1.
 */
package com.netease.nr.biz.ad.newAd;

import com.netease.newsreader.common.base.list.IListBean;

public enum AdCategory implements IListBean {

    COMMON$COMMON(0),
    COMMON$FULLSCREEN(1),
    COMMON$GRID(2),
    COMMON$FULLSCREEN$GRID(3),
    VIDEO$COMMON(0),
    VIDEO$FULLSCREEN(1);

    private int style;

    AdCategory(int style) {
        this.style = style;
    }

}
