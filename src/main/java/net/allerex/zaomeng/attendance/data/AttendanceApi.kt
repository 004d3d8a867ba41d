/*
 * Declares the Retrofit endpoints for attendance records and course tables. Each method sends its
 * argument as the request body and returns an RxJava Observable of the parsed response, which
 * AttendanceBiz hands to its network helper.
 */
package net.allerex.zaomeng.attendance.data

import com.google.gson.JsonObject

import io.reactivex.Observable

import net.allerex.zaomeng.attendance.bean.AttendancePublish
import net.allerex.zaomeng.attendance.bean.AttendanceResponse
import net.allerex.zaomeng.attendance.bean.CoursetableResponse
import net.allerex.zaomeng.compoent_basic.bean.BaseBean

import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.PUT

interface AttendanceApi {

    @POST("person/app/attendance/list/param")
    fun getAttendanceList(@Body body: JsonObject): Observable<AttendanceResponse>

    @POST("person/app/attendance/add")
    fun addAttendance(@Body body:AttendancePublish):Observable<BaseBean>

    /**
     * Editing is sent with PUT, while the other three calls use POST.
     */
    @PUT("person/app/attendance/edit")
    fun editAttendance(@Body body:JsonObject):Observable<BaseBean>

    @POST("school/app/coursetable/getCoursetableByGid")
    fun getCoursetable(@Body body:JsonObject):Observable<CoursetableResponse>
}
