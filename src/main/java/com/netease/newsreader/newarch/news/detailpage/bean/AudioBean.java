package com.netease.newsreader.newarch.news.detailpage.bean;
public class AudioBean {
    public static class AudioBeanEntity {}
}
