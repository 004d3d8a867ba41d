/*
 * Describes a disease category by name, color, count and id; every field defaults to empty or
 * zero.
 */
package net.allerex.zaomeng.doctor.bean

data class DiseaseType(
    var color: String = "",
    var name: String = "",
    var count: Int = 0,
    var id: Int = 0
)
