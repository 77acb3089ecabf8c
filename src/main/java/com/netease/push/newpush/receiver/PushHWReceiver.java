package com.netease.push.newpush.receiver;

import android.content.Context;
import android.os.Bundle;

import com.huawei.hms.support.api.push.PushReceiver;
import com.netease.push.newpush.PushManager2;
import com.netease.push.newpush.util.PushLogger;

public class PushHWReceiver extends PushReceiver {
    public static final String TAG = PushHWReceiver.class.getSimpleName();

    /**
     * 收到token时调用
     *
     * @param context 上下文
     * @param pushToken pushToken
     * @param extras 携带的数据
     */
    @Override
    public void onToken(Context context, String pushToken, Bundle extras) {
        PushLogger.log(TAG, "onReceivePushId -> HWPushId = " + pushToken);
        PushManager2.getInstance().onReceivePushId(pushToken, "CHANNEL_HW");
    }

    /**
     * 收到华为推送的消息
     *
     * @param context context
     * @param msg 字符数组
     * @param bundle 携带的数据
     * @return 父类的处理结果
     */
    @Override
    public boolean onPushMsg(Context context, byte[] msg, Bundle bundle) {
        String content = new String(msg);
        PushManager2.getInstance().onReceiveMessage(content, "CHANNEL_HW", false);
        return super.onPushMsg(context, msg, bundle);
    }

    @Override
    public void onEvent(Context context, Event event, Bundle extras) {
        super.onEvent(context, event, extras);
    }


    /**
     * PUSH连接状态
     *
     * @param context 上下文
     * @param isPushState 连接状态
     */
    @Override
    public void onPushState(Context context, boolean isPushState) {
        PushLogger.log("TAG", "Push连接状态为:" + isPushState);
    }
}
