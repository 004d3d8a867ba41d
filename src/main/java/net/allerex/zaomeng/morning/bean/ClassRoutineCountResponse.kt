/*
 * Response wrapper whose nullable data list holds per-class routine counts.
 */
package net.allerex.zaomeng.morning.bean

import net.allerex.zaomeng.compoent_basic.bean.BaseBean

class ClassRoutineCountResponse : BaseBean() {

    var data:MutableList<ClassRoutineCountBean>? = null
}
