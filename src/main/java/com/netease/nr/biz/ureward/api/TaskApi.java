/*
 * Builds the two task-reward requests: a plain GET for the task configuration, and a POST that
 * reports one finished task. The report body is a JSON object holding the task id, the current
 * time in milliseconds, a device value from SecruityInfo and a fixed device type. That JSON is
 * encrypted with CryptoUtils, Base64-encoded and URL-encoded into a single "data" form field.
 */
package com.netease.nr.biz.ureward.api;

import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.netease.mobsecurity.interfacejni.SecruityInfo;
import com.netease.newsreader.common.constants.ApiUrls;
import com.netease.newsreader.common.constants.UrlConfig;
import com.netease.newsreader.framework.http.NameValueHolder;
import com.netease.newsreader.support.request.util.RequestFactory;
import com.netease.newsreader.support.request.core.Request2;
import com.netease.newsreader.support.utils.encrypt.CryptoUtils;
import com.netease.nr.base.activity.BaseApplication;
import com.netease.nr.biz.pc.sync.Encrypt;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class TaskApi extends UrlConfig {
    public static final String CONFIG_URL = USER_CENTER_URL + "api/task/config";
    public static final String REPORT_URL = ApiUrls.UserApi.taskAccomplishUrl;

    public static Request2 getTaskConfigRequest() {
        return RequestFactory.get(
                CONFIG_URL,
                null
        );
    }

    public static Request2 buildTaskRequest(String taskID) {
        List<NameValueHolder> nameValueHolderList = new ArrayList<NameValueHolder>();

        // Stays null if any step below throws, which makes the method return null instead of a
        // request.
        String data = null;
        try {
            JsonObject jsObj = new JsonObject();

            jsObj.addProperty("taskId", taskID);
            jsObj.addProperty("time", System.currentTimeMillis());
            SecruityInfo secruityInfo = new SecruityInfo(BaseApplication.getInstance());
            String secInfo = secruityInfo.getSecInfo();
            // An empty or null device value is sent as an empty string, so the field is always
            // present.
            jsObj.addProperty("deviceId", TextUtils.isEmpty(secInfo) ? "" : secInfo);
            jsObj.addProperty("deviceType", 1);

            String params = jsObj.toString();

            byte[] tmp = CryptoUtils.encrypt(params.getBytes("UTF-8"), "REPLACE_ME_KEY16".getBytes("UTF-8"));
            data = Encrypt.getBase64Str(tmp);

            // The single-argument URLEncoder.encode uses the platform default charset.
            data = URLEncoder.encode(data);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Callers must handle null, which is returned when encoding failed or produced nothing.
        if (TextUtils.isEmpty(data)) {
            return null;
        }

        nameValueHolderList.add(new NameValueHolder(
                "data", data
        ));

        return RequestFactory.post(
                REPORT_URL,
                nameValueHolderList
        );
    }
}
