/*
 * Collects the schedule and sign-in requests for teachers and students in one model. Each method
 * builds a call on a ChooseApi proxy made from RetrofitUtil's Retrofit instance. It passes that
 * call to one shared Network instance, together with the method's own name as a label string and
 * the caller's ResultCallback. Both fields are created only in the constructor, so every method
 * relies on it having run first. Results reach callers only through the callbacks, typed by the
 * response class.
 */
package net.allerex.zaomeng.component_web.module.choosecourse.model;

import android.content.Context;

import com.google.gson.JsonObject;

import net.allerex.zaomeng.compoent_basic.bean.BaseBean;
import net.allerex.zaomeng.compoent_basic.data.network.Network;
import net.allerex.zaomeng.compoent_basic.data.network.ResultCallback;
import net.allerex.zaomeng.compoent_basic.data.network.RetrofitUtil;
import net.allerex.zaomeng.component_web.module.data.ChooseApi;
import net.allerex.zaomeng.component_web.module.data.param.AddSiginParam;
import net.allerex.zaomeng.component_web.module.data.param.GetHistroySignParam;
import net.allerex.zaomeng.component_web.module.data.response.ScheduleResponse;
import net.allerex.zaomeng.component_web.module.data.response.SiginTeacherDataResponse;
import net.allerex.zaomeng.component_web.module.data.response.SigninResponse;
import net.allerex.zaomeng.component_web.module.data.response.SigninStudentResponse;

public class SigninModel {



    /**
     * context
     */
    private Context context;

    /**
     * 网络请求
     */
    private Network network;

    private ChooseApi chooseApi;

    public SigninModel(Context context){
        this.context=context;
        network = new Network();
        chooseApi = RetrofitUtil.getRetrofit().create(ChooseApi.class);

    }
    public void getSchulde(ResultCallback<ScheduleResponse> c){
        network.request(chooseApi.getSchedule(),"getSchulde",c);
    }
    /**
     * Teacher history takes a raw JsonObject, while getStuRecord and getStudents take the typed
     * GetHistroySignParam. Both history calls report through SigninResponse.
     */
    public void getTeacherRecord( JsonObject jsonObject, ResultCallback<SigninResponse> c) {
        network.request(chooseApi.getTeacherHistory(jsonObject),"getTeacherRecord",c);


    }

    public void getStuRecord(GetHistroySignParam data, ResultCallback<SigninResponse> c) {
        network.request(chooseApi.getSiginHistory(data),"getStuRecord",c);

    }

    public void getStuMyAttr(JsonObject obj,ResultCallback<SigninResponse> c) {
      network.request(chooseApi.getStuSelf(obj),"getStuMyAttr",c);
    }

    public void getTeacherSiginInfo(ResultCallback<SiginTeacherDataResponse> c) {
        network.request(chooseApi.getTeacherSiginInfo(),"getTeacherSiginInfo",c);

    }


    /**
     * Both write calls, teacherSignin and publishStuSignin, answer with a plain BaseBean rather
     * than a data response. Callers get no record list back from them.
     */
    public void teacherSignin(JsonObject jsonObject, ResultCallback<BaseBean> c) {
        network.request(chooseApi.addTeacherSignin(jsonObject),"teacherSignin",c);
    }

    /**
     * Uses the same GetHistroySignParam type as getStuRecord but answers with
     * SigninStudentResponse.
     */
    public void getStudents(GetHistroySignParam data, ResultCallback<SigninStudentResponse> c) {
        network.request(chooseApi.getSutSignList(data),"getStudents",c);
    }

    public void publishStuSignin(AddSiginParam data, ResultCallback<BaseBean> c) {
        network.request(chooseApi.addStuSign(data),"publishStuSignin",c);
    }
}
