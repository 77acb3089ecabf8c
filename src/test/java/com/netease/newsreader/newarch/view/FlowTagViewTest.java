/*
 * Checks that FlowTagView reports a tapped tag's adapter position when the tag sits on a later
 * row. The view is built from an attribute set allowing three lines with no spacing, filled from a
 * BaseAdapter of fixed 100×50 views, then measured and laid out 250px wide. Only after layout is
 * the fourth tag clicked.
 */
package com.netease.newsreader.newarch.view;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.netease.news.lite.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FlowTagViewTest {

    @Test
    public void tapOnALaterRowReportsTheTagsAdapterPosition() {
        // Four 100px tags in a 250px view wrap two to a row; the fourth tag sits in row 1, column 1.
        FlowTagView view = new FlowTagView(RuntimeEnvironment.getApplication(), Robolectric.buildAttributeSet()
                .addAttribute(R.attr.flowTagView_maxLines, "3").addAttribute(R.attr.flowTagView_spacing, "0px").build());
        // Keeps each view the adapter hands out, so the test clicks the very view the layout
        // placed.
        final View[] tags = new View[4];
        view.setAdapter(new BaseAdapter() {
            @Override public int getCount() { return tags.length; }
            @Override public Object getItem(int position) { return position; }
            @Override public long getItemId(int position) { return position; }
            @Override public View getView(int position, View convertView, ViewGroup parent) {
                tags[position] = new View(parent.getContext());
                tags[position].setLayoutParams(new ViewGroup.LayoutParams(100, 50));
                return tags[position];
            }
        });
        // One-element array lets the anonymous listener write the position back; -1 stays if no
        // tap arrives.
        final int[] tapped = {-1};
        view.setOnTagClickListener(new FlowTagView.OnTagClickListener() {
            @Override
            public void onTagClick(FlowTagView parent, View tag, int position) {
                tapped[0] = position;
            }
        });
        // An exact 250px width forces the wrap, and at most 1000px of height leaves room for the
        // rows.
        view.measure(View.MeasureSpec.makeMeasureSpec(250, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.AT_MOST));
        // Layout uses the measured height so each tag has its place before the click.
        view.layout(0, 0, 250, view.getMeasuredHeight());

        // The click goes to the tag view itself; the expected position is its adapter index 3, not
        // its column 1 within row 1.
        tags[3].performClick();
        assertEquals(3, tapped[0]);
    }
}
