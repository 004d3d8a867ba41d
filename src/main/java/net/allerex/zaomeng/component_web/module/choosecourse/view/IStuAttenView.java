/*
 * Contract for a student-attendance screen: it supplies the bodies for adding sign-ins and for
 * loading a student list, then receives sign-in info, the students and a success callback. The two
 * parameter types match the bodies of the student add and student list requests in ChooseApi.
 */
package net.allerex.zaomeng.component_web.module.choosecourse.view;

import java.util.List;

import net.allerex.zaomeng.compoent_basic.base.BaseView;
import net.allerex.zaomeng.component_web.module.data.entity.SigninTechDataEntity;
import net.allerex.zaomeng.component_web.module.data.param.AddSiginParam;
import net.allerex.zaomeng.component_web.module.data.param.GetHistroySignParam;
import net.allerex.zaomeng.component_web.module.data.response.SigninStudentResponse;

public interface IStuAttenView extends BaseView {
    /*获取参数*/
    AddSiginParam getParam();
    /*显示个人签到的信息*/
    void showSigninInfo(SigninTechDataEntity signinInfo);
    /*显示学生列表*/
    void showStudents(List<SigninStudentResponse.StudentEntity> data);
    /*签到成功*/
    void showSigninSuccess();
    /*获取学生列表参数*/
    GetHistroySignParam getStuParam();
}
