/*
 * Response wrapper whose nullable data list carries per-student sign-in rows.
 */
package net.allerex.zaomeng.morning.bean

import net.allerex.zaomeng.compoent_basic.bean.BaseBean

class ClassRoutineResponse : BaseBean() {
    var data: MutableList<ClassRoutineBean>? = null
}
