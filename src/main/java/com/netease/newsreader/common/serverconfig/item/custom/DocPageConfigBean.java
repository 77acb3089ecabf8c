/*
 * Holds a doc page config with a version and a required app version. getPageConfigBean loads one
 * from an asset. It opens the asset by path through the application context's AssetManager, joins
 * its lines into one string and passes that string to GsonUtils.fromJson2 to parse into this
 * class.
 */
package com.netease.newsreader.common.serverconfig.item.custom;

import android.content.res.AssetManager;

import com.netease.cm.core.CoreContext;
import com.netease.newsreader.framework.network.GsonUtils;
import com.netease.newsreader.support.IdInterface.IGsonBean;
import com.netease.newsreader.support.IdInterface.IPatchBean;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class DocPageConfigBean implements IGsonBean, IPatchBean {

    static final long serialVersionUID = 1120422019621133686L;

    public String requiredAppVersion;
    public String version;

    public String getRequiredAppVersion() {
        return requiredAppVersion;
    }

    public void setRequiredAppVersion(String requiredAppVersion) {
        this.requiredAppVersion = requiredAppVersion;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    /**
     * 读取 assets 中 path 对应的 JSON 文件并解析，读取失败时按空串解析
     */
    public static DocPageConfigBean getPageConfigBean(String path) {
        AssetManager manager = CoreContext.getContext().getAssets();
        BufferedReader inputStreamReader = null;
        // Stays empty unless the whole file is read, because it is assigned only after the loop
        // finishes.
        String result = "";
        try {
            InputStream inputStream = manager.open(path);
            inputStreamReader = new BufferedReader(new InputStreamReader(inputStream));
            StringBuilder stringBuilder = new StringBuilder();
            String line = "";
            // readLine strips line terminators, so the lines are joined with no separator between
            // them.
            while ((line = inputStreamReader.readLine()) != null) {
                stringBuilder.append(line);
            }
            result = stringBuilder.toString();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                // Null when manager.open failed, in which case there is nothing to close. Closing
                // the BufferedReader also closes the asset stream it wraps.
                if (inputStreamReader != null) {
                    inputStreamReader.close();
                }
            } catch (IOException e) {
                ;
            }
        }

        return GsonUtils.fromJson2(result, DocPageConfigBean.class);
    }

}
