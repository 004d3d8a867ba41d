/*
 * Wraps a nullable list of LeaveBean entries in a BaseBean response; data is null until it is
 * assigned.
 */
package net.allerex.zaomeng.doctor.bean

import net.allerex.zaomeng.compoent_basic.bean.BaseBean

class LeaveListResponse:BaseBean(){
    var data:List<LeaveBean> ?=null
}
