/*
 * Exposes DoctorApi's endpoints as callback-based calls: each method builds the endpoint's
 * Observable and hands it, with this instance and the caller's ResultCallback, to a Network
 * helper.
 */
package net.allerex.zaomeng.doctor.data

import com.google.gson.JsonObject
import net.allerex.zaomeng.compoent_basic.data.network.Network
import net.allerex.zaomeng.compoent_basic.data.network.ResultCallback
import net.allerex.zaomeng.compoent_basic.data.network.RetrofitUtil
import net.allerex.zaomeng.doctor.bean.DiseaseLeaveResponse
import net.allerex.zaomeng.doctor.bean.DiseaseTypeResponse
import net.allerex.zaomeng.doctor.bean.LeaveListResponse

class DoctorBiz() {
    private val network: Network = Network()

    /**
     * Retrofit generates the implementation from DoctorApi's annotations; it is created once per
     * DoctorBiz, alongside its own Network.
     */
    private val doctorApi: DoctorApi = RetrofitUtil.getRetrofit().create(DoctorApi::class.java)

    fun getSickLeave(callback: ResultCallback<LeaveListResponse>) {
        network.request(doctorApi.getSickLeave(), this, callback)
    }

    fun getDiseaseLeaveInfoList(body: JsonObject, callback: ResultCallback<DiseaseLeaveResponse>) {
        // The body is forwarded as given, with no fields added or checked here.
        network.request(doctorApi.getDiseaseLeaveInfoList(body), this, callback)
    }

    fun getDiseaseType(callback: ResultCallback<DiseaseTypeResponse>) {
        network.request(doctorApi.getDiseaseType(), this, callback)
    }
}
