/*
 * Decides once per process whether the default document template is used. It compares the version
 * in the bundled "doc_template/config.json" with the newest version stored in CommonConfigDefault.
 * If the config can't be read, the default template stays in use.
 */
package com.netease.newsreader.newarch.news.detailpage.model;

import android.text.TextUtils;

import com.netease.cm.core.log.NTLog;
import com.netease.newsreader.common.newsconfig.CommonConfigDefault;
import com.netease.newsreader.common.serverconfig.item.custom.DocPageConfigBean;
import com.netease.newsreader.newarch.news.detailpage.DetailPageUtils;

public class DocTemplateConfig {
    /**
     * True unless checkTemplateVersion, run once in the constructor, finds a config and computes
     * otherwise.
     */
    private boolean useDefaultTemplate = true;
    private static DocTemplateConfig instance;

    private DocTemplateConfig() {
        checkTemplateVersion();
    }

    public static synchronized DocTemplateConfig getInstance() {
        if (instance == null) {
            instance = new DocTemplateConfig();
        }
        return instance;
    }

    private void checkTemplateVersion() {
        DocPageConfigBean configBean = DocPageConfigBean.getPageConfigBean("doc_template/config.json");
        if (configBean != null) {
            String newTemplateVersion = configBean.getVersion();
            // The bundled version is always stored as the default version, whatever the stored new
            // version is.
            CommonConfigDefault.setKeyDocDefaultTemplateVersion(newTemplateVersion);
            String localVersion = CommonConfigDefault.getKeyDocNewTemplateVersion();
            // The stored new version is only set when none exists yet or when
            // isVersionNewer(local, bundled) holds.
            if (TextUtils.isEmpty(localVersion) || DetailPageUtils.isVersionNewer(localVersion, newTemplateVersion)) {
                CommonConfigDefault.setKeyDocNewTemplateVersion(newTemplateVersion);
            }
            // Compatibility is checked against the stored new version as it stands after the
            // possible update above.
            useDefaultTemplate = DetailPageUtils.isVersionCompatible(configBean.getVersion(), CommonConfigDefault.getKeyDocNewTemplateVersion());
            NTLog.i("NewspageVersion", "localVersion" + newTemplateVersion + "newTemplateVersion" + localVersion + " useDefaultTemplate:" + useDefaultTemplate);
        }
    }

    public boolean getUseDefaultTemplate() {
        return useDefaultTemplate;
    }
}
