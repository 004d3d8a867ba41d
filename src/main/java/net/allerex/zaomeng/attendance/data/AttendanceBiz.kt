/*
 * Wraps AttendanceApi so callers pass a body and a ResultCallback instead of handling Observables.
 * Each method builds its Observable from the API proxy and passes it, along with this object and
 * the callback, to Network.request to run.
 */
package net.allerex.zaomeng.attendance.data

import com.google.gson.JsonObject

import net.allerex.zaomeng.attendance.bean.AttendancePublish
import net.allerex.zaomeng.attendance.bean.AttendanceResponse
import net.allerex.zaomeng.attendance.bean.CoursetableResponse
import net.allerex.zaomeng.compoent_basic.bean.BaseBean
import net.allerex.zaomeng.compoent_basic.data.network.Network
import net.allerex.zaomeng.compoent_basic.data.network.ResultCallback
import net.allerex.zaomeng.compoent_basic.data.network.RetrofitUtil

class AttendanceBiz {

    private val network: Network = Network()
    /**
     * The Retrofit proxy is created once per AttendanceBiz instance and reused by all four calls.
     */
    private val mAttendanceApi: AttendanceApi = RetrofitUtil.getRetrofit().create(AttendanceApi::class.java)

    fun getAttendanceList(body: JsonObject, callback: ResultCallback<AttendanceResponse>) {
        val observable = mAttendanceApi.getAttendanceList(body)
        network.request(observable, this, callback)
    }

    fun addAttendance(body: AttendancePublish, callback: ResultCallback<BaseBean>) {
        val observable = mAttendanceApi.addAttendance(body)
        network.request(observable, this, callback)
    }

    fun editAttendance(body: JsonObject, callback: ResultCallback<BaseBean>) {
        val observable = mAttendanceApi.editAttendance(body)
        network.request(observable, this, callback)
    }

    /**
     * teacherId defaults to 0; because it comes before callback, a caller who omits it must name
     * the callback, for example getCoursetable(callback = cb).
     */
    fun getCoursetable(teacherId: Int = 0, callback: ResultCallback<CoursetableResponse>) {
        val body = JsonObject()
        body.addProperty("teacherid", teacherId)
        // gid is fixed at 0 in every request built here, so only the teacher id varies between
        // calls.
        body.addProperty("gid", 0)
        val observable = mAttendanceApi.getCoursetable(body)
        network.request(observable, this, callback)
    }
}
