package net.allerex.zaomeng.signin.data.entity;

import java.io.Serializable;

/**
 * One sign-in slot of one person on one day: the config, its time range and whether it is signed.
 */
public class SigninRecordEntity implements Serializable {
    private int configId;//考勤配置Id
    private String configName;//考勤配置名称
    private String signCardFlag;//考勤类型 0 考勤 1 会议 2 食堂 3 值日
    private String signTimeRange;//考勤时间范围 HH:mm-HH:mm
    private String period;//考勤周期, 星期数字 1-7, 如 "1,2,3,4,5"
    private String searchDate;//记录日期 yyyy-MM-dd
    /**
     * 0 can sign now, 1 signed, 2 can sign retroactively, 3 signed by hand.
     */
    private int signFlag;
    private String signTime;//签到时间, 毫秒
    private String temperature;//体温
    private String photoPath;//签到照片

    public SigninRecordEntity() {
    }

    public int getConfigId() {
        return configId;
    }

    public void setConfigId(int configId) {
        this.configId = configId;
    }

    public String getConfigName() {
        return configName;
    }

    public void setConfigName(String configName) {
        this.configName = configName;
    }

    public String getSignCardFlag() {
        return signCardFlag;
    }

    public void setSignCardFlag(String signCardFlag) {
        this.signCardFlag = signCardFlag;
    }

    public String getSignTimeRange() {
        return signTimeRange;
    }

    public void setSignTimeRange(String signTimeRange) {
        this.signTimeRange = signTimeRange;
    }

    public String getPeriod() {
        return period;
    }

    public void setPeriod(String period) {
        this.period = period;
    }

    public String getSearchDate() {
        return searchDate;
    }

    public void setSearchDate(String searchDate) {
        this.searchDate = searchDate;
    }

    public int getSignFlag() {
        return signFlag;
    }

    public void setSignFlag(int signFlag) {
        this.signFlag = signFlag;
    }

    public String getSignTime() {
        return signTime;
    }

    public void setSignTime(String signTime) {
        this.signTime = signTime;
    }

    public String getTemperature() {
        return temperature;
    }

    public void setTemperature(String temperature) {
        this.temperature = temperature;
    }

    public String getPhotoPath() {
        return photoPath;
    }

    public void setPhotoPath(String photoPath) {
        this.photoPath = photoPath;
    }
}
