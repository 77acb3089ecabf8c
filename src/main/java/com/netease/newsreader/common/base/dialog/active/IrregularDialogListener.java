/*
 * Callbacks for taps on an image dialog's picture or close icon.
 */
package com.netease.newsreader.common.base.dialog.active;

public interface IrregularDialogListener {

    /**
     * 点击图片回调
     */
    void onImageClick();

    /**
     * 点击关闭图标回调
     */
    void onCloseClick();
}
