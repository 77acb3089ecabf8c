/*
 * Fetches details of a paid course by id and hands the parsed PayCourseBean to a listener, through
 * one of two success callbacks depending on which request was made. Both request kinds send the
 * same URL and courseId parameter and keep the id in the request Bundle. networkCallBack routes
 * each reply by request code into dealCourseInfo. A 200 reply is passed on and then written to the
 * local course database, 400 reports the user as kicked out, and -1 falls back to the cached copy.
 * destroy cancels every request this model has started.
 */
package com.netease.vopen.pay.model;

import android.os.Bundle;

import com.netease.vopen.Vopen;
import com.netease.vopen.config.NetConstants;
import com.netease.vopen.db.DBPayCourseHelper;
import com.netease.vopen.net.NetManager;
import com.netease.vopen.net.Result;
import com.netease.vopen.net.listener.OnNetCallBack;
import com.netease.vopen.pay.beans.PayCourseBean;

import java.util.HashMap;

public class PayCourseModle  implements OnNetCallBack {

    public interface OnCourseDetailListener {
        void onCourseDetailSu(PayCourseBean data);
        void onCourseDetailSuAfterLogin(PayCourseBean data);
        void onCourseDetailErr(int code , String msg);
        void onUserKickedOut();
    }

    public static final int NET_CODE_GET_COURSE = 1;
    public static final int NET_CODE_GET_COURSE_AFATER_LOGIN = 2;

    private OnCourseDetailListener onCourseDetailListener = null ;

    public PayCourseModle(OnCourseDetailListener listener) {
        this.onCourseDetailListener = listener ;
    }

    /**
     * 	获取课程基本信息及详细信息
     * @param id string 必填 课程ID
     */
    public void getCourseInfo(String id) {

        // Only the plain detail request cancels its predecessor. The after-login request does not,
        // so both kinds can be in flight at once.
        NetManager.getInstance().cancelSingle(this, NET_CODE_GET_COURSE);

        Bundle bundle = new Bundle();
        // The id is kept so a -1 reply can look up the cached course under the same id.
        bundle.putCharSequence("id", id);

        String url = NetConstants.URL_PAY_COURSE_DETAIL;
        HashMap<String, String> map  = new HashMap<String, String>();
        map.put("courseId", id);

        NetManager.getInstance().requestGetNetworkData(this, NET_CODE_GET_COURSE, bundle, url, map);
    }

    /**
     * 获取课程信息（登录后）
     */
    public void getCourseInfoAfrerLogin(String id) {
        Bundle bundle = new Bundle();
        bundle.putCharSequence("id", id);

        String url = NetConstants.URL_PAY_COURSE_DETAIL;
        HashMap<String, String> map  = new HashMap<String, String>();
        map.put("courseId", id);

        NetManager.getInstance().requestGetNetworkData(this, NET_CODE_GET_COURSE_AFATER_LOGIN, bundle, url, map);
    }

    @Override
    public void onCancelled(int requestCode) {

    }

    @Override
    public void onPreExecute(int requestCode) {

    }

    @Override
    public void networkCallBack(int requestCode, Bundle requestBundle, Result result) {
        switch (requestCode) {
            case NET_CODE_GET_COURSE:
                dealCourseInfo(result,requestBundle,false);
                break;
            case NET_CODE_GET_COURSE_AFATER_LOGIN:
                dealCourseInfo(result,requestBundle,true);
                break;
        }

    }

    private void dealCourseInfo(Result result, Bundle requestBundle,boolean isAfterLogin){
        // With no listener, replies are dropped and nothing is cached either.
        if(onCourseDetailListener == null){
            return;
        }

        switch (result.code){
            case 200:{
                PayCourseBean payCourseBean = result.getBean(PayCourseBean.class);
                if(isAfterLogin){
                    onCourseDetailListener.onCourseDetailSuAfterLogin(payCourseBean);
                }else{
                    onCourseDetailListener.onCourseDetailSu(payCourseBean);
                }
                // The cache write happens only after the listener has been called, and only for a
                // 200 reply.
                DBPayCourseHelper.getInstance(Vopen.mContext).insert(DBPayCourseHelper.ColumnTable.parseCollectionDetail(payCourseBean));
            }
            break;
            case 400:{
                // 用户被踢出
                onCourseDetailListener.onUserKickedOut();
            }
            break;
            case -1: {
                // 网络失败时从本地缓存读取
                String id = requestBundle.getString("id");
                PayCourseBean payCourseBean = DBPayCourseHelper.getInstance(Vopen.mContext).query(id);
                if(payCourseBean != null){
                    // A cache hit is always reported through onCourseDetailSu, even when the
                    // after-login request failed, and nothing marks it as cached data.
                    onCourseDetailListener.onCourseDetailSu(payCourseBean);
                } else {
                    onCourseDetailListener.onCourseDetailErr(result.code,result.message);
                }
            }
            break;
            // Every other code, including other negative ones, goes to the error callback with the
            // result's code and message.
            default:
                onCourseDetailListener.onCourseDetailErr(result.code,result.message);
        }
    }

    public void destroy() {
        NetManager.getInstance().cancelAll(this);
    }
}
