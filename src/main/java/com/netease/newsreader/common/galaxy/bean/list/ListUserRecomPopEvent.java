/*
 * Describes the display of a user-recommendation popup with id USER_REC_POP, copying source,
 * column, offset, user id, user type, tid and ename straight from the constructor.
 */
package com.netease.newsreader.common.galaxy.bean.list;

import com.netease.newsreader.common.galaxy.bean.base.BaseColumnEvent;
import com.netease.newsreader.common.galaxy.util.KeepEmptyField;

/**
 * 用户推荐弹层展示
 */
public class ListUserRecomPopEvent extends BaseColumnEvent {

	static final long serialVersionUID = 5660983433707696496L;

	@Override
	protected String getEventId() {
		return "USER_REC_POP";
	}
	
	private String from;
	@KeepEmptyField
	private int offset;
	private String userid;
	private String userType;
	private String tid;
	private String ename;
	
	/**
	 * column is written to the inherited field, and offset is the only KeepEmptyField member.
	 */
	public ListUserRecomPopEvent(String from,String column,int offset,String userid,String userType,String tid,String ename){
		this.column = column;
		this.from = from;
		this.offset = offset;
		this.userid = userid;
		this.userType = userType;
		this.tid = tid;
		this.ename = ename;
	}

}
