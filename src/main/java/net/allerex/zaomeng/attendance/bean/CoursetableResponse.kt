/*
 * Response type built on BaseBean; its data holds the timetable payload and stays null until set.
 */
package net.allerex.zaomeng.attendance.bean

import net.allerex.zaomeng.compoent_basic.bean.BaseBean

class CoursetableResponse : BaseBean() {
    var data:CoursetableBean ?= null
}
