/*
 * Gives the homework screens one call per server action: publishing and editing assignments,
 * student submissions, read states, task and comment templates, comments, and class and course
 * lists. The constructor builds a WorkNewApi proxy. Each public method turns its arguments into a
 * request on that proxy and hands three things to the shared Network instance: the resulting
 * Observable, a tag equal to the method's own name, and the caller's callback. Every method is
 * void, so results reach the caller only through the callback handed to Network.
 */
package net.allerex.zaomeng.homework.data;

import com.google.gson.JsonObject;

import net.allerex.zaomeng.compoent_basic.bean.BaseBean;
import net.allerex.zaomeng.compoent_basic.data.network.Network;
import net.allerex.zaomeng.compoent_basic.data.network.ResultCallback;
import net.allerex.zaomeng.compoent_basic.data.network.RetrofitUtil;
import net.allerex.zaomeng.homework.bean.parameter.StudentEditBean;
import net.allerex.zaomeng.homework.bean.parameter.StudentSubmitBean;
import net.allerex.zaomeng.homework.bean.parameter.TeacherEditBean;
import net.allerex.zaomeng.homework.bean.parameter.TeacherPublishBean;
import net.allerex.zaomeng.homework.bean.response.AttaCountResponse;
import net.allerex.zaomeng.homework.bean.response.ClassesResponse;
import net.allerex.zaomeng.homework.bean.response.CommentTemplateResponse;
import net.allerex.zaomeng.homework.bean.response.CouseResponse;
import net.allerex.zaomeng.homework.bean.response.StudentWorkDetailsResponse;
import net.allerex.zaomeng.homework.bean.response.TeacherWorkDetailsResponse;
import net.allerex.zaomeng.homework.bean.response.TeacherWorkListResponse;
import net.allerex.zaomeng.homework.bean.response.WorkCommentResponse;
import net.allerex.zaomeng.homework.bean.response.WorkReadStateResponse;
import net.allerex.zaomeng.homework.bean.response.WorkSubmitListResponse;
import net.allerex.zaomeng.homework.bean.response.WorkTemplateResponse;

public class WorkBiz {

    /**
     * Shared by every request method of this instance; each call passes it one Observable together
     * with its name tag and the caller's callback.
     */
    private Network network;
    /**
     * Retrofit-generated implementation of WorkNewApi; its methods only build Observables, and the
     * relative paths resolve against the base URL of the Retrofit instance from RetrofitUtil.
     */
    private WorkNewApi mWorkApi;

    /**
     * Both fields are set only here, so every request method relies on this constructor having
     * run; each WorkBiz gets its own Network, while the Retrofit instance comes from
     * RetrofitUtil.getRetrofit().
     */
    public WorkBiz() {
        network = new Network();
        mWorkApi = RetrofitUtil.getRetrofit().create(WorkNewApi.class);
    }

    public void toPublish(TeacherPublishBean bean, ResultCallback<BaseBean> callback) {
        // Calling the API method only builds the Observable; Retrofit's RxJava adapter sends the
        // request when that Observable is subscribed.
        network.request(mWorkApi.teacherPublishWork(bean), "toPublish", callback);
    }

    public void updateWorkForTeacher(TeacherEditBean bean, ResultCallback<BaseBean> callback) {
        network.request(mWorkApi.teacherEditWork(bean), "updateWorkForTeacher", callback);
    }

    /**
     * taskId fills the {id} path segment, so 57 requests assignment/app/studentTask/get/57.
     */
    public void getWorkDetailsForTeacher(int taskId, ResultCallback<TeacherWorkDetailsResponse> callback) {
        network.request(mWorkApi.getTeacherWork(taskId), "getWorkDetailsForTeacher", callback);
    }

    /**
     * The JsonObject goes out unchanged as the request body, so the caller must already hold every
     * paging and filter key the server expects.
     */
    public void getRecordForTeacher(JsonObject object, ResultCallback<TeacherWorkListResponse> callback) {
        network.request(mWorkApi.getTeacherWorkList(object), "getRecordForTeacher", callback);
    }

    public void deleteTemplate(int id, ResultCallback<BaseBean> callback) {
        network.request(mWorkApi.deleteTemplate(id), "deleteTemplate", callback);
    }

    public void editTemplate(JsonObject object, ResultCallback<BaseBean> callback) {
        network.request(mWorkApi.editTemplate(object), "editTemplate", callback);
    }

    /**
     * Unlike the other template calls, this one builds the body itself: content "abc" with
     * courseId 3 becomes {"content":"abc","courseid":3}, with the key spelled in lowercase.
     */
    public void saveTemplate(String content, long courseId, ResultCallback<BaseBean> callback) {
        JsonObject object = new JsonObject();
        object.addProperty("content", content);
        object.addProperty("courseid", courseId);
        network.request(mWorkApi.addTemplate(object), "saveTemplate", callback);
    }

    public void getTemplate(JsonObject object, ResultCallback<WorkTemplateResponse> callback) {
        network.request(mWorkApi.getTemplate(object), "getTemplate", callback);
    }

    /**
     * The argument order differs from the API method, and stId is sent as the taskId query. For
     * example, getSubmitList(1, 8, 2, 20, cb) sends current=2, size=20, state=1, taskId=8.
     */
    public void getSubmitList(int state, int stId, int current, int size, ResultCallback<WorkSubmitListResponse> callback) {
        network.request(mWorkApi.getSubmitList(current, size, state, stId), "getSubmitList", callback);
    }

    /**
     * Looks a submission up by its own id in the path; getSubmitWorkForStudent below instead sends
     * a task id as a query, and both yield the same response type.
     */
    public void getSubmitWorkDetails(int id, ResultCallback<StudentWorkDetailsResponse> callback) {
        network.request(mWorkApi.getStudentWorkForTeacher(id), "getSubmitWorkDetails", callback);
    }

    public void getSubmitWorkForStudent(int taskId, ResultCallback<StudentWorkDetailsResponse> callback) {
        network.request(mWorkApi.getStudentWorkForStudent(taskId), "getSubmitWorkForStudent", callback);
    }

    public void studentCompleteWork(StudentSubmitBean bean, ResultCallback<BaseBean> callback) {
        network.request(mWorkApi.studentSubmitWork(bean), "studentCompleteWork", callback);
    }

    public void studentModify(StudentEditBean bean, ResultCallback<BaseBean> callback) {
        network.request(mWorkApi.studentEditWork(bean), "studentModify", callback);
    }

    /**
     * Reorders like getSubmitList: state and id move behind current and size, and id goes out as
     * the id query parameter.
     */
    public void getWorkReadStateful(int state, int id, int current, int size, ResultCallback<WorkReadStateResponse> callback) {
        network.request(mWorkApi.getReadStateList(current, size, state, id), "getWorkReadStateful", callback);
    }

    public void readAll(int classId, ResultCallback<BaseBean> callback) {
        // classId + "" turns the number into its decimal string, e.g. 12 becomes "12", because the
        // API method declares this query as a String.
        network.request(mWorkApi.readAll(classId + ""), "readAll", callback);
    }

    public void callStudent(int classId, int stId, ResultCallback<BaseBean> callback) {
        network.request(mWorkApi.noticeStudent(classId), "callStudent", callback);
    }

    public void getClasses(ResultCallback<ClassesResponse> callback) {
        network.request(mWorkApi.getClasses(), "getClasses", callback);
    }

    public void getCourse(ResultCallback<CouseResponse> callback) {
        network.request(mWorkApi.getCourses(), "getCourse", callback);
    }

    public void deleteCommentTemplate(int id, ResultCallback<BaseBean> callback) {
        network.request(mWorkApi.deleteCommentTemplate(id), "deleteCommentTemplate", callback);
    }

    /**
     * The comment-template calls pass caller-built JSON straight through; no key is added or
     * checked here.
     */
    public void editCommentTemplate(JsonObject object, ResultCallback<BaseBean> callback) {
        network.request(mWorkApi.editCommentTemplate(object), "editCommentTemplate", callback);
    }

    public void saveCommentTemplate(JsonObject object, ResultCallback<BaseBean> callback) {
        network.request(mWorkApi.addCommentTemplate(object), "saveCommentTemplate", callback);
    }

    public void getCommentTemplate(JsonObject object, ResultCallback<CommentTemplateResponse> callback) {
        network.request(mWorkApi.getCommentTemplate(object), "getCommentTemplate", callback);
    }

    /**
     * Both comment writes return a WorkCommentResponse rather than a bare BaseBean, so the
     * callback receives the stored comment data.
     */
    public void editComment(JsonObject object, ResultCallback<WorkCommentResponse> callback) {
        network.request(mWorkApi.editWorkComment(object), "editComment", callback);
    }

    public void saveComment(JsonObject object, ResultCallback<WorkCommentResponse> callback) {
        network.request(mWorkApi.addWorkComment(object), "saveComment", callback);
    }

    public void getWorkComment(int stId, ResultCallback<WorkCommentResponse> callback) {
        network.request(mWorkApi.getWorkComment(stId), "getWorkComment", callback);
    }

    /**
     * Takes no input; the endpoint path ends in the literal segment "sid".
     */
    public void getAttaCount(ResultCallback<AttaCountResponse> callback) {
        network.request(mWorkApi.getAttaCount(), "getAttaCount", callback);
    }



}
