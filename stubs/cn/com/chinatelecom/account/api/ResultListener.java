// Stand-in for China Telecom one-key login SDK interface cn.com.chinatelecom.account.api.ResultListener.
package cn.com.chinatelecom.account.api;

public interface ResultListener {
    void onResult(String result);
}
