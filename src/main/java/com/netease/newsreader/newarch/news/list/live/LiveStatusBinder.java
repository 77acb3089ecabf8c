/*
 * Formats and binds the status area of a live list item. bindLiveStatus shows the status container
 * only for LiveItemBean rows. It picks the count and source texts from the live status and pay
 * type, and for status 0 without pay type 2 it uses parseStartTime to split a start timestamp into
 * a date part and a clock part. getStatusText separately maps status codes 0, 1 and 2 to string
 * resources.
 */
package com.netease.newsreader.newarch.news.list.live;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.netease.news.lite.R;
import com.netease.newsreader.common.CommonManager;
import com.netease.newsreader.common.base.list.IListBean;
import com.netease.newsreader.newarch.news.list.live.bean.LiveItemBean;
import com.netease.newsreader.newarch.news.list.live.widget.MilkLiveStatusTagView;
import com.netease.nr.base.activity.BaseApplication;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public class LiveStatusBinder {

    public static String getStatusText(int status){
        switch (status){
            case 0:
                return BaseApplication.getInstance().getString(R.string.ade);

            case 1:
                return BaseApplication.getInstance().getString(R.string.add);

            case 2:
                return BaseApplication.getInstance().getString(R.string.adf);
        }
        // Any other status code gives an empty string, not null.
        return "";
    }

    public static String[] parseStartTime(String startTime) {
        // Both slots start empty, so empty input or a parse failure returns two empty strings,
        // never null.
        String[] time = new String[]{"", ""};
        if (TextUtils.isEmpty(startTime)) {
            return time;
        }
        try {
            // The input must match "yyyy-MM-dd HH:mm:ss" and is read in the device's default time
            // zone. For month 3, day 5 at 8:07, the result is {"3-05", "08:07"}.
            Date date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(startTime);
            Calendar calendar = new GregorianCalendar();
            calendar.setTime(date);
            // Calendar.MONTH is zero-based, hence the +1.
            int month = calendar.get(Calendar.MONTH) + 1;
            int day = calendar.get(Calendar.DAY_OF_MONTH);
            int hour = calendar.get(Calendar.HOUR_OF_DAY);
            int minute = calendar.get(Calendar.MINUTE);
            // The day is padded to two digits and the month is not, so day 5 becomes "05" and
            // month 3 stays "3".
            time[0] = month + "-" + (day < 10 ? "0" : "") + day;
            time[1] = (hour < 10 ? "0" : "") + hour + ":" + (minute < 10 ? "0" : "") + minute;
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return time;
    }

    public static void bindLiveStatus(IListBean bean, View itemView, View divider) {

        // A null item view makes the whole call a no-op.
        if (itemView == null) return;

        if (!(bean instanceof LiveItemBean)) {
            // Rows that are not live beans only hide the status container and skip every other
            // binding.
            itemView.findViewById(R.id.be0).setVisibility(View.GONE);
        } else {
            LiveItemBean live = (LiveItemBean) bean;
            itemView.findViewById(R.id.be0).setVisibility(View.VISIBLE);

            if (divider != null)
                divider.setVisibility(View.GONE);


            TextView countView = (TextView) itemView.findViewById(R.id.bdy);
            TextView sourceView = (TextView) itemView.findViewById(R.id.bdz);

            String count = "";
            String source = "";
            // The texts are set only when both text views exist. The status tag and the background
            // below are still bound either way.
            if (countView != null && sourceView != null) {
                switch (live.getLiveStatus()) {
                    case 1:
                        // In every listed status, pay type 2 wins and shows the pay count with the
                        // ab1 label. Other pay types show the user count, labelled ab0 for status
                        // 1 or ab2 for status 2.
                        if (live.getPayType() == 2) {
                            count = String.valueOf(live.getPayCount());
                            source = BaseApplication.getInstance().getString(R.string.ab1);
                        } else {
                            count = String.valueOf(live.getUserCount());
                            source = BaseApplication.getInstance().getString(R.string.ab0);
                        }
                        break;
                    case 2:

                        if (live.getPayType() == 2) {
                            count = String.valueOf(live.getPayCount());
                            source = BaseApplication.getInstance().getString(R.string.ab1);
                        } else {
                            count = String.valueOf(live.getUserCount());
                            source = BaseApplication.getInstance().getString(R.string.ab2);
                        }
                        break;

                    case 0:

                        if (live.getPayType() == 2) {
                            count = String.valueOf(live.getPayCount());
                            source = BaseApplication.getInstance().getString(R.string.ab1);
                        } else {
                            // For status 0 without pay type 2, the date goes into the count view
                            // and the clock time into the source view.
                            String[] result = parseStartTime(live.getStartTime());
                            count = result[0];
                            source = result[1];
                        }
                }

                // A status outside 0 to 2 leaves both texts empty but still makes both views
                // visible.
                countView.setText(count);
                sourceView.setText(source);
                // The colours are reapplied on every bind through the device manager.
                CommonManager.getInstance().getDeviceManager().setTextColor(countView, R.color.sv);
                CommonManager.getInstance().getDeviceManager().setTextColor(sourceView, R.color.sv);
                countView.setVisibility(View.VISIBLE);
                sourceView.setVisibility(View.VISIBLE);
            }

            MilkLiveStatusTagView liveStatusTagView = (MilkLiveStatusTagView) itemView.findViewById(R.id.ach);
            if (liveStatusTagView != null){
                if (live != null){
                    // The tag view receives the raw status code.
                    liveStatusTagView.setStatus(live.getLiveStatus());
                } else {
                    liveStatusTagView.setVisibility(View.GONE);
                }
            }

            // The background is reapplied to the same container that was made visible above.
            CommonManager.getInstance().getDeviceManager().setBackground(itemView.findViewById(R.id.be0), R.drawable.ng);
        }

    }
}
