/*
 * Carries the values that SinaShareSns.buildShareParams gathers from the share bundle until
 * prepareAndShare turns them into a Weibo message.
 */
package com.netease.newsreader.support.sns.share.platform.sina;

import android.os.Bundle;

public class SinaShareParams {

     public String title;     //标题
     public String imagePath;  //图片
     public String content;      //正文
     public String extraText;
     /**
      * The "share_other" bundle; prepareAndShare reads "share_content_key" from it when extraText
      * is empty.
      */
     public Bundle extras;

     public SinaShareParams(String title, String imagePath, String content, String extraText,
                                                                                         Bundle extras) {
         this.title = title;
         this.imagePath = imagePath;
         this.content = content;
         this.extraText = extraText;
         this.extras = extras;
     }
}
