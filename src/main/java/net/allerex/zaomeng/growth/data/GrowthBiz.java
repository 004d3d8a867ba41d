/*
 * Turns each GrowthApi call into an Observable and passes it, together with this object and the
 * caller's ResultCallback, to one Network instance. Every method follows the same two steps and
 * returns nothing; results arrive only through the callback.
 */
package net.allerex.zaomeng.growth.data;

import com.google.gson.JsonElement;

import io.reactivex.Observable;

import net.allerex.zaomeng.compoent_basic.bean.BaseBean;
import net.allerex.zaomeng.compoent_basic.data.network.Network;
import net.allerex.zaomeng.compoent_basic.data.network.ResultCallback;
import net.allerex.zaomeng.compoent_basic.data.network.RetrofitUtil;
import net.allerex.zaomeng.growth.bean.EvaluationStatusResponse;
import net.allerex.zaomeng.growth.bean.GradeCountResponse;
import net.allerex.zaomeng.growth.bean.GrowthCommentParameter;
import net.allerex.zaomeng.growth.bean.GrowthCommitResponse;
import net.allerex.zaomeng.growth.bean.GrowthDetailsResponse;
import net.allerex.zaomeng.growth.bean.GrowthMyStudentStatusResponse;
import net.allerex.zaomeng.growth.bean.GrowthTermDateResponse;

public class GrowthBiz {
    private Network mNetwork = new Network();
    private GrowthApi mApi;

    public GrowthBiz() {
        // The Retrofit service is built once per GrowthBiz, so callers such as
        // GrowthStudentViewModel keep one instance and reuse it for every request.
        mApi = RetrofitUtil.getRetrofit().create(GrowthApi.class);
    }

    /**
     * paramsObj goes out as the raw JSON body of a POST; the reply type is the same one
     * getMyClassStudentStatus uses.
     */
    public void getStudentGrowthByStatus(JsonElement paramsObj, ResultCallback<GrowthMyStudentStatusResponse> callback) {
        Observable<GrowthMyStudentStatusResponse> observable = mApi.getStudentGrowthByStatus(paramsObj);
        mNetwork.request(observable, this, callback);
    }

    public void getStudentGrowthByCommit(JsonElement paramsObj, ResultCallback<GrowthCommitResponse> callback) {
        Observable<GrowthCommitResponse> observable = mApi.getStudentGrowthByCommit(paramsObj);
        mNetwork.request(observable, this, callback);
    }


    /**
     * growthId and semesterId travel as query parameters of a GET, the second under the name
     * semesterid.
     */
    public void getStudentGrowth(int growthId, int semesterId, ResultCallback<GrowthDetailsResponse> callback) {
        Observable<GrowthDetailsResponse> observable = mApi.getStudentGrowth(growthId, semesterId);
        mNetwork.request(observable, this, callback);
    }


    public void getMyClassStudentStatus(JsonElement paramsObj, ResultCallback<GrowthMyStudentStatusResponse> callback) {
        Observable<GrowthMyStudentStatusResponse> observable = mApi.getMyClassStudentStatus(paramsObj);
        mNetwork.request(observable, this, callback);
    }


    /**
     * Although this is a POST, the semester id travels as a query parameter and the body stays
     * empty.
     */
    public void getGradeByStudentGrowthCount(int semesterId, ResultCallback<GradeCountResponse> callback) {
        Observable<GradeCountResponse> observable = mApi.getGradeByStudentGrowthCount(semesterId);
        mNetwork.request(observable, this, callback);
    }


    /**
     * parameter is serialized as the JSON body of a PUT; the reply carries only the BaseBean
     * fields.
     */
    public void editGrowth(GrowthCommentParameter parameter, ResultCallback<BaseBean> callback) {
        Observable<BaseBean> observable = mApi.editGrowth(parameter);
        mNetwork.request(observable, this, callback);
    }


    /**
     * sid is placed in the URL path of a GET.
     */
    public void getSelfEvaluationStatus(int sid, ResultCallback<EvaluationStatusResponse> callback) {
        Observable<EvaluationStatusResponse> observable = mApi.getSelfEvaluationStatus(sid);
        mNetwork.request(observable, this, callback);
    }


    public void oneButtonReminding(JsonElement paramsObj, ResultCallback<BaseBean> callback) {
        Observable<BaseBean> observable = mApi.oneButtonReminding(paramsObj);
        mNetwork.request(observable, this, callback);
    }


    /**
     * semesterId goes into the URL path; the boolean data of the reply is the date check.
     */
    public void getTermDateByExist(int semesterId, ResultCallback<GrowthTermDateResponse> callback) {
        Observable<GrowthTermDateResponse> observable = mApi.getTermDateByExist(semesterId);
        mNetwork.request(observable, this, callback);
    }
}
