/*
 * Creates and caches one login template per supported platform key, and maps each template class
 * back to its key. A template is built on its first request and reused for every later request
 * with the same key, so any state it keeps carries over between logins.
 */
package com.netease.newsreader.support.sns.login.factory;

import com.netease.newsreader.support.sns.login.platform.LoginSnsTemplate;
import com.netease.newsreader.support.sns.login.platform.qq.QQLoginSns;
import com.netease.newsreader.support.sns.login.platform.sina.SinaLoginSns;
import com.netease.newsreader.support.sns.login.platform.wx.WXLoginSns;
import com.netease.newsreader.support.sns.login.platform.xm.XMLoginSns;

import java.util.HashMap;
import java.util.Map;

/**
 * ILoginSnsFactory默认的实现
 */
public class DefaultLoginSnsFactory implements LoginSnsFactory {

    /**
     * Keyed by type string and guarded by its own monitor in getTemplate, so concurrent first
     * requests for one type build a single template.
     */
    private Map<String, LoginSnsTemplate> templates = new HashMap<>();

    /**
     * Created eagerly; SnsLoginManager falls back to it when no factory class is configured.
     */
    public static DefaultLoginSnsFactory instance = new DefaultLoginSnsFactory();

    private DefaultLoginSnsFactory() {
    }

    @Override
    public LoginSnsTemplate getTemplate(String type) {
        synchronized (templates){
            LoginSnsTemplate template = templates.get(type);
            if(template == null){
                if("xiaomi".equals(type)){
                    template = new XMLoginSns();
                }else if("qq".equals(type)){
                    template = new QQLoginSns();
                }else if("weixin".equals(type)){
                    template = new WXLoginSns();
                }else if("sina".equals(type)){
                    template = new SinaLoginSns();
                }
                if(template == null){
                    // Any key outside the four listed, including null, throws here rather than
                    // returning null.
                    throw new IllegalStateException("Not Support!");
                }
                templates.put(type, template);
            }
            return template;
        }
    }

    @Override
    public String getKey(Class<? extends LoginSnsTemplate> cls) {
        // Compares exact classes, so a subclass of a listed template is not matched and ends in
        // the exception.
        if(cls == XMLoginSns.class){
            return "xiaomi";
        }
        if(cls == WXLoginSns.class){
            return "weixin";
        }
        if(cls == QQLoginSns.class){
            return "qq";
        }
        if(cls == SinaLoginSns.class){
            return "sina";
        }
        throw new IllegalStateException("Not Support!");
    }
}
