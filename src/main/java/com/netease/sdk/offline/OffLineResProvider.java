/*
 * Maps a WebView request URL to a local offline file when the manager is enabled. It picks a MIME
 * type and resource type from the path's extension and returns a LoadingView2 wrapping the file,
 * or null to let the request go to the network.
 */
package com.netease.sdk.offline;

import android.net.Uri;
import android.text.TextUtils;

import com.netease.sdk.utils.FileUtils;
import com.netease.sdk.utils.Logger;
import com.netease.sdk.view.LoadingView2;
import com.netease.sdk.web.webinterface.WebViewWrapper;

import java.io.File;

public class OffLineResProvider implements OfflineViewFactory{
	@Override
	public LoadingView2 createView(WebViewWrapper view, String url) {
		Logger.error("OffLineResImp",  "" + url);
		long begin = System.currentTimeMillis();
		LoadingView2 loadingView = null;
		//判断是否适合使用离线包
		String ext = "";
		String path = Uri.parse(url).getPath();
		String noParamsUrl = Uri.parse(url).getScheme() + "://" + Uri.parse(url).getHost() + path; //无参?后面内容
		if(TextUtils.isEmpty(path)){
			return null;
		}

		// A path with no dot has no extension and is never served offline.
		int loc = path.lastIndexOf(".");
		if(loc != -1){
			ext = path.substring(loc + 1);
		}else{
			return null;
		}
		try{
			String mime = "";
			OffLineResManager.ResType resType = null;
			if (OffLineResManager.getInstance().isEnabled()) {
				if (TextUtils.equals(ext, "")) {
					mime = "application/x-javascript";
					resType = OffLineResManager.ResType.JS;
				}else{
					if (TextUtils.equals(ext, "css")) {
						mime = "text/css";
						resType = OffLineResManager.ResType.CSS;
					}else{
                        // These image, xml and ico extensions leave mime empty, so they fall
                        // through to null, and any extension not matched above is served as HTML.
                        if (TextUtils.equals(ext, "png")
                                || TextUtils.equals(ext, "jpg")
                                || TextUtils.equals(ext, "xml")
                                || TextUtils.equals(ext, "")
                                || TextUtils.equals(ext, "ico")
                                || TextUtils.equals(ext, "")
								|| TextUtils.equals(ext, "jpeg")) {
							Logger.error("OffLineResImp", "" + noParamsUrl);
                        } else {
                            mime = "text/html";
                            resType = OffLineResManager.ResType.HTML;
                        }
                    }
				}
				
				if(!TextUtils.isEmpty(mime)){
					// The local file is looked up by the query-free URL, and a missing entry
					// returns null.
					String localUrl = OffLineResManager.getInstance().findLocalPath(noParamsUrl, resType);
					Logger.info("OffLineResImp", "" + noParamsUrl);
					if(TextUtils.isEmpty(localUrl)){
						return null;
					}
					Logger.info("OffLineResImp", "" + noParamsUrl + "" + localUrl + "" + FileUtils.getFileMd5(new File(localUrl)));
					loadingView = new LoadingView2();
					loadingView.file = new File(localUrl);
					// The "UTF-8" string goes into checksum and the MIME type into fileName.
					loadingView.checksum = "UTF-8";
					loadingView.fileName = mime;
					return loadingView;
				}
			}
		} catch(Exception e){
			Logger.debugWithException("OffLineResImp", noParamsUrl, e);
		}
		return null;
	}
	
}
