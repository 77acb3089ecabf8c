/*
 * Checks RelativeVideoRecyclerView.scrollToCenterInstant. Ten 200×100 items fill a 1000×100 list,
 * the test scrolls to item 3 and lays out again, then reads where that item's left edge landed.
 */
package com.netease.newsreader.newarch.view;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RelativeVideoRecyclerViewTest {

    @Test
    public void scrollToCenterInstantCentersAVisibleItem() {
        // 200px items in a 1000px list: the fourth starts at 600, and centered its left edge is at (1000 - 200) / 2 = 400.
        RelativeVideoRecyclerView list = new RelativeVideoRecyclerView(RuntimeEnvironment.getApplication());
        // Items are empty views of fixed size, and binding does nothing, so only their positions
        // matter.
        list.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                View item = new View(parent.getContext());
                item.setLayoutParams(new RecyclerView.LayoutParams(200, 100));
                return new RecyclerView.ViewHolder(item) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            }

            @Override
            public int getItemCount() {
                // Ten items make 2000px of content, more than the 1000px width, so the list has
                // room to scroll.
                return 10;
            }
        });
        // The first pass attaches items 0 to 4, so item 3 is on screen at 600 before the scroll.
        layOut(list);

        list.scrollToCenterInstant(3);
        // The second pass applies the scroll before item 3's holder is read.
        layOut(list);
        assertEquals(400, list.findViewHolderForAdapterPosition(3).itemView.getLeft());
    }

    private static void layOut(View list) {
        // Both passes use the same exact 1000×100 size, so the centred position depends only on
        // the scroll.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 100);
    }
}
