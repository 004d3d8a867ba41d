package net.allerex.zaomeng.compoent_basic.update;

import java.io.Serializable;

/**
 * 最新版本信息（检查更新接口的 data）
 */
public class UpdateEntity implements Serializable {
    private int versionCode;
    private String versionName;
    /**
     * 更新说明
     */
    private String content;
    private String appUrl;
    /**
     * 1 为强制更新
     */
    private int forced;

    public int getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getAppUrl() {
        return appUrl;
    }

    public void setAppUrl(String appUrl) {
        this.appUrl = appUrl;
    }

    public int getForced() {
        return forced;
    }

    public void setForced(int forced) {
        this.forced = forced;
    }
}
