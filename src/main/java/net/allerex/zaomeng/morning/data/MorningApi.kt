package net.allerex.zaomeng.morning.data

import com.google.gson.JsonObject

import io.reactivex.Observable

import net.allerex.zaomeng.compoent_basic.bean.BaseBean
import net.allerex.zaomeng.morning.bean.ClassRoutineCountResponse
import net.allerex.zaomeng.morning.bean.ClassRoutineResponse
import net.allerex.zaomeng.morning.bean.GradeRoutineCountResponse
import net.allerex.zaomeng.morning.bean.MorningParameter
import net.allerex.zaomeng.morning.bean.MorningPublishParameter

import retrofit2.http.Body
import retrofit2.http.POST

/**
 * 晨间检查相关
 */
interface MorningApi {

    /**
     * 获取全校年级晨检统计
     */
    @POST("person/app/routineCard/getRoutineGradeCount")
    fun getRoutineGradeCount(@Body body: JsonObject): Observable<GradeRoutineCountResponse>

    /**
     * 获取全校班级晨检统计
     */
    @POST("person/app/routineCard/getRoutineClassCount")
    fun getRoutineClassCount(@Body body: JsonObject): Observable<ClassRoutineCountResponse>

    /**
     * 获取我的班级晨检统计信息
     */
    @POST("person/app/routineCard/getMyClassRoutineCount")
    fun getMyClassRoutineCount(@Body body: JsonObject): Observable<ClassRoutineCountResponse>

    /**
     * 个人获班级晨检数据
     */
    @POST("person/app/routineCard/getRoutineCards")
    fun getRoutineCards(@Body parameter: MorningParameter): Observable<ClassRoutineResponse>

    /**
     * 添加晨检
     */
    @POST("person/app/routineCard/addRoutineCards")
    fun addRoutineCards(@Body body: MorningPublishParameter): Observable<BaseBean>
}
