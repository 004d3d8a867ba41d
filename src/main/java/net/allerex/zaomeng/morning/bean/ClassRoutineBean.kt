/*
 * Holds one student's sign-in row for a class: sequence, sign-flag label, ID, name and a nullable
 * extra field.
 */
package net.allerex.zaomeng.morning.bean

/**
 * 今日入园数据，各班签到详情数据
 */
data class ClassRoutineBean(
        var bak5: String? = "",
        var sequence: String = "",
        var signFlagName: String = "",
        var stuId: String = "",
        var stuName: String = ""
        ){
    // 以学生ID作为唯一标识
    override fun hashCode(): Int {
        return stuId.hashCode()
    }

    override fun equals(other: Any?): Boolean {
        if (null == other) {
            return false
        }
        if (other === this) {
            return true
        }
        if (other is ClassRoutineBean) {
            // Only stuId is compared, so a set keeps one row per student even if names or flags
            // differ.
            return this.stuId == other.stuId
        }
        return false
    }
}
