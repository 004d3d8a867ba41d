/*
 * Wraps each morning-check endpoint in a method that takes a callback instead of returning an
 * Observable. Each method gets the request Observable from the Retrofit-built MorningApi proxy,
 * then passes that Observable, this MorningBiz instance and the caller's ResultCallback to
 * Network.request. The three count queries take a raw JsonObject body, and the card query and the
 * add call take typed parameter objects.
 */
package net.allerex.zaomeng.morning.data

import com.google.gson.JsonObject

import net.allerex.zaomeng.compoent_basic.bean.BaseBean
import net.allerex.zaomeng.compoent_basic.data.network.Network
import net.allerex.zaomeng.compoent_basic.data.network.ResultCallback
import net.allerex.zaomeng.compoent_basic.data.network.RetrofitUtil
import net.allerex.zaomeng.morning.bean.ClassRoutineCountResponse
import net.allerex.zaomeng.morning.bean.ClassRoutineResponse
import net.allerex.zaomeng.morning.bean.GradeRoutineCountResponse
import net.allerex.zaomeng.morning.bean.MorningParameter
import net.allerex.zaomeng.morning.bean.MorningPublishParameter

/**
 * 晨检网络访问相关
 */
class MorningBiz {

    private val network = Network()

    /**
     * Built once per MorningBiz instance from the Retrofit object that RetrofitUtil returns. Each
     * method below only asks it for an Observable.
     */
    private val morningApi = RetrofitUtil.getRetrofit().create(MorningApi::class.java)

    /**
     * 获取全校年级晨检统计
     */
    fun getRoutineGradeCount(body: JsonObject, callback: ResultCallback<GradeRoutineCountResponse>) {
        network.request(morningApi.getRoutineGradeCount(body), this, callback)
    }

    /**
     * 获取全校班级晨检统计
     */
    fun getRoutineClassCount(body: JsonObject, callback: ResultCallback<ClassRoutineCountResponse>) {
        network.request(morningApi.getRoutineClassCount(body), this, callback)
    }

    /**
     * 获取我的班级晨检统计信息
     */
    fun getMyClassRoutineCount(body: JsonObject, callback: ResultCallback<ClassRoutineCountResponse>) {
        // This returns the same response type as getRoutineClassCount, so one ResultCallback can
        // serve both.
        network.request(morningApi.getMyClassRoutineCount(body), this, callback)
    }

    /**
     * 个人获班级晨检数据
     */
    fun getRoutineCards(parameter: MorningParameter, callback: ResultCallback<ClassRoutineResponse>) {
        network.request(morningApi.getRoutineCards(parameter), this, callback)
    }

    /**
     * 添加晨检
     */
    fun addRoutineCards(body: MorningPublishParameter, callback: ResultCallback<BaseBean>) {
        network.request(morningApi.addRoutineCards(body), this, callback)
    }

}
