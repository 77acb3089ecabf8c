package com.netease.nr.biz.reader.detail.beans;

/**
 * Head of a comment list page: the comment whose replies the page lists, with its author and
 * reply count.
 */
public class ReaderHeaderBean extends ReaderCommentBean {
}
