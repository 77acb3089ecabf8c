package com.netease.newsreader.newarch.news.detailpage.bean;
public class QuestionInfo {
}
