package com.netease.nr.base.request.gateway.reader;

import com.google.gson.JsonObject;
import com.netease.newsreader.support.request.bean.NGBaseDataBean;

import java.util.Map;

/**
 * Gateway response of a long text answer: the page data keyed by column id.
 */
public class NGLongTextAnswerResponse extends NGBaseDataBean<Map<String, JsonObject>> {
}
