/*
 * Response wrapper whose nullable data list carries per-grade routine count entries.
 */
package net.allerex.zaomeng.morning.bean

import net.allerex.zaomeng.compoent_basic.bean.BaseBean

class GradeRoutineCountResponse : BaseBean() {

    var data:MutableList<GradeRoutineCountBean>? = null
}
