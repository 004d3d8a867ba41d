/*
 * Gives screens one method per homework operation for teachers, parents and students. Each method
 * turns its arguments into a call on the WorkApi proxy made in the constructor. It then hands the
 * resulting Observable, with the caller's ResultCallback, to this instance's Network helper. No
 * method returns a result itself. Most methods pass a caller-built JsonObject through unchanged,
 * while saveTemplate and the unsubmitted branch of getSubmitList build the body themselves. The
 * second argument to Network.request is this instance for every call except the class and course
 * lookups, which pass a fixed string.
 */
package net.allerex.zaomeng.component_work.data;

import com.google.gson.JsonObject;

import java.util.HashMap;

import io.reactivex.Observable;

import net.allerex.zaomeng.compoent_basic.bean.BaseBean;
import net.allerex.zaomeng.compoent_basic.data.network.Network;
import net.allerex.zaomeng.compoent_basic.data.network.ResultCallback;
import net.allerex.zaomeng.compoent_basic.data.network.RetrofitUtil;
import net.allerex.zaomeng.component_work.bean.WorkPublishBean;
import net.allerex.zaomeng.component_work.bean.response.ClassesResponse;
import net.allerex.zaomeng.component_work.bean.response.CouseResponse;
import net.allerex.zaomeng.component_work.bean.response.WorkDetailsResponse;
import net.allerex.zaomeng.component_work.bean.response.WorkReadStateResponse;
import net.allerex.zaomeng.component_work.bean.response.WorkRecordResponse;
import net.allerex.zaomeng.component_work.bean.response.WorkSubmitDetailsResponse;
import net.allerex.zaomeng.component_work.bean.response.WorkSubmitResponse;
import net.allerex.zaomeng.component_work.bean.response.WorkTemplateResponse;

/**
 * Every method depends on mWorkApi, which only the constructor sets, so an instance is ready to
 * use as soon as it is built.
 */
public class WorkForTeacherBiz {
    /**
     * Each instance owns its own Network, and every Observable built here goes through it.
     */
    private Network network = new Network();
    /**
     * Assigned once in the constructor and never reassigned.
     */
    private WorkApi mWorkApi;

    public WorkForTeacherBiz() {
        // Retrofit generates the WorkApi implementation from its annotations, so paths and
        // parameter placement are fixed by the interface and this class only supplies values.
        mWorkApi = RetrofitUtil.getRetrofit().create(WorkApi.class);
    }

    /**
     * 老师发布作业
     * @param workPublishBean
     * @param resultCallback
     */
    public void toPublish(WorkPublishBean workPublishBean, ResultCallback<BaseBean> resultCallback){
        // The bean becomes the request body as is, so its fields decide the JSON the server
        // receives.
        Observable<BaseBean> observable = mWorkApi.teacherPublish(workPublishBean);
        network.request(observable,this,resultCallback);
    }

    /**
     * 老师编辑作业
     * @param jsonObject
     * @param resultCallback
     */
    public void updateWorkForTeacher(JsonObject jsonObject,ResultCallback<BaseBean> resultCallback){
        Observable<BaseBean> observable = mWorkApi.teacherEditWork(jsonObject);
        network.request(observable,this,resultCallback);
    }

    /**
     * 家长或老师获取作业详情
     * @param id
     * @param type
     * @param resultCallback
     */
    public void getWorkDetailsForTeacher(int id, int type,ResultCallback<WorkDetailsResponse> resultCallback){
        // Both values go out as query parameters of a POST; id 8 and type 1 give
        // studentTaskToday/get?id=8&type=1.
        Observable<WorkDetailsResponse> observable = mWorkApi.getWorkDetailsForTeacher(id,type);
        network.request(observable,this,resultCallback);
    }

    /**
     * 老师查看作业记录
     * @param jsonObject
     * @param resultCallback
     */
    public void getRecordForTeacher(JsonObject jsonObject,ResultCallback<WorkRecordResponse> resultCallback){
        // Same as getRecordForBygone except for the endpoint: studentTaskToday/list/page here,
        // studentTaskTerm/list/page there.
        Observable<WorkRecordResponse> observable = mWorkApi.getWorkRecordList(jsonObject);
        network.request(observable,this,resultCallback);
    }

    /**
     * 老师查看以往作业
     * @param jsonObject
     * @param resultCallback
     */
    public void getRecordForBygone(JsonObject jsonObject,ResultCallback<WorkRecordResponse> resultCallback){
        Observable<WorkRecordResponse> observable = mWorkApi.getWorkRecordListOfBygone(jsonObject);
        network.request(observable,this,resultCallback);
    }

    /**
     * 删除常用模板
     * @param id
     * @param resultCallback
     */
    public void deleteTemplate(int id,ResultCallback<BaseBean> resultCallback){
        // The id fills the {id} path segment, so id 7 requests
        // assignment/app/studentTaskTemplate/delete/7 with no body.
        Observable<BaseBean> observable = mWorkApi.deleteTemplate(id);
        network.request(observable,this,resultCallback);
    }

    /**
     * 编辑作业模板
     * @param jsonObject
     * @param resultCallback
     */
    public void editTemplate(JsonObject jsonObject,ResultCallback<BaseBean> resultCallback){
        Observable<BaseBean> observable = mWorkApi.editTemplate(jsonObject);
        network.request(observable,this,resultCallback);
    }

    /**
     * 保存作业模板
     * @param content
     * @param courseid
     * @param resultCallback
     */
    public void saveTemplate(String content, long courseid, ResultCallback<BaseBean> resultCallback){
        HashMap hashMap = new HashMap();
        hashMap.put("content", content);
        hashMap.put("courseid", "" + courseid);
        JsonObject jsonObject = new JsonObject();
        // content is stored as a JSON string and, through the long overload of addProperty,
        // courseid as a JSON number; content "Read chapter 3" with courseid 12 sends
        // {"content":"Read chapter 3","courseid":12}.
        jsonObject.addProperty("content", content);
        jsonObject.addProperty("courseid", courseid);
        Observable<BaseBean> observable = mWorkApi.addTemplate(jsonObject);
        network.request(observable,this,resultCallback);
    }

    /**
     * 获取模板list
     * @param jsonObject
     * @param resultCallback
     */
    public void getTemplate(JsonObject jsonObject,ResultCallback<WorkTemplateResponse> resultCallback){
        Observable<WorkTemplateResponse> observable = mWorkApi.getTemplate(jsonObject);
        network.request(observable,this,resultCallback);
    }

    /**
     * 老师获取已提交（flag为1）或未提交的列表
     * @param flag
     * @param taskId
     * @param current
     * @param size
     * @param classId
     * @param resultCallback
     */
   public void getSubmitList(int flag,int taskId, int current, int size, int classId,ResultCallback<WorkSubmitResponse> resultCallback){

       // Only flag 1 selects the submitted list; any other value, 0 or negative included, asks for
       // the unsubmitted list. The submitted call ignores classId and sends the rest as query
       // parameters, for example taskId=5, current=1, size=20 gives ?taskId=5&current=1&size=20.
       if (flag==1) {
           Observable<WorkSubmitResponse> observable = mWorkApi.getSubmitJob(taskId,current,size);
           network.request(observable,this,resultCallback);
       }else {
           // All four values are numeric JSON properties; taskId 5, size 20, current 1 and classId
           // 3 give {"taskId":5,"size":20,"current":1,"classId":3}.
           JsonObject jsonObject = new JsonObject();
           jsonObject.addProperty("taskId",taskId);
           jsonObject.addProperty("size",size);
           jsonObject.addProperty("current",current);
           jsonObject.addProperty("classId",classId);
           // This endpoint lies under person/app rather than the assignment/app prefix used by the
           // submitted list, yet both return WorkSubmitResponse, so the callback receives the same
           // type for either flag.
           Observable<WorkSubmitResponse> observable = mWorkApi.getUnsubmitJob(jsonObject);
           network.request(observable,this,resultCallback);
       }
    }

    /**
     * 老师或家长获取提交的作业详情
     * @param id
     * @param resultCallback
     */
    public void getSubmitWorkDetails(int id,ResultCallback<WorkSubmitDetailsResponse> resultCallback) {
        // The id fills the {id} segment, so 11 requests assignment/app/submitJob/get/11.
        Observable<WorkSubmitDetailsResponse> observable = mWorkApi.getSubmitWorkDetails(id);
        network.request(observable,this,resultCallback);
    }

    /**
     * 学生获取作业提交详情
     * @param id
     * @param resultCallback
     */
    public void getSubmitWorkForStudent(int id,ResultCallback<WorkSubmitDetailsResponse> resultCallback) {
        // The id is sent in the {taskId} path segment, so id 4 requests
        // assignment/app/submitJob/getStudentJob/4.
        Observable<WorkSubmitDetailsResponse> observable = mWorkApi.getSubmitWorkForStudent(id);
        network.request(observable,this,resultCallback);
    }

    /**
     * 学生提交作业
     * @param jsonObject
     * @param resultCallback
     */
    public void studentCompleteWork(JsonObject jsonObject,ResultCallback<BaseBean> resultCallback) {
        // The caller's JsonObject is the whole body posted to submitJob/add.
        Observable<BaseBean> observable = mWorkApi.completeWork(jsonObject);
        network.request(observable,this,resultCallback);
    }

    /**
     * 学生编辑作业
     * @param jsonObject
     * @param resultCallback
     */
    public void studentModify(JsonObject jsonObject,ResultCallback<BaseBean> resultCallback) {
        // The caller's JsonObject is the whole body posted to submitJob/edit.
        Observable<BaseBean> observable = mWorkApi.modifyWork(jsonObject);
        network.request(observable,this,resultCallback);
    }

    /**
     * 家长或老师获取作业是否已读
     * @param jsonObject
     * @param resultCallback
     */
    public void getWorkReadStateful(JsonObject jsonObject,ResultCallback<WorkReadStateResponse> resultCallback){
        Observable<WorkReadStateResponse> observable = mWorkApi.getWorkReadStateful(jsonObject);
        network.request(observable,this,resultCallback);
    }

    /**
     * 家长或老师将作业全部标为已读
     * @param type
     * @param resultCallback
     */
    public void readAll(int type,ResultCallback<BaseBean> resultCallback) {
        // Sent as a GET with type as its only query value; type 2 requests
        // studentTaskToday/read/all?type=2.
        Observable<BaseBean> observable = mWorkApi.readAll(type);
        network.request(observable,this,resultCallback);
    }

    /**
     * 老师发送消息提醒学生
     * @param taskId
     * @param classId
     * @param resultCallback
     */
    public void callStudent(int taskId, int classId,ResultCallback<BaseBean> resultCallback) {
        // Sent as a GET with both values in the query; taskId 5 and classId 3 request
        // submitJob/send/message?taskId=5&classId=3.
        Observable<BaseBean> observable = mWorkApi.callStudent(taskId,classId);
        network.request(observable,this,resultCallback);
    }

    /**
     * 获取班级
     * @param resultCallback
     */
    public void getClasses(ResultCallback<ClassesResponse> resultCallback){
        Observable<ClassesResponse> observable = mWorkApi.getClasses();
        // Passes the string "getClasses" to Network.request where the task calls pass this.
        network.request(observable,"getClasses",resultCallback);
    }

    /**
     * 获取课程
     * @param resultCallback
     */
    public void getCourse(ResultCallback<CouseResponse> resultCallback){
        Observable<CouseResponse> observable = mWorkApi.getCourses();
        // Passes the string "getCourse" to Network.request where the task calls pass this.
        network.request(observable,"getCourse",resultCallback);
    }
}
