/*
 * Groups a count, a flag and a type string with an optional list of DiseaseType entries, which may
 * be null.
 */
package net.allerex.zaomeng.doctor.bean

data class LeaveBean(
    var count: Int,
    var diseaseList: List<DiseaseType>?,
    var flag: Int,
    var type: String
)
