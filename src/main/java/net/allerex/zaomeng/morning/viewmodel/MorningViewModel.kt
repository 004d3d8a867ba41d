/*
 * Keeps the latest class morning-check summary in a single LiveData. Both fetch methods send their
 * request through MorningBiz with this ViewModel as the callback, so they write into the same
 * mLiveData. If both are called, the reply that arrives last sets the value.
 */
package net.allerex.zaomeng.morning.viewmodel

import android.arch.lifecycle.MutableLiveData
import android.arch.lifecycle.ViewModel

import com.google.gson.JsonObject

import net.allerex.zaomeng.compoent_basic.data.network.ResultCallback
import net.allerex.zaomeng.morning.bean.ClassRoutineCountResponse
import net.allerex.zaomeng.morning.data.MorningBiz

/**
 * 晨检管理 ViewModel
 */
class MorningViewModel : ViewModel(), ResultCallback<ClassRoutineCountResponse> {

    private val mLiveData = MutableLiveData<ClassRoutineCountResponse>()

    private val biz = MorningBiz()

    override fun onSuccess(result: ClassRoutineCountResponse) {
        mLiveData.value = result
    }

    override fun onError(errorInfo: String) {
        // A failure sets the value to null, so observers must treat null as an error. The
        // errorInfo text is dropped.
        mLiveData.value = null
    }

    fun getLiveDate(): MutableLiveData<ClassRoutineCountResponse> {
        return mLiveData
    }

    /**
     * 获取汇总数据
     *  @param parameter 参数
     */
    fun getClassRoutineCount(parameter: JsonObject) {
        biz.getRoutineClassCount(parameter, this)
    }

    /**
     * 我的班级汇总
     */
    fun getMyClassRoutineCount(parameter: JsonObject) {
        biz.getMyClassRoutineCount(parameter, this)
    }

}
