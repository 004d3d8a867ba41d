/*
 * Declares the doctor module's three HTTP endpoints for Retrofit; each returns an RxJava
 * Observable of the parsed response, and DoctorBiz builds and calls the implementation.
 */
package net.allerex.zaomeng.doctor.data

import com.google.gson.JsonObject
import io.reactivex.Observable
import net.allerex.zaomeng.doctor.bean.DiseaseLeaveResponse
import net.allerex.zaomeng.doctor.bean.DiseaseTypeResponse
import net.allerex.zaomeng.doctor.bean.LeaveListResponse
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST

interface DoctorApi {

    @POST("person/app/sickLeave/list")
    fun getSickLeave(): Observable<LeaveListResponse>

    /**
     * The caller's JsonObject is serialized unchanged as the request body.
     */
    @POST("person/app/sickLeave/getDiseaseLeaveInfoList")
    fun getDiseaseLeaveInfoList(@Body body: JsonObject): Observable<DiseaseLeaveResponse>

    /**
     * This is the only GET here and takes no parameters.
     */
    @GET("person/disease/common/list")
    fun getDiseaseType(): Observable<DiseaseTypeResponse>
}
