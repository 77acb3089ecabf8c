package com.netease.nr.biz.ureward.beans;

import com.netease.newsreader.support.request.bean.BaseDataBean;

import java.util.List;

/**
 * 任务id列表
 */
public class UserTaskIdsBean extends BaseDataBean<List<String>> {
}
