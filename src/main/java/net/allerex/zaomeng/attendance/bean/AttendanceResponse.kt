/*
 * Extends BaseBean with a data field holding an AttendanceBean, which is null until set.
 */
package net.allerex.zaomeng.attendance.bean

import net.allerex.zaomeng.compoent_basic.bean.BaseBean

class AttendanceResponse : BaseBean() {

    var data: AttendanceBean? = null


}
