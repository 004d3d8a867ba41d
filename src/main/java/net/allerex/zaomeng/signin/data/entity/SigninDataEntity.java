/*
 * Holds the attendance summary for one sign-in config: its id, name, period and time range, counts
 * of signed and unsigned people, their id lists and their user details. Accessors only get and set
 * fields and validate nothing, so signInNum is not kept equal to the size of signInIds or
 * signInUsers. The list getters return the stored lists themselves, so changes made through them
 * alter this entity.
 */
package net.allerex.zaomeng.signin.data.entity;

import java.util.List;

import net.allerex.zaomeng.compoent_basic.bean.BaseBean;

public class SigninDataEntity extends BaseBean{
    private int configId;//考勤配置Id
    private String configName;//考勤配置名称
    /**
     * Stored as free text; no accessor parses it.
     */
    private String period;
    /**
     * A String rather than a boolean or int, so callers must compare its text value.
     */
    private String signCardFlag;
    private int signInNum;//已签到人数
    private String signTimeRange;//考勤时间范围
    private int unSignInNum;//未签到人数
    private List<Integer> signInIds;//已签到人id
    /**
     * Ids of people not yet signed in, the counterpart of signInIds.
     */
    private List<Integer> unSignInIds;
    private List<SigninUserEntity> signInUsers;//已签到人的人员信息
    /**
     * User details for the unsigned ids, filled independently of unSignInNum.
     */
    private List<SigninUserEntity> unSignInUsers;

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

    public String getPeriod() {
        return period;
    }

    public void setPeriod(String period) {
        this.period = period;
    }

    public String getSignCardFlag() {
        return signCardFlag;
    }

    public void setSignCardFlag(String signCardFlag) {
        this.signCardFlag = signCardFlag;
    }

    public int getSignInNum() {
        return signInNum;
    }

    public void setSignInNum(int signInNum) {
        this.signInNum = signInNum;
    }

    public String getSignTimeRange() {
        return signTimeRange;
    }

    public void setSignTimeRange(String signTimeRange) {
        this.signTimeRange = signTimeRange;
    }

    public int getUnSignInNum() {
        return unSignInNum;
    }

    public void setUnSignInNum(int unSignInNum) {
        this.unSignInNum = unSignInNum;
    }

    public List<Integer> getSignInIds() {
        return signInIds;
    }

    public void setSignInIds(List<Integer> signInIds) {
        this.signInIds = signInIds;
    }

    public List<Integer> getUnSignInIds() {
        return unSignInIds;
    }

    public void setUnSignInIds(List<Integer> unSignInIds) {
        this.unSignInIds = unSignInIds;
    }

    public List<SigninUserEntity> getSignInUsers() {
        return signInUsers;
    }

    public void setSignInUsers(List<SigninUserEntity> signInUsers) {
        this.signInUsers = signInUsers;
    }

    public List<SigninUserEntity> getUnSignInUsers() {
        return unSignInUsers;
    }

    public void setUnSignInUsers(List<SigninUserEntity> unSignInUsers) {
        this.unSignInUsers = unSignInUsers;
    }
}
