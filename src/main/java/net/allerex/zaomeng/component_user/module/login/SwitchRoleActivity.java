/*
 * Lets the user switch the logged-in identity between one teacher role and the users of the P
 * role, all read from the local role store. onCreate loads the roles once through
 * getRoleAndParents, filling curTeacherRole and parents. onResume builds the two lists and the
 * title, or closes the page when neither exists. A tap stores the chosen user's role ids and id in
 * curRoleIds and switchLoginId, which the presenter reads back through getRoleId and getLoginId
 * once checkRoleStatus calls switchRole. The result flag is sent to the CC caller named by callId
 * when the activity is destroyed.
 */
package net.allerex.zaomeng.component_user.module.login;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.billy.cc.core.component.CC;
import com.billy.cc.core.component.CCResult;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import net.allerex.zaomeng.compoent_basic.base.BaseActivity;
import net.allerex.zaomeng.compoent_basic.constant.RightConstants;
import net.allerex.zaomeng.compoent_basic.data.db.entity.RoleEntity;
import net.allerex.zaomeng.compoent_basic.data.db.entity.RoleUserEntity;
import net.allerex.zaomeng.compoent_basic.data.db.service.RoleSer;
import net.allerex.zaomeng.compoent_basic.log.AppLog;
import net.allerex.zaomeng.compoent_basic.utils.CollUtils;
import net.allerex.zaomeng.compoent_basic.view.AppToast;
import net.allerex.zaomeng.compoent_basic.view.BasicConstantListView;
import net.allerex.zaomeng.compoent_basic.view.BasicToolBar;
import net.allerex.zaomeng.component_user.R;
import net.allerex.zaomeng.component_user.R2;
import net.allerex.zaomeng.component_user.adapter.SwitchIdAdapter;
import net.allerex.zaomeng.component_user.adapter.SwitchStuAdapter;
import net.allerex.zaomeng.component_user.common.UserContants;
import net.allerex.zaomeng.component_user.data.response.LoginResponse;
import net.allerex.zaomeng.component_user.presenter.SwitchRolePresenter;
import net.allerex.zaomeng.component_user.view.ISwitchView;

public class SwitchRoleActivity extends BaseActivity<ISwitchView, SwitchRolePresenter> implements ISwitchView {
    private static final String TAG=SwitchRoleActivity.class.getSimpleName();
    @BindView(R2.id.user_switch_role_tb)
    BasicToolBar mToolBar;
    @BindView(R2.id.user_my_id_lv)
    BasicConstantListView mIdLv;
    @BindView(R2.id.user_my_students_lv)
    BasicConstantListView mStudentsLv;
    @BindView(R2.id.user_switch_student_layout)
    LinearLayout mSwitchStuLayout;
    /**
     * CC call id taken from the intent extra "call_id"; onDestroy answers this call.
     */
    private String callId;
    /**
     * Set to true only in switchSuccess. It stays false when the page closes with no switch, when
     * an already logged-in identity is picked, or when the switch fails.
     */
    private boolean swithcSuccess;          //切换是否成功

    private SwitchStuAdapter mAdapter;
    private SwitchIdAdapter mIdAdapter;

    /**
     * The last non-P role met in getRoleAndParents, or null when the store holds only P roles.
     */
    private RoleEntity curTeacherRole;         //当前老师
    /**
     * Starts empty but is replaced by the P role's user list, which may be null; that is why the
     * code checks it with CollUtils.isNull.
     */
    private List<RoleUserEntity> parents = new ArrayList<>();        //执教所有学生账号
    private RoleUserEntity curRoleUser;        //学生账号

    /**
     * curRoleIds and switchLoginId are filled by onItemClickListener before switchRole is called,
     * and the presenter reads them through getRoleId and getLoginId.
     */
    private List<Integer> curRoleIds;
    private String switchLoginId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_switch_role_activity);
        ButterKnife.bind(this);
        setOrChangeTranslucentColor(mToolBar.getMyToolBar(),null);
        // Roles are read only once here; onResume rebuilds the views from these fields.
        getRoleAndParents();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // callId is read before initSwitch, which may finish at once, so onDestroy always has the
        // id to answer.
        callId = getIntent().getStringExtra("call_id");
        initSwitch();

        MobclickAgent.onPageStart(TAG);
        MobclickAgent.onResume(this);
    }

    /**
     * 初始化页面（切换身份或账号
     */
    public void initSwitch(){
        // With nothing to switch to, the page closes at once and onDestroy reports false.
        if (curTeacherRole==null&&CollUtils.isNull(parents)){
            finish();
            return;
        }
        if (curTeacherRole!=null){
            mIdLv.setVisibility(View.VISIBLE);
            initSwitchID();
        }
        if (!CollUtils.isNull(parents)){
            mSwitchStuLayout.setVisibility(View.VISIBLE);
            initSwitchStu();
        }
        setTitle();
    }

    /**
     * @desc 设置 title
     **/
    private void setTitle() {
        // For example, a teacher with 3 P users gets user_switch_id_stu, a teacher with 1 gets
        // user_switch_id, and P users with no teacher get user_switch_stu. A teacher with no P
        // users leaves the title unchanged.
        if (curTeacherRole!=null&&!CollUtils.isNull(parents)&&parents.size()>1){
            mToolBar.setTitle(R.string.user_switch_id_stu);
        }else if (curTeacherRole!=null&&!CollUtils.isNull(parents)&&parents.size()==1){
            mToolBar.setTitle(R.string.user_switch_id);
        }else if (curTeacherRole==null&&!CollUtils.isNull(parents)){
            mToolBar.setTitle(R.string.user_switch_stu);
        }

    }

    /**
     * @desc 初始化切换身份页面
     **/
    private void initSwitchID() {
        // The list holds a single item because only one teacher role is kept, so a type 1 tap
        // ignores its position.
        List<RoleEntity> list = new ArrayList<>();
        list.add(curTeacherRole);
        mIdAdapter = new SwitchIdAdapter(list,this);
        mIdLv.setAdapter(mIdAdapter);
        mIdLv.setOnItemClickListener((AdapterView<?> parent, View view, int position, long id) -> {
                onItemClickListener(position,1);
        });
    }

    /**
     * type 1 comes from the teacher list and type 2 from the student list. The teacher side uses
     * the role's first user, and the student side uses the tapped P user. An identity that is
     * already logged in just closes the page.
     */
    private void onItemClickListener(int position, int type) {
        if (type==1){
            AppLog.i(TAG,"切换到老师,姓名："+(CollUtils.isNull(curTeacherRole.getUsers()) ? "" : curTeacherRole.getUsers().get(0).getName())+"->login:"+curTeacherRole.isLogin());
            if (curTeacherRole.isLogin()) { //如果此身份已登录，直接退出切换页面
                finish();
                return;
            }
            if (!CollUtils.isNull(curTeacherRole.getUsers())) {

                // Only the first user of the teacher role is switched to.
                curRoleIds=curTeacherRole.getUsers().get(0).getRoleId();
                switchLoginId = curTeacherRole.getUsers().get(0).getId() + "";//便于判断
            }
        }else if (type==2){
            // When the position is out of range, curRoleUser keeps whatever user was picked
            // before.
            if (position < parents.size()) {
                curRoleUser = parents.get(position);
                AppLog.i(TAG,"切换到学生，姓名："+curRoleUser.getName()+" -> login:"+curRoleUser.isLogin());
                if (curRoleUser.isLogin()) { //如果此身份已登录，直接退出切换页面
                    finish();
                    return;
                }
            }
            curRoleIds =curRoleUser.getRoleId();
            switchLoginId = curRoleUser.getId() + "";//便于判断
        }
        // This runs even when the teacher role has no users; checkRoleStatus then shows the status
        // error.
        checkRoleStatus(type);
    }

    /**
     * @desc 初始化学生页面
     **/
    private void initSwitchStu() {
        mAdapter = new SwitchStuAdapter(parents, this);
        mStudentsLv.setAdapter(mAdapter);
        mStudentsLv.setOnItemClickListener((AdapterView<?> parent, View view, int position, long id) -> {
            onItemClickListener(position,2);
        });
    }

    /**
     * 检查账号是否正常，即账号是否标记过期
     * type:1 登录的是老师
     */
    private void checkRoleStatus(int type) {
        // The user's status must equal USER_STATUS_NORMAL, or a failure toast is shown. If the
        // role id list is empty, nothing happens: no request and no tip.
        if (type == 1) {
            //老师账号是绑定id
            if (curTeacherRole != null && !CollUtils.isNull(curTeacherRole.getUsers()) && curTeacherRole.getUsers().get(0).getStatus() == UserContants.USER_STATUS_NORMAL) {
                if (!CollUtils.isNull(curRoleIds)) {
                    presenter.switchRole();
                }
            } else {
                tips(getString(R.string.user_login_user_status_error));
            }
        } else if (type == 2) {
            //学生账号
            if (curRoleUser != null && curRoleUser.getStatus() == UserContants.USER_STATUS_NORMAL) {
                if (!CollUtils.isNull(curRoleIds)) {
                    presenter.switchRole();
                }
            } else {
                tips(getString(R.string.user_login_user_status_error));
            }
        }
    }

    /**
     * Scans every role. The role whose type string equals RightConstants.Role.P supplies parents,
     * and every other role overwrites curTeacherRole, so with several non-P roles the last one
     * wins.
     */
    private void getRoleAndParents() {
        List<RoleEntity> roles= RoleSer.getInstance().getRoles();
        if (!CollUtils.isNull(roles)){
            for (RoleEntity role :roles){
                if(role.getRoleType().equals(RightConstants.Role.P.toString())){
                    parents=role.getUsers();
                }else {
                    curTeacherRole=role;
                }
            }
        }
    }

    @Override
    public List<Integer> getRoleId() {
        return curRoleIds;
    }

    @Override
    public String getLoginId() {
        return switchLoginId;
    }

    @Override
    public void switchSuccess(LoginResponse loginResponse) {
        dismissDialog();
        //更新数据
        refreshData();
        AppLog.d(TAG,"切换成功！");
        // The flag is set before finish so that onDestroy reports true.
        swithcSuccess=true;
        finish();
    }

    @Override
    public void loading() {
        tipsProgressDialog(getString(R.string.user_switch_loading));
    }

    @Override
    public void tips(String msg) {
        dismissDialog();
        AppToast.showToast(getString(R.string.user_switch_fail, msg));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Sent on every destroy as a success CCResult under "to_switch_action_result". The caller
        // learns the outcome from the boolean, not from the result type.
        CC.sendCCResult(callId, CCResult.success("to_switch_action_result", swithcSuccess));
    }

    @Override
    protected SwitchRolePresenter createPresenter() {
        return new SwitchRolePresenter(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Ends the analytics page that onResume started.
        MobclickAgent.onPageEnd(TAG);
        MobclickAgent.onPause(this);
    }
}
