package net.allerex.zaomeng.morning.bean

/**
 * 今日入园(晨检、离园)数据实体类，各班级详情数据
 */
data class ClassRoutineCountBean(
    var classId: Int,
    var personCont: Int,
    var className: String,
    var routineCards: MutableList<RoutineCard>
)
