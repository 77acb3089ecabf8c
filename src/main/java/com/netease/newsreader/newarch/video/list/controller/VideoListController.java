package com.netease.newsreader.newarch.video.list.controller;

/**
 * Type of the list controller a video list presenter hands out through
 * VideoListContract.VideoListPresenterView.getListController(); no caller asks it anything yet.
 */
public interface VideoListController {
}
