/*
 * Data class pairing one sign type with a list of per-student entries to publish.
 */
package net.allerex.zaomeng.morning.bean

data class MorningPublishParameter(
    var signType: String,
    var routineCardVos: List<PublishChildParameter>
)
