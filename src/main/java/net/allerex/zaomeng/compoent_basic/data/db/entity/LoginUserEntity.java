/*
 * Holds the logged-in user from the login response as a single ObjectBox row keyed by the server's
 * id. Besides profile values it stores the session token, the school and semester, grade data and
 * the key pair for OSS uploads, all as columns. The two role lists are not columns. They exist
 * only on the object built from the login response, and any copy read from the box has them null
 * until they are filled again.
 */
package net.allerex.zaomeng.compoent_basic.data.db.entity;

import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;
import io.objectbox.annotation.Transient;
import java.util.List;

/**
 * 当前登录用户（登录接口返回的 data）
 */
@Entity
public class LoginUserEntity {
    /**
     * The server's id is kept as the row id, so a put replaces the stored row of the same id.
     */
    @Id(assignable = true)
    public long id;
    /**
     * Stored as an ordinary column, so putting a newer login for the same id replaces the token
     * along with every other field.
     */
    private String token;
    private String userType;
    /**
     * 身份：T 老师，P 家长/学生，M 管理者
     */
    private String roleType;
    private String loginName;
    private String shoolName;
    /**
     * 有多个身份
     */
    private boolean isMuilty;
    /**
     * An int that reads 0 when unset; nothing in this class gives 0 or any other status a meaning.
     */
    private int status;
    /**
     * 学校 id
     */
    private int sid;
    /**
     * A plain int column, not linked to a SemesterEntity row; matching the two is left to the
     * reader.
     */
    private int semesterId;
    /**
     * 1 为家长
     */
    private int isFamily;
    private int classId;
    private String className;
    private String picUrl;
    private String nickName;
    private String shortNum;
    private String phone;
    /**
     * A single grade id as a String, separate from gradeIds, which holds several ids joined by
     * commas.
     */
    private String gradeId;
    private int masterId;
    private String masterName;
    /**
     * OSS 上传的密钥
     */
    private String accessKeyId;
    /**
     * Kept in the same row as accessKeyId, so removing or replacing the user row drops both keys
     * together.
     */
    private String accessKeySecret;
    /**
     * 年级组长
     */
    private boolean isGradeLeader;
    /**
     * 所管年级的 id，以逗号分隔
     */
    private String gradeIds;
    /**
     * Sent at log-in; LoginUserSer keeps them as RoleTypeEntity rows and fills them again on get().
     */
    @Transient
    private List<Integer> roleId;
    /**
     * As with roleId, a user read back from the box has null here, not an empty list, so check for
     * null before looping.
     */
    @Transient
    private List<String> subRoleType;

    public long getId() {
        return id;
    }

    /**
     * Because the id is assignable, the value set here before a put picks the row that gets
     * replaced; an id of 0 lets the box assign a new one instead.
     */
    public void setId(long id) {
        this.id = id;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getUserType() {
        return userType;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

    public String getRoleType() {
        return roleType;
    }

    public void setRoleType(String roleType) {
        this.roleType = roleType;
    }

    public String getLoginName() {
        return loginName;
    }

    public void setLoginName(String loginName) {
        this.loginName = loginName;
    }

    public String getShoolName() {
        return shoolName;
    }

    public void setShoolName(String shoolName) {
        this.shoolName = shoolName;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getSid() {
        return sid;
    }

    public void setSid(int sid) {
        this.sid = sid;
    }

    public int getSemesterId() {
        return semesterId;
    }

    public void setSemesterId(int semesterId) {
        this.semesterId = semesterId;
    }

    /**
     * Returns the raw int; per the field's comment only 1 marks a family account, and an unset
     * field reads 0.
     */
    public int getIsFamily() {
        return isFamily;
    }

    public void setIsFamily(int isFamily) {
        this.isFamily = isFamily;
    }

    public int getClassId() {
        return classId;
    }

    public void setClassId(int classId) {
        this.classId = classId;
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getShortNum() {
        return shortNum;
    }

    public void setShortNum(String shortNum) {
        this.shortNum = shortNum;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getGradeId() {
        return gradeId;
    }

    public void setGradeId(String gradeId) {
        this.gradeId = gradeId;
    }

    public int getMasterId() {
        return masterId;
    }

    public void setMasterId(int masterId) {
        this.masterId = masterId;
    }

    public String getMasterName() {
        return masterName;
    }

    public void setMasterName(String masterName) {
        this.masterName = masterName;
    }

    public String getAccessKeyId() {
        return accessKeyId;
    }

    public void setAccessKeyId(String accessKeyId) {
        this.accessKeyId = accessKeyId;
    }

    public String getAccessKeySecret() {
        return accessKeySecret;
    }

    public void setAccessKeySecret(String accessKeySecret) {
        this.accessKeySecret = accessKeySecret;
    }

    public String getGradeIds() {
        return gradeIds;
    }

    public void setGradeIds(String gradeIds) {
        this.gradeIds = gradeIds;
    }

    public boolean isMuilty() {
        return isMuilty;
    }

    public void setMuilty(boolean muilty) {
        isMuilty = muilty;
    }

    public boolean isGradeLeader() {
        return isGradeLeader;
    }

    public void setGradeLeader(boolean gradeLeader) {
        isGradeLeader = gradeLeader;
    }

    /**
     * Returns the stored list itself, not a copy, so changes made through it show up on this user.
     */
    public List<Integer> getRoleId() {
        return roleId;
    }

    public void setRoleId(List<Integer> roleId) {
        this.roleId = roleId;
    }

    public List<String> getSubRoleType() {
        return subRoleType;
    }

    public void setSubRoleType(List<String> subRoleType) {
        this.subRoleType = subRoleType;
    }
}
