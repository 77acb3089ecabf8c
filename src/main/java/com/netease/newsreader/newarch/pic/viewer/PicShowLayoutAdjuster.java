/*
 * Runs after a PicShowView2 has laid out its image. If the displayed image's top sits at least
 * scrollOffset pixels down, it shifts the view up with a negative top padding and scrolls the
 * parent's R.id.adq view by the same amount. It then marks tag -3 true so this happens once per
 * view. Every run then aligns the R.id.a6r thumbnail with the image matrix's vertical translation
 * and loads imageUrl into it.
 */
package com.netease.newsreader.newarch.pic.viewer;

import android.graphics.RectF;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.netease.cm.core.CoreContext;
import com.netease.news.lite.R;
import com.netease.newsreader.common.base.view.image.NTESImageView2;
import com.netease.newsreader.common.image.ImageManager;
import com.netease.newsreader.newarch.pic.set.view.child.PicShowView2;

public class PicShowLayoutAdjuster implements Runnable {
    private PicShowView2 picShowView;
    private View container;
    private ImageManager imageLoadOptions;
    private String imageUrl;
    private int scrollOffset = 0;

    public PicShowLayoutAdjuster(PicShowView2 picShowView,
                                 View container,
                                 ImageManager imageLoadOptions,
                                 String imageUrl) {
        this.picShowView = picShowView;
        this.container = container;
        this.imageLoadOptions = imageLoadOptions;
        this.imageUrl = imageUrl;

        // getDimension returns pixels as a float, truncated here. It is resolved once per
        // adjuster.
        scrollOffset = (int) CoreContext.getContext().getResources().getDimension(R.dimen.hc);
    }

    @Override
    public void run() {
        Object status = picShowView.getTag(-3);
        RectF rectF = picShowView.getDisplayRect();
        // With scrollOffset 120, a rect top of 150.7 truncates to 150 and applies the offset; a
        // top of 100 does not. A null rect also skips it.
        if (rectF != null && (int) rectF.top >= scrollOffset && !isOffsetApplied(status)) {
            //设置Padding的值，实现上部裁剪
            picShowView.setPadding(0, -scrollOffset, 0, 0);
            //滚动父布局中的内容视图
            scrollParentContent(picShowView);
            // Marks the offset as applied. isOffsetApplied treats a missing or non-Boolean tag as
            // false.
            picShowView.setTag(-3, true);
        }

        updateThumbnail();
    }

    /**
     * 控制小图的处理
     */
    private void updateThumbnail() {
        if (TextUtils.isEmpty(imageUrl) || container == null) {
            return;
        }

        // Both the empty-URL check and this lookup only skip the thumbnail step; any offset work
        // has already run.
        NTESImageView2 thumbnailImage = container.findViewById(R.id.a6r);
        if (thumbnailImage == null) {
            return;
        }

        float[] values = new float[9];
        // getValues fills the 3x3 matrix row by row, so index 2*2+1 = 5 is the Y translation.
        picShowView.getImageMatrix().getValues(values);

        //小图和大图的对齐
        int transY = (int) values[2 * 2 + 1];
        //offset恢复
        int offsetValue = isOffsetApplied(picShowView.getTag(-3)) ? scrollOffset : 0;

        ViewGroup.LayoutParams lp = thumbnailImage.getLayoutParams();
        // Only FrameLayout params get the margin; other layouts keep their position but still load
        // the image.
        if (FrameLayout.LayoutParams.class.isInstance(lp)) {
            ((FrameLayout.LayoutParams) lp).setMargins(0, transY - offsetValue, 0, 0);
        }

        thumbnailImage.setNightType(1);
        thumbnailImage.setPlaceholderSrc(R.color.y2);
        thumbnailImage.loadImage(imageLoadOptions, imageUrl);
    }

    private void scrollParentContent(ImageView imageView) {
        ViewGroup parent = (ViewGroup) imageView.getParent();
        if (parent == null) {
            return;
        }
        View targetView = parent.findViewById(R.id.adq);
        if (targetView == null) {
            return;
        }
        // A positive y scrolls the target's content up by the same pixels the padding removed.
        targetView.scrollBy(0, scrollOffset);
    }

    private boolean isOffsetApplied(Object status) {
        return status instanceof Boolean && (Boolean) status;
    }
}
