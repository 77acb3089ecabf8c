/*
 * Thread info wrapper whose data payload is an untyped string-keyed map.
 */
package com.netease.nr.biz.comment.beans;

import com.netease.newsreader.support.request.bean.BaseDataBean;

import java.util.Map;

public class CommentThreadInfoBean extends BaseDataBean<Map<String, Object>> {
}
