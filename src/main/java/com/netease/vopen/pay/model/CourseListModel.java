/*
 * Loads pages of paid courses for one content type and reports them to a listener, keeping the
 * first page in a local database. getCourseList sends a GET request and stores its contentType and
 * cursor in a Bundle, and networkCallBack reads them back to decide how to handle the reply. A
 * successful first page (empty cursor) replaces the cached rows for that content type on a
 * background task. A failed first page starts an asynchronous read of that cache, and a non-empty
 * result is delivered through the success callback with an empty cursor. onDestroy drops the
 * listener so later replies are ignored.
 */
package com.netease.vopen.pay.model;

import android.os.Bundle;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.netease.cm.core.CoreContext;
import com.netease.cm.core.call.ResultCallback2;
import com.netease.cm.core.failure.Failure;
import com.netease.vopen.config.NetConstants;
import com.netease.vopen.db.DBCourseInfoHelper;
import com.netease.vopen.net.NetManager;
import com.netease.vopen.net.Result;
import com.netease.vopen.net.listener.OnNetCallBack;
import com.netease.vopen.pay.beans.PayCourseBean.CourseInfoBean;
import com.netease.vopen.utils.StringUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

public class CourseListModel implements OnNetCallBack {

  public interface PayCourseModelListener {
    void onCourseModelSu(List<CourseInfoBean> beanList, String cursor);

    void onCourseModelErr(int code, String msg);
  }

  private PayCourseModelListener mListener;

  private static final int LOAD_COURSES = 101;
  public CourseListModel(PayCourseModelListener listener) {
    mListener = listener;
  }

  public void onDestroy() {
    if (mListener != null) {
      mListener = null;
    }
  }

  /**
   * A null or empty cursor asks for the first page and is sent as an empty parameter. The page
   * size is fixed at 20.
   */
  public void getCourseList(final int contentType, String cursor) {
    Map<String,String> map = new HashMap<>();
    map.put("contentType", String.valueOf(contentType));
    if (TextUtils.isEmpty(cursor)) {
      map.put("cursor", "");
    } else {
      map.put("cursor", cursor);
    }
    map.put("pagesize", String.valueOf(20));
    Bundle bundle = new Bundle();
    bundle.putInt("contentType", contentType);
    // The raw cursor, possibly null, is kept so the reply can tell whether it answered a
    // first-page request.
    bundle.putString("cursor", cursor);
    String url = StringUtil.appendUrl(NetConstants.URL_PAY_COURES_LIST, map);
    NetManager.getInstance().requestGetNetworkData(this, LOAD_COURSES, bundle, url, null);
  }

  @Override
  public void onCancelled(int requestCode) {

  }

  @Override
  public void onPreExecute(int requestCode) {

  }

  @Override
  public void networkCallBack(int requestCode, Bundle requestBundle, Result result) {
    if (requestCode == LOAD_COURSES) {
      final int contentType = requestBundle.getInt("contentType");
      String cursor = requestBundle.getString("cursor");
      if (result.code == 200) {
        List<CourseInfoBean> beanList = result.getBeanList(
            new TypeToken<List<CourseInfoBean>>() { }.getType());

        if (mListener != null) {
          mListener.onCourseModelSu(beanList, result.getCursor());
        }

        // Runs after the listener has the data, and only first-page results reach the cache. Later
        // pages are never stored.
        saveFirstPage_Async(cursor, contentType, beanList);
      } else {
        // Only a failed first page falls back to the cache. For later pages, the error alone is
        // reported. On a first-page failure the listener can receive both the error and the cached
        // list.
        if (TextUtils.isEmpty(cursor)) {
          queryList_Async(contentType);
        }

        if (mListener != null) {
          mListener.onCourseModelErr(result.code, result.message);
        }
      }
    }
  }

  private void saveFirstPage_Async(String cursor, final int contentType,
      final List<CourseInfoBean> courses) {
    if (TextUtils.isEmpty(cursor)) {
      Runnable run = new Runnable() {
        @Override
        public void run() {
          // Deletes before inserting so old rows of this content type do not mix with the new
          // first page.
          DBCourseInfoHelper.getInstance().delete(String.valueOf(contentType));
          DBCourseInfoHelper.getInstance().batchInsertData(courses);
        }
      };
      CoreContext.executor().runTask(run).start();
    }
  }

  private void queryList_Async(final int contentType) {
    Callable<List<CourseInfoBean>> callable = new Callable<List<CourseInfoBean>>() {
      @Override
      public List<CourseInfoBean> call() throws Exception {
        return DBCourseInfoHelper.getInstance().queryList(String.valueOf(contentType));
      }
    };
    CoreContext.executor().callTask(callable).enqueue(new ResultCallback2<List<CourseInfoBean>>() {
      @Override
      public void onSuccess(List<CourseInfoBean> courseInfoBeen) {
        // A null or empty cache is not reported, which leaves only the error callback.
        if (courseInfoBeen != null && courseInfoBeen.size() != 0
            && mListener != null) {
          mListener.onCourseModelSu(courseInfoBeen, "");
        }
      }

      @Override
      public void onFailure(Failure f) {

      }
    });
  }
}
