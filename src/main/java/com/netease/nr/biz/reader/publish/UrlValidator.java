/*
 * Checks whether text, or the current clipboard text, is an http or https URL whose part after the
 * scheme holds 1 to 301 characters.
 */
package com.netease.nr.biz.reader.publish;

import android.text.TextUtils;
import android.webkit.URLUtil;

import com.netease.newsreader.common.utils.ClipboardHelper;

public class UrlValidator {
    public static boolean isCurrentUrlValid(){
        String url = ClipboardHelper.getInstance().getText();

        if(isValidUrl(url)){
            return true;
        }
        return false;
    }

    public static boolean isValidUrl(String url){
        String link = "";
        try
        {
            if(URLUtil.isHttpUrl(url)){
                link = url.substring(7);
            }else if(URLUtil.isHttpsUrl(url)){
                link = url.substring(8);
            }
        }catch (Exception e){

        }
        if(TextUtils.isEmpty(link)){
            return false;
        }
        if(link.length() <= 0 || link.length() > 301){
            return false;
        }
        return true;
    }

}
