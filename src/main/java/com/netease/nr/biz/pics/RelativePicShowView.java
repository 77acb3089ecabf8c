/*
 * Lays out up to rowCount × columnCount related set tiles in a grid inside an inflated layout,
 * with the grid size taken from styled attributes and defaulting to 3 rows and 2 columns. bind
 * sizes each cell from the screen width and creates one RelativePicShowViewItem per shown entry,
 * keeping them so applyTheme2 can pass theme changes on.
 */
package com.netease.nr.biz.pics;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.GridLayout;
import android.widget.RelativeLayout;

import com.netease.news.lite.R;
import com.netease.newsreader.activity.ActivityResources;
import com.netease.newsreader.common.image.ImageManager;
import com.netease.newsreader.common.f.Themeable;
import com.netease.nr.biz.pics.bean.PicShowBean;
import com.netease.util.crypto.SystemUtils;

import java.util.ArrayList;
import java.util.List;

public class RelativePicShowView extends RelativeLayout implements Themeable {

    private int rowCount, columnCount;

    private Context context;
    private GridLayout gridLayout;
    private List<RelativePicShowViewItem> items;


    public RelativePicShowView(Context context) {
        this(context, null);
    }

    public RelativePicShowView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RelativePicShowView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        TypedArray typedArray = this.context.obtainStyledAttributes(attrs, ActivityResources.MediaPublishStyleable.RelativePicShowView);
        // Index 1 of the styleable array holds the row count and index 0 the column count.
        rowCount = typedArray.getInt(1, 3);
        columnCount = typedArray.getInt(0, 2);
        typedArray.recycle();

        initViews();
    }

    private void initViews() {
        gridLayout = (GridLayout) LayoutInflater.from(context).inflate(R.layout.c9, this).findViewById(R.id.b0u);
        items = new ArrayList<>(rowCount * columnCount);
    }

    public void bind(List<PicShowBean> picShowList, ImageManager imageManager, String sessionId, String fromId, String docId) {
        if (gridLayout == null) return;
        gridLayout.setRowCount(rowCount);
        gridLayout.setColumnCount(columnCount);

        int padding = 10;
        int horSpace = 16;

        float density = getResources().getDisplayMetrics().density;
        // Total horizontal padding in pixels, 10dp on each side, e.g. 60px at density 3.
        float boardWidth = padding * density + padding * density;
        // cell width is truncated to whole pixels before the height is derived from it
        double width = (int) ((SystemUtils.getScreenWidth() - (double) boardWidth) / columnCount);
        // Height divides the width less 1dp by 1.6 and adds 40dp; e.g. a 1080px screen at density
        // 3 gives width (int)(1020 / 2) = 510 and height (510 − 3) / 1.6 + 120 = 436.875, cast to
        // 436.
        double height = (width - 1 * density) / 1.6 + 40 * density;

        // Entries beyond the grid's capacity are dropped: 8 entries in a 3×2 grid show the first
        // 6.
        int count = picShowList.size() > rowCount * columnCount
                ? rowCount * columnCount
                : picShowList.size();

        for (int i = 0; i < count; i++) {
            // Cells fill row by row, e.g. i = 3 with 2 columns lands at row 1, column 1.
            GridLayout.Spec rowSpec = GridLayout.spec(i / columnCount);
            GridLayout.Spec columnSpec = GridLayout.spec(i % columnCount);
            GridLayout.LayoutParams params = new GridLayout.LayoutParams(rowSpec, columnSpec);
            params.height = (int) height;
            params.width = (int) width;
            // Rows after the first get a 16dp top margin as vertical spacing.
            if (i / columnCount != 0) {
                params.topMargin = (int) (horSpace * density);
            }
            RelativePicShowViewItem item = new RelativePicShowViewItem(context);
            item.bind(picShowList.get(i), imageManager, sessionId, fromId, docId, i);
            gridLayout.addView(item, params);
            items.add(item);
        }

    }

    @Override
    public void applyTheme2() {
        // Before bind has run the list is empty and this does nothing.
        for (RelativePicShowViewItem item : items) {
            item.applyTheme2();
        }
    }
}
