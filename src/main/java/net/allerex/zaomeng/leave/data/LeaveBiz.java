/*
 * Wraps every LeaveApi endpoint in a callback-style method, so callers never handle Observables
 * themselves. Each method calls the matching LeaveApi method with its arguments. It then passes
 * the resulting Observable, a fixed tag string and the caller's ResultCallback to Network.request.
 * The outcome reaches the caller only through that callback, since these methods return nothing.
 * The Network helper and the API proxy are both made in the constructor and kept for the
 * instance's lifetime, so one instance serves any number of calls.
 */
package net.allerex.zaomeng.leave.data;

import com.google.gson.JsonObject;

import java.util.List;

import net.allerex.zaomeng.compoent_basic.bean.BaseBean;
import net.allerex.zaomeng.compoent_basic.data.network.Network;
import net.allerex.zaomeng.compoent_basic.data.network.ResultCallback;
import net.allerex.zaomeng.compoent_basic.data.network.RetrofitUtil;
import net.allerex.zaomeng.leave.bean.LeaveApprovePersonResponse;
import net.allerex.zaomeng.leave.bean.LeaveCountBean;
import net.allerex.zaomeng.leave.bean.LeaveDetailsStudentPageResponse;
import net.allerex.zaomeng.leave.bean.LeaveDetailsStudentResponse;
import net.allerex.zaomeng.leave.bean.LeaveDetailsTeacherResponse;
import net.allerex.zaomeng.leave.bean.LeaveParameterAddBean;
import net.allerex.zaomeng.leave.bean.LeaveParameterCountBean;
import net.allerex.zaomeng.leave.bean.LeavePersonInfo;
import net.allerex.zaomeng.leave.bean.LeaveStatisticsResponse;
import net.allerex.zaomeng.leave.bean.LeaveSubTypeResponse;
import net.allerex.zaomeng.leave.bean.LeaveTodayResponse;

public class LeaveBiz {
    /**
     * Receives each Observable together with its tag and callback; there is one per LeaveBiz
     * instance and it is never replaced.
     */
    private Network network;
    /**
     * Proxy that Retrofit generates from LeaveApi's annotations; each call on it returns a new
     * Observable describing one request.
     */
    private LeaveApi mLeaveApi;

    public LeaveBiz() {
        network = new Network();
        // create runs on whatever Retrofit instance RetrofitUtil returns, so the base URL and body
        // converters used by these requests come from there, not from this class.
        mLeaveApi = RetrofitUtil.getRetrofit().create(LeaveApi.class);
    }

    public void addStudentLeave(JsonObject data, ResultCallback<BaseBean> resultCallback) {
        // Student and teacher submissions both pass the tag addLeave, just as the two edit methods
        // share editLeave and the two getCount overloads share getCount. A tag alone therefore
        // does not tell which overload made the request.
        network.request(mLeaveApi.addStudentLeave(data), "addLeave", resultCallback);
    }

    public void addLeave(LeaveParameterAddBean bean, ResultCallback<BaseBean> resultCallback) {
        network.request(mLeaveApi.addTeacherLeave(bean), "addLeave", resultCallback);
    }

    public void approveLeave(JsonObject data, ResultCallback<BaseBean> resultCallback) {
        network.request(mLeaveApi.approveLeave(data), "approveLeave", resultCallback);
    }

    public void getCount(LeaveParameterCountBean parameterCount, ResultCallback<LeaveCountBean> resultCallback) {
        // This overload sends a LeaveParameterCountBean and the next sends a caller-built
        // JsonObject; both post to the same count path and return LeaveCountBean.
        network.request(mLeaveApi.getCount(parameterCount), "getCount", resultCallback);
    }

    public void getCount(JsonObject data, ResultCallback<LeaveCountBean> resultCallback) {
        network.request(mLeaveApi.getCount(data), "getCount", resultCallback);
    }

    public void deleteLeave(int id, ResultCallback<BaseBean> resultCallback) {
        network.request(mLeaveApi.deleteLeave(id), "deleteLeave", resultCallback);
    }

    public void editStudentLeave(JsonObject data, ResultCallback<BaseBean> resultCallback) {
        network.request(mLeaveApi.editStudentLeave(data), "editLeave", resultCallback);
    }

    public void editTeacherLeave(LeaveParameterAddBean data, ResultCallback<BaseBean> resultCallback) {
        network.request(mLeaveApi.editTeacherLeave(data), "editLeave", resultCallback);
    }

    public void getDetailsForStudent(int id, ResultCallback<LeaveDetailsStudentResponse> resultCallback) {
        network.request(mLeaveApi.getDetailsForStudent(id), "getDetailsForStudent", resultCallback);
    }

    public void getDetailsForTeacher(int id, ResultCallback<LeaveDetailsTeacherResponse> resultCallback) {
        network.request(mLeaveApi.getDetailsForTeacher(id), "getDetailsForTeacher", resultCallback);
    }

    public void leaveMessage(int id, String leaveMsg, ResultCallback<BaseBean> resultCallback) {
        // Retrofit URL-encodes leaveMsg into the query string, and it leaves out any query
        // parameter whose value is null.
        network.request(mLeaveApi.leaveMessage(id, leaveMsg), "leaveMessage", resultCallback);
    }

    public void getLeaveList(JsonObject data, ResultCallback<LeaveDetailsStudentPageResponse> resultCallback) {
        network.request(mLeaveApi.getLeaveList(data), "getLeaveList", resultCallback);
    }

    public void getDiseaseList(ResultCallback<LeaveSubTypeResponse> resultCallback) {
        network.request(mLeaveApi.getDiseaseList(), "getDiseaseList", resultCallback);
    }

    public void getMatterList(ResultCallback<LeaveSubTypeResponse> resultCallback) {
        network.request(mLeaveApi.getMatterList(), "getMatterList", resultCallback);
    }

    public void getApprovePerson(String serviceCode, ResultCallback<LeaveApprovePersonResponse> resultCallback) {
        network.request(mLeaveApi.getApprovePerson(serviceCode), "getApprovePerson", resultCallback);
    }

    public void getCopyPerson(String serviceCode, ResultCallback<List<LeavePersonInfo>> resultCallback) {
        // The copy-person endpoint is decoded straight into a List of LeavePersonInfo rather than
        // a single response object, so its callback is typed on the list.
        network.request(mLeaveApi.getCopyPerson(serviceCode), "getCopyPerson", resultCallback);
    }

    public void getTodayLeave(ResultCallback<LeaveTodayResponse> resultCallback) {
        network.request(mLeaveApi.getTodayLeave(), "getTodayLeave", resultCallback);
    }

    public void getLeaveStatistics(ResultCallback<LeaveStatisticsResponse> resultCallback) {
        network.request(mLeaveApi.getLeaveStatistics(), "getLeaveStatistics", resultCallback);
    }

}
