/*
 * Carries the inputs for opening a detail page as a read-only set of strings plus an optional
 * Bundle, built through the nested builder. The builder takes the doc id up front. Every other
 * value stays null until its setter runs. build() copies the builder's current fields into a new
 * instance, so later setter calls do not change objects already built, though both share the same
 * Bundle reference.
 */
package com.netease.nr.biz.news.detailpage;

import android.os.Bundle;

public class DetailPageParams {

	private final String docId;
	private final String title;
	private final String url;
	private final Bundle extras;
	private final String channelId;
	private final String refer;
	private final String source;

	/**
	 * Private so instances come only from DetailPageParamsBuilder.build(), which passes the
	 * builder whose fields are read here.
	 */
	private DetailPageParams(DetailPageParamsBuilder detailPageParamsBuilder) {
		docId = detailPageParamsBuilder.docId;
		title = detailPageParamsBuilder.title;
		url = detailPageParamsBuilder.url;
		extras = detailPageParamsBuilder.extras;
		channelId = detailPageParamsBuilder.channelId;
		refer = detailPageParamsBuilder.refer;
		source = detailPageParamsBuilder.source;
	}

	public String getDocId() {
		return docId;
	}

	public String getTitle() {
		return title;
	}

	public String getUrl() {
		return url;
	}

	public String getRefer() {
		return refer;
	}

	public String getSource() {
		return source;
	}

	public Bundle getExtras() {
		return extras;
	}

	public String getChannelId() {
		return channelId;
	}

	public static class DetailPageParamsBuilder {

		private String docId;
		private String title;
		private String url;
		private Bundle extras;
		private String channelId;
		private String refer;
		private String source;

		/**
		 * The doc id is the only value taken at construction and is stored without any null or
		 * empty check.
		 */
		public DetailPageParamsBuilder(String docId) {
			this.docId = docId;
		}

		public DetailPageParamsBuilder setTitle(String title) {
			this.title = title;
			return this;
		}

		public DetailPageParamsBuilder setUrl(String url) {
			this.url = url;
			return this;
		}

		public DetailPageParamsBuilder setExtras(Bundle extras) {
			this.extras = extras;
			return this;
		}

		public DetailPageParamsBuilder setChannelId(String channelId) {
			this.channelId = channelId;
			return this;
		}

		public DetailPageParamsBuilder setRefer(String refer) {
			this.refer = refer;
			return this;
		}

		public DetailPageParamsBuilder setSource(String source) {
			this.source = source;
			return this;
		}

		/**
		 * 栏目id，放入启动参数的 "tid"
		 */
		public DetailPageParamsBuilder columnId(String columnId) {
			// The column id is kept in the title field, so getTitle() returns it; the aliases
			// below likewise route lastModify to url, pageSource to channelId, questionId to refer
			// and skipType to source.
			return setTitle(columnId);
		}

		/**
		 * 文章的最后修改时间，放入 "lmodify"
		 */
		public DetailPageParamsBuilder lastModify(String lastModify) {
			return setUrl(lastModify);
		}

		/**
		 * 列表项的来源，放入 "param_recommend_id"
		 */
		public DetailPageParamsBuilder pageSource(String pageSource) {
			return setChannelId(pageSource);
		}

		public DetailPageParamsBuilder questionId(String questionId) {
			return setRefer(questionId);
		}

		public DetailPageParamsBuilder skipType(String skipType) {
			return setSource(skipType);
		}

		public DetailPageParamsBuilder extras(Bundle extras) {
			return setExtras(extras);
		}

		/**
		 * May be called repeatedly; each call snapshots the builder's current values into a
		 * separate instance.
		 */
		public DetailPageParams build() {
			return new DetailPageParams(this);
		}
	}
}
