package com.netease.newsreader.newarch.news.detailpage.bean;

public class NewsPageBean {
    public static class ImgEntity {}
    public static class LinkEntity {}
    public static class RewardsEntity {}
    public static class SourceInfoEntity {}
}
