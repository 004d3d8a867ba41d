/*
 * Shows the students of one past sign-in, each with the attendance status recorded for them.
 * getStuParam builds the query from the SigninEntity passed in the intent under KEY_DATA, and
 * showStudents binds the returned rows to the grid. For records that are not isSk, the query is
 * narrowed to class ids taken from the logged-in user: for grade leaders, every class of each led
 * grade plus their own class; for everyone else, only their own class. The publish-related
 * callbacks do nothing here.
 */
package net.allerex.zaomeng.component_web.module.choosecourse.signin;

import android.os.Bundle;
import android.widget.GridView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.allerex.zaomeng.compoent_basic.base.BaseActivity;
import net.allerex.zaomeng.compoent_basic.data.db.entity.ClassesEntity;
import net.allerex.zaomeng.compoent_basic.data.db.entity.LoginUserEntity;
import net.allerex.zaomeng.compoent_basic.data.db.service.ClassService;
import net.allerex.zaomeng.compoent_basic.data.db.service.LoginUserSer;
import net.allerex.zaomeng.compoent_basic.image.BasicImageView;
import net.allerex.zaomeng.compoent_basic.utils.CollUtils;
import net.allerex.zaomeng.compoent_basic.utils.StringUtils;
import net.allerex.zaomeng.compoent_basic.view.BasicCommonAdapter;
import net.allerex.zaomeng.compoent_basic.view.BasicTipsView;
import net.allerex.zaomeng.compoent_basic.view.BasicToolBar;
import net.allerex.zaomeng.component_web.R;
import net.allerex.zaomeng.component_web.module.choosecourse.presenter.StuSigninPresenter;
import net.allerex.zaomeng.component_web.module.choosecourse.view.IStuAttenView;
import net.allerex.zaomeng.component_web.module.data.entity.SigninEntity;
import net.allerex.zaomeng.component_web.module.data.entity.SigninTechDataEntity;
import net.allerex.zaomeng.component_web.module.data.param.AddSiginParam;
import net.allerex.zaomeng.component_web.module.data.param.GetHistroySignParam;
import net.allerex.zaomeng.component_web.module.data.response.SigninStudentResponse;

public class StudentAttendanceHistoryActivity extends BaseActivity<IStuAttenView, StuSigninPresenter> implements IStuAttenView {
  private static final String TAG = StudentAttendanceHistoryActivity.class.getSimpleName();
  /**
   * Intent extra key under which callers put the Serializable SigninEntity to show.
   */
  public static final String KEY_DATA = "key_data";
  private BasicTipsView mTipsView;
  private GridView mGv;
  private SigninEntity signinEntity;
  private BasicToolBar mToolbar;
  /**
   * Rows currently bound to the grid, refilled in place by showStudents.
   */
  private List<SigninStudentResponse.StudentEntity> mDataEntityList;


  @Override
  protected StuSigninPresenter createPresenter() {
    return new StuSigninPresenter(this);
  }

  @Override
  public void tips(String msg) {
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.web_student_attendance_history_activity);
    // Views are bound before the load starts, so loading and showStudents find them.
    init();
    // Read before getStudent, so getStuParam sees the entity when the query is built.
    signinEntity = (SigninEntity) getIntent().getSerializableExtra(KEY_DATA);
    presenter.getStudent();
  }

  private void init() {
    mDataEntityList = new ArrayList<>();
    mToolbar = findViewById(R.id.stu_history_tb);
    mToolbar.setTitle("学生名单");
    setOrChangeTranslucentColor(mToolbar.getMyToolBar(), null);
    mTipsView = (BasicTipsView) findViewById(R.id.stu_history_tipsview);
    mGv = (GridView) findViewById(R.id.gv);
  }

  @Override
  public void showSigninInfo(SigninTechDataEntity entity) {

  }

  @Override
  public void showStudents(List<SigninStudentResponse.StudentEntity> entities) {
    // An empty or missing list shows the empty tip instead of the grid.
    if (CollUtils.isNull(entities)) {
      setTipsView(mTipsView, BasicTipsView.EMPTY, mGv);
      return;
    }
    setTipsView(mTipsView, BasicTipsView.NORMAL, mGv);
    mDataEntityList.clear();
    mDataEntityList.addAll(entities);
    BasicCommonAdapter adapter = new BasicCommonAdapter<SigninStudentResponse.StudentEntity>(StudentAttendanceHistoryActivity.this, mDataEntityList, R.layout.web_gv_student_attendance_item) {
      @Override
      public void convert(ViewHolder viewHolder, SigninStudentResponse.StudentEntity entity, int position) {
        BasicImageView imageView = viewHolder.getItemView(R.id.circleImageView);
        imageView.setUrl(entity.getPicSummary(), 100);
        viewHolder.setTextView(R.id.tv_name, entity.getStudentName());
        TextView tv_status = viewHolder.getItemView(R.id.tv_status);
        String status = entity.getSignFlag();
        // '1' and any unlisted flag show the first label on translucent black; '2' to '6' each get
        // their own label on translucent red (alpha 0x77).
        String status_str = "";
        int color = 0x77ff0000;
        switch (status) {
          case "1":
            status_str = "正常";
            color = 0x77000000;
            break;
          case "2":
            status_str = "迟到";
            break;
          case "3":
            status_str = "早退";
            break;
          case "4":
            status_str = "病假";
            break;
          case "5":
            status_str = "事假";
            break;
          case "6":
            status_str = "旷课";
            break;
          default:
            status_str = "正常";
            color = 0x77000000;
            break;
        }
        tv_status.setText(status_str);
        tv_status.setBackgroundColor(color);
      }
    };
    mGv.setAdapter(adapter);
  }

  @Override
  public void showSigninSuccess() {

  }

  @Override
  public GetHistroySignParam getStuParam() {
    LoginUserEntity loginUserEntity = LoginUserSer.getInstance().get();
    List<Integer> classids = new ArrayList<>();
    GetHistroySignParam param = new GetHistroySignParam();
    // Without an entity the query carries no course, date or class filter.
    if (signinEntity == null) {
      return param;
    }
    param.setPublishCourseId(signinEntity.getPublishCourseId());
    param.setSignDate(signinEntity.getSignDate());
    // isSk records skip the class filter, so the query filters only by course and date.
    if (!signinEntity.isSk()) {
      if (loginUserEntity.isGradeLeader()) {//年级领导
        String grades = loginUserEntity.getGradeIds();
        // Comma-separated grade ids are split and every class of each grade collected; e.g. '3,5'
        // with classes 11 and 12 in grade 3 and 21 in grade 5 gives [11, 12, 21].
        if (!StringUtils.isNull(grades) && grades.contains(",")) {
          String split[] = grades.split(",");
          for (int i = 0; i < split.length; i++) {
            List<ClassesEntity> classesEntities = ClassService.getInstance().getClass4Gid(Integer.parseInt(split[i]));
            if (!CollUtils.isNull(classesEntities)) {
              for (ClassesEntity entity : classesEntities) {
                classids.add((int) entity.getId());
              }
            }
          }
        } else if (!StringUtils.isNull(grades)) {
          // A single grade id is parsed directly. A non-numeric gradeIds makes parseInt throw.
          List<ClassesEntity> classesEntities = ClassService.getInstance().getClass4Gid(Integer.parseInt(grades));
          if (!CollUtils.isNull(classesEntities)) {
            for (ClassesEntity entity : classesEntities) {
              classids.add((int) entity.getId());
            }
          }
        }
        // The leader's own class is added unless it is -1 or already collected; with class 12 the
        // list above stays [11, 12, 21], with class 30 it becomes [11, 12, 21, 30].
        if (loginUserEntity.getClassId() != -1 && !classids.contains(loginUserEntity.getClassId())) {
          classids.add(loginUserEntity.getClassId());
        }
      } else {
        // Other users are limited to their own class; a classId of -1 is skipped, leaving the list
        // empty.
        int classId = loginUserEntity.getClassId();
        if (classId != -1) {
          classids.add(classId);
        }
      }
      // The class list is set even when empty.
      param.setClassIds(classids);
    }
    return param;
  }

  @Override
  public void loading() {
    setTipsView(mTipsView, BasicTipsView.LOADING, mGv);
  }

  /**
   * Nothing on this screen publishes a sign-in, so no publish parameters are built.
   */
  @Override
  public AddSiginParam getParam() {
    return null;
  }
}
