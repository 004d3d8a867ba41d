/*
 * Data class for one student's entry, with a nullable bak5 and a non-null sign flag, type, id and
 * name.
 */
package net.allerex.zaomeng.morning.bean

data class PublishChildParameter(
    var bak5: String?,
    var signFlag: Int,
    var signType: String,
    var stuId: String,
    var stuName: String
)
