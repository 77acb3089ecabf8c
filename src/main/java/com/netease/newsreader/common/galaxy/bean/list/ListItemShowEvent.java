/*
 * Aggregates exposure data for a batch of list cells into one event with id EV. The constructor
 * only stores its arguments; isSend requires a non-empty list and a non-empty id or column.
 * dealField first fills an empty column and columnd from the first cell, then runs the base step,
 * then joins ids, types, durations, offsets, styles and labels into comma-separated strings,
 * resetting each cell's timing as it is read.
 */
package com.netease.newsreader.common.galaxy.bean.list;

import android.text.TextUtils;

import com.netease.cm.core.utils.CollectionUtils;
import com.netease.newsreader.common.galaxy.bean.base.BaseColumnEvent;
import com.netease.newsreader.common.galaxy.util.ListItemEventCell;
import com.netease.newsreader.common.galaxy.util.SkipField;

import java.util.Collection;
import java.util.List;

/**
 * 列表展现统计事件
 */
public class ListItemShowEvent extends BaseColumnEvent {
	static final long serialVersionUID = 6209573157334803608L;

	@Override
	protected String getEventId() {
		return "EV";
	}
	
	@Override
	public boolean isSend() {
		if(CollectionUtils.isEmpty((Collection) list)){
			return false;
		}
		return !TextUtils.isEmpty(id) || !TextUtils.isEmpty(column);
	}

	private String ids;
	private String types;
	private String dus;
	private String offsets;
	private String styles;
	private String rerids;
	
	
	@SkipField
	private List<ListItemEventCell> list;
	private String city;
	private String from;
	private String fromID;
	private String id;

	public ListItemShowEvent(String id, String columnId, String city, String from, String fromID, List<ListItemEventCell> list){
		this.id = id;
		this.column = columnId;
		this.city = city;
		this.from = from;
		this.fromID = fromID;
		this.list = list;
	}
	
	@Override
	protected void dealField() {
		beforeDealField();
		super.dealField();
		StringBuilder sb1 = new StringBuilder();
		StringBuilder sb2 = new StringBuilder();
		StringBuilder sb3 = new StringBuilder();
		StringBuilder sb4 = new StringBuilder();
		StringBuilder sb5 = new StringBuilder();
		StringBuilder sb6 = new StringBuilder();
		// styles is built only when some cell has a non-empty extra-from; otherwise it stays null.
		boolean hasStyles = hasStyleFiled();
		for (ListItemEventCell eventItems : list) {
			if(eventItems == null){
				continue;
			}
			sb1.append(eventItems.getId()); sb1.append(",");
			sb2.append(eventItems.getType());sb2.append(",");
			sb3.append(eventItems.getDuration()); sb3.append(",");
			sb4.append(eventItems.getOffset());sb4.append(",");
			if(hasStyles){
				// Empty extra-from or label values are written as empty slots so positions stay
				// aligned; e.g. cells labelled x and unlabelled give rerids "x,".
				sb5.append(TextUtils.isEmpty(eventItems.getExtraFrom())?"":eventItems.getExtraFrom()); sb5.append(",");
			}
			sb6.append(TextUtils.isEmpty(eventItems.getExtraLabel())?"":eventItems.getExtraLabel()); sb6.append(",");
			//重置计时器
			eventItems.resetTiming();
		}
		// Each string loses its trailing comma; if every cell is null the strings become empty.
		ids = (sb1.length() > 0)?sb1.substring(0, sb1.length()-1):"";
		types = (sb2.length() > 0)?sb2.substring(0, sb2.length()-1):"";
		dus = (sb3.length() > 0)?sb3.substring(0, sb3.length()-1):"";
		offsets = (sb4.length() > 0)?sb4.substring(0, sb4.length()-1):"";
		if(hasStyles){
			styles = (sb5.length() > 0)?sb5.substring(0, sb5.length()-1):"";
		}
		rerids = (sb6.length() > 0)?sb6.substring(0, sb6.length()-1):"";
	}

	/**
	 * Returns true at the first non-null cell with a non-empty extra-from, false if none has one.
	 */
	private boolean hasStyleFiled(){
		for (ListItemEventCell eventItems : list) {
			if(eventItems != null && !TextUtils.isEmpty(eventItems.getExtraFrom())){
				return true;
			}
		}
		return false;
	}
	
	//column、columnd为空时取首条数据的值
	private void beforeDealField(){
		if(TextUtils.isEmpty(column)){
			if(list.size() > 0 && list.get(0) != null){
				column = list.get(0).getExtraTag();
			}
		}
		if(TextUtils.isEmpty(columnd) && list.get(0) != null){
			this.columnd = list.get(0).getExtraInfo();
		}
	}
	
	
}
