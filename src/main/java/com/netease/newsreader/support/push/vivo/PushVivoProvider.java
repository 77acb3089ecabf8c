/*
 * Starts the vivo push channel when the host resumes. It calls initPush and then turnOnPush2 on
 * the IPushVivoApi service, and turnOnPush2 gets one shared listener that logs each reported state
 * as a readable message. onCreate does nothing and onPause only logs. Any Throwable from the
 * service calls is caught and logged, so it never escapes onResume.
 */
package com.netease.newsreader.support.push.vivo;

import android.content.Context;

import com.netease.cm.core.log.Logger;
import com.netease.newsreader.support.api.push.vivo.IPushVivoApi;
import com.netease.newsreader.support.push.AbstractPushChannel;
import com.netease.newsreader.support.push.NRPushCategory;
import com.netease.newsreader.support.service.SdkToggle;
import com.vivo.push.IPushActionListener;

public class PushVivoProvider extends AbstractPushChannel {
    /**
     * Created lazily by getListener and reused for every onResume, so repeated resumes hand the
     * SDK the same listener object.
     */
    private IPushActionListener listener;

    @Override
    public void onCreate(Context context) {
    }

    /**
     * 返回推送SDK类型
     *
     * @return 推送SDK类型
     */
    @Override
    public NRPushCategory getPushCategory() {
        return NRPushCategory.PUSH_VIVO;
    }

    @Override
    public void onResume(Context context) {
        Logger.log(getTag(), "startPush");
        // Both calls share one try block. If initPush throws, turnOnPush2 is skipped and the
        // Throwable is only logged, so nothing more happens until the next resume.
        try {
            SdkToggle.getService(IPushVivoApi.class).initPush(context);
            SdkToggle.getService(IPushVivoApi.class).turnOnPush2(context, getListener());
        } catch (Throwable e) {
            Logger.error(getTag(), e);
            e.printStackTrace();
        }
    }

    @Override
    public void onPause(Context context) {
        Logger.log(getTag(), "stopPush");
    }


    /**
     * Synchronized so two concurrent callers can't each build a listener. The first call creates
     * it and later calls return that same instance.
     */
    private synchronized IPushActionListener  getListener(){
       if (listener==null){
           listener= new IPushActionListener() {
               @Override
               public void onStateChanged(int state) {
                   // Maps the state code to a Chinese description through nested switches, and any
                   // code none of them lists keeps "default". For example, 1003 is not 10000, 0,
                   // 1, 101 or 102, so it falls through to the innermost switch and gets the
                   // timeout text; 5 matches nothing and logs "default".
                   String message = "default";
                   if (state == 10000) {
                       message = "未知异常";
                   } else {
                       switch (state) {
                           case 0:
                               message = "操作成功";
                               break;
                           case 1:
                               message = "操作成功，未操作前已设置成功";
                               break;
                           default:
                               switch (state) {
                                   case 101:
                                       message = "系统不支持";
                                       break;
                                   case 102:
                                       message = "初始化异常";
                                       break;
                                   default:
                                       switch (state) {
                                           case 1001:
                                               message = "一天内调用次数超标";
                                               break;
                                           case 1002:
                                               message = "操作频率过快";
                                               break;
                                           case 1003:
                                               message = "操作超时";
                                               break;
                                           case 1004:
                                               message = "应用处于黑名单";
                                               break;
                                           case 1005:
                                               message = "当前Push服务不可用";
                                               break;
                                       }
                                       break;
                               }
                       }
                   }
                   Logger.log(getTag(), "startPush response state:" + message);
               }
           };
       } return listener;
        }
}
