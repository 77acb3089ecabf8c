/*
 * Aggregates exposure of a page of list cells into one event with id EVX. The constructor stores
 * refresh id, from, source and the cells; isSend needs a non-empty list and a non-empty refreshid
 * or column. dealField runs the base step, then joins cell ids, types and offsets with commas and
 * resets each cell's timing.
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
 * 分页列表展现统计
 */
public class PageListItemShowEvent extends BaseColumnEvent {
	static final long serialVersionUID = 5810753948990016958L;
	
	@Override
	protected String getEventId() {
		return "EVX";
	}
	
	@Override
	public boolean isSend() {
		if(CollectionUtils.isEmpty((Collection) list)){
			return false;
		}
		return !TextUtils.isEmpty(refreshid) || !TextUtils.isEmpty(column);
	}
		
		private String ids;
		private String types;
		private String offsets;
		
		@SkipField
		private List<ListItemEventCell> list;
		
		private String refreshid;
		private String from;

		private String source;
		
		@Override
		protected void dealField() {
			super.dealField();
			StringBuilder sb1 = new StringBuilder();
			StringBuilder sb2 = new StringBuilder();
			StringBuilder sb3 = new StringBuilder();
			// Null cells are skipped so the three strings stay position-aligned.
			for (ListItemEventCell eventItems : list) {
				if(eventItems == null){
					continue;
				}
				sb1.append(eventItems.getId());sb1.append(",");
				sb2.append(eventItems.getType());sb2.append(",");
				sb3.append(eventItems.getOffset());sb3.append(",");
				//计时器重置
				eventItems.resetTiming();
			}
			// Trailing commas are cut; e.g. ids n1 and n2 give "n1,n2", and a list of only nulls
			// gives empty strings.
			ids = (sb1.length() > 0)?sb1.substring(0, sb1.length()-1):"";
			types = (sb2.length() > 0)?sb2.substring(0,sb2.length()-1):"";
			offsets = (sb3.length() > 0)?sb3.substring(0,sb3.length()-1):"";
		}
		
		/**
		 * @param list 展现的数据
		 */
		public PageListItemShowEvent(String refreshid,String from,
				String source,List<ListItemEventCell> list){
			this.refreshid = refreshid;
			this.from = from;
			this.source = source;
			this.list = list;
		}
}
