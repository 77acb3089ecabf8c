/*
 * Binds a list of race entries into rows showing both teams' icons and names, the time and a
 * status label, and makes each row open a page chosen by the race's status. setItems replaces the
 * contents as a whole and refreshes; a null or empty list keeps the previous rows. Status codes
 * 0–7 map to label strings and to one of three click targets: preview page, live studio by room
 * id, or report page. Row backgrounds alternate by position parity, and the status label is tinted
 * differently for live races.
 */
package com.netease.nr.biz.news.list.other.csl;

import android.content.Context;
import android.support.v7.widget.LinearLayoutCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.netease.news.lite.R;
import com.netease.newsreader.common.CommonManager;
import com.netease.newsreader.common.base.view.MyTextView;
import com.netease.newsreader.common.base.view.image.NTESImageView2;
import com.netease.newsreader.common.f.ThemeApplier;
import com.netease.newsreader.newarch.news.list.base.NewsJumper;
import com.netease.nr.biz.news.list.other.csl.bean.CSLRaceDateDetailBean;

import java.util.ArrayList;
import java.util.List;

public class CSLRaceListAdapter extends BaseAdapter{

	/**
	 * Final and assigned here, so it is never null; its contents change only through setItems().
	 */
	private final List<CSLRaceDateDetailBean> items = new ArrayList<>();
	private final Context context;
	private final LayoutInflater inflater;
	private final ThemeApplier theme;
	/**
	 * Click category of the row most recently bound; it is shared by all rows, so each row copies
	 * it into a local before building its listener.
	 */
	private String status;

	public CSLRaceListAdapter(Context context) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		theme = CommonManager.getInstance().getThemeApplier();
	}

	public void setItems(List<CSLRaceDateDetailBean> beans) {
		// A null or empty list is ignored, so the adapter keeps showing the last non-empty set.
		if (beans == null || beans.isEmpty()) {
			return;
		}
		items.clear();
		items.addAll(beans);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return items == null ? 0 : items.size();
	}

	@Override
	public Object getItem(int position) {
		return items == null ? null : items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids are not stable across setItems() calls.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup viewGroup) {
		RaceItemHolder holder;

		// A new row inflates the layout and caches its child views in a holder stored as the
		// view's tag; a recycled row reads the holder back instead of searching again.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.g5, null);

			holder = new RaceItemHolder();
			holder.homeIcon = (NTESImageView2) convertView.findViewById(R.id.a3u);
			holder.homeName = (MyTextView) convertView.findViewById(R.id.a3v);
			holder.awayIcon = (NTESImageView2) convertView.findViewById(R.id.bex);
			holder.awayName = (MyTextView) convertView.findViewById(R.id.bf0);
			holder.time = (MyTextView) convertView.findViewById(com.netease.vopen.R.id.time);
			holder.statusText = (MyTextView) convertView.findViewById(R.id.bad);
			holder.rootLayout = (LinearLayoutCompat) convertView.findViewById(com.netease.vopen.R.id.root);
			holder.itemLayout = (LinearLayoutCompat) convertView.findViewById(R.id.bfb);
			convertView.setTag(holder);
		} else {
			holder = (RaceItemHolder) convertView.getTag();
		}

		final CSLRaceDateDetailBean item = items.get(position);
		if (item == null) {
			return convertView;
		}
		holder.homeIcon.setScaleType(ImageView.ScaleType.CENTER_CROP);
		holder.awayIcon.setScaleType(ImageView.ScaleType.CENTER_CROP);
		holder.homeIcon.loadImage(item.getHomeIcon());
		holder.awayIcon.loadImage(item.getAwayIcon());
		holder.homeName.setText(item.getHome());
		holder.awayName.setText(item.getAway());
		holder.time.setText(item.getTime());

		// Codes 0 → "unstart", 1 through 6 → "live", 7 → "report"; each also selects its own label
		// string.
		switch (item.getStatus()){
			case 0:
				holder.statusText.setText(context.getString(R.string.l_));
				status = "unstart";
				break;
			case 1:
				holder.statusText.setText(context.getString(R.string.la));
				status = "live";
				break;
			case 2:
				holder.statusText.setText(context.getString(R.string.l7));
				status = "live";
				break;
			case 3:
				holder.statusText.setText(context.getString(R.string.l4));
				status = "live";
				break;
			case 4:
				holder.statusText.setText(context.getString(R.string.l8));
				status = "live";
				break;
			case 5:
				holder.statusText.setText(context.getString(R.string.l6));
				status = "live";
				break;
			case 6:
				holder.statusText.setText(context.getString(R.string.l9));
				status = "live";
				break;
			case 7:
				holder.statusText.setText(context.getString(R.string.l5));
				status = "report";
				break;
			default:
				//do nothing
		}
		//奇偶行使用不同的背景色
		if (position % 2 == 0) {
			theme.setViewBackground((View) holder.rootLayout, R.color.ew);
		} else {
			theme.setViewBackground((View) holder.rootLayout, R.color.ex);
		}
		//设置状态背景样式
		if ("live".equals(status)) {		//直播中
			theme.setViewBackground((View) holder.statusText, R.color.et);
		} else {										//其他状态
			theme.setViewBackground((View) holder.statusText, R.color.es);
		}
		//设置文字颜色
		theme.setTextColor(holder.homeName, R.color.eu);
		theme.setTextColor(holder.awayName, R.color.eu);
		theme.setTextColor(holder.time, R.color.ev);
		theme.setTextColor(holder.statusText, R.color.er);
		//设置item轮廓颜色和背景

		theme.setViewBackground(holder.rootLayout, R.drawable.at);
		theme.setViewBackground(holder.itemLayout, R.drawable.au);

		// 点击时使用本行绑定时的状态
		final String itemStatus = status;
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Report rows open the report doc, live rows open the studio by room id turned
				// into a string, and not-started rows open the preview; any other value does
				// nothing.
				if ("report".equals(itemStatus)) {
					NewsJumper.openNewsPage(context, item.getReport());
				} else if ("live".equals(itemStatus)) {
					NewsJumper.openLiveStudio(context, String.valueOf(item.getRoomId()));
				} else if ("unstart".equals(itemStatus)) {
					NewsJumper.openNewsPage(context, item.getPreview());
				}
			}
		});

		return convertView;
	}

	/**
	 * View lookups cached once per inflated row and reused while the row is recycled.
	 */
	private class RaceItemHolder {
		private NTESImageView2 homeIcon, awayIcon;
		private MyTextView homeName, awayName;
		private MyTextView time, statusText;
		private LinearLayoutCompat rootLayout, itemLayout;
	}
}
