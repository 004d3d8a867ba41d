/*
 * Data class holding normal and abnormal counts for one type; every field has a default, so it can
 * be built without arguments.
 */
package net.allerex.zaomeng.morning.bean

data class RoutineCard(
    var abnormalCount: Int = 0,
    var normalCount: Int = 0,
    var typeId: Int = 0,
    var timeQuantum: String = "",
    var typeName: String = ""
)
