/*
 * Contract for account views: a presenter is injected, static controls are bound in attachView,
 * refresh restyles them, and release frees them.
 */
package com.netease.newsreader.common.account.ui.base;

import android.content.Context;
import android.view.View;

import com.netease.newsreader.common.base.callback.VisibilityCallback;

public interface AccountView<T extends VisibilityCallback>{
	
	/**
	 * @param presenter
	 * @描述 设置Presenter操作
	 */
	 void setPresenter(T presenter);
	 
	 /**
	  * 视图层静态控件在此匹配
	 * @param v
	 */
	void attachView(View v);
	 
	 /**
	  * 刷新视图
	 */
	void refresh();
	
	Context getContext();

	void release();
}
