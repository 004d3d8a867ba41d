package net.allerex.zaomeng.morning.bean

/**
 * 今日入园(晨检、离园)数据实体类，各年级配置数据
 */
data class GradeRoutineCountBean(
    var gid: Int,
    var gradeName: String,
    var leaderName: String,
    var routineCards: MutableList<RoutineCard>
)
