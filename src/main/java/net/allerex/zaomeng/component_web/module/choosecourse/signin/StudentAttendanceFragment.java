/*
 * Lets a teacher pick students in a grid and record an attendance status for them. Loading runs as
 * a chain: onActivityCreated asks the presenter for sign-in info, showSigninInfo keeps its
 * publishCourseId and asks for students, and showStudents fills the grid. Selection lives in
 * mBooleanList, one flag per row of mDataEntityList, and initParameter turns it into comma-joined
 * id strings and the swingIds list. The button checks that a row is selected, shows the progress
 * dialog and opens ChooseAttendanceDialogFragment. addStudentSignByTeacher then stores the chosen
 * flag for getParam and publishes, and showSigninSuccess clears the selection and reloads.
 */
package net.allerex.zaomeng.component_web.module.choosecourse.signin;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import net.allerex.zaomeng.compoent_basic.base.BaseFragment;
import net.allerex.zaomeng.compoent_basic.image.BasicImageView;
import net.allerex.zaomeng.compoent_basic.utils.CollUtils;
import net.allerex.zaomeng.compoent_basic.view.AppToast;
import net.allerex.zaomeng.compoent_basic.view.BasicCommonAdapter;
import net.allerex.zaomeng.compoent_basic.view.BasicTipsView;
import net.allerex.zaomeng.component_web.R;
import net.allerex.zaomeng.component_web.module.choosecourse.presenter.StuSigninPresenter;
import net.allerex.zaomeng.component_web.module.choosecourse.view.IStuAttenView;
import net.allerex.zaomeng.component_web.module.data.entity.SigninTechDataEntity;
import net.allerex.zaomeng.component_web.module.data.param.AddSiginParam;
import net.allerex.zaomeng.component_web.module.data.param.GetHistroySignParam;
import net.allerex.zaomeng.component_web.module.data.response.SigninStudentResponse;

public class StudentAttendanceFragment extends BaseFragment<IStuAttenView, StuSigninPresenter>
  implements View.OnClickListener, IStuAttenView {

  private static final String TAG = StudentAttendanceFragment.class.getSimpleName();
  private BasicTipsView mTipsView;
  private GridView mGridView;
  private Button mBtnOk;
  private LinearLayout mLl;
  private Activity activity;
  /**
   * Comma-joined ids of the selected rows, built by initParameter; signFlag is set only by
   * addStudentSignByTeacher.
   */
  private String stuid, swingId, signFlag, attendanceId;
  /**
   * Checked state by grid position, kept parallel to mDataEntityList; convert and initParameter
   * index both lists with the same position.
   */
  private List<Boolean> mBooleanList = new ArrayList<>();
  private List<SigninStudentResponse.StudentEntity> mDataEntityList = new ArrayList<>();
  private BasicCommonAdapter mAdapter;
  /**
   * Attendance choices handed to ChooseAttendanceDialogFragment, loaded once in onCreate from a
   * string array resource.
   */
  private String[] mAttendances;
  /**
   * Swing ids of the selected rows, rebuilt as a new list on each initParameter call and sent
   * through getParam.
   */
  private List<Integer> swingIds;
  private int publishCourseId;

  @Override
  protected StuSigninPresenter createPresenter() {
    return new StuSigninPresenter(getActivity());
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    activity = getActivity();
    mAttendances = getResources().getStringArray(R.array.web_attendance_shetuan);
  }

  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    View root = View.inflate(activity, R.layout.web_student_attendance_fragment, null);
    mTipsView = (BasicTipsView) root.findViewById(R.id.loadingView);
    mGridView = (GridView) root.findViewById(R.id.gv);
    mBtnOk = (Button) root.findViewById(R.id.btn_ok);
    mLl = (LinearLayout) root.findViewById(R.id.ll);
    return root;
  }

  @Override
  public void onActivityCreated(@Nullable Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    // Starts loading; students are requested only after showSigninInfo receives the course info.
    presenter.getSigninInfo();
  }

  @Override
  public void tips(String msg) {
    // A failed publish must not leave the submitting dialog up.
    dismissDialog();
    AppToast.showToast(msg);
  }

  @Override
  public void showSigninInfo(SigninTechDataEntity entity) {
    if (entity != null) {
      // Kept for getStuParam. A null entity stops the chain here, so no student list is requested.
      publishCourseId = entity.getPublishCourseId();
      presenter.getStudent();
    }
  }

  @Override
  public void showStudents(List<SigninStudentResponse.StudentEntity> entities) {
    // An empty or missing list shows the empty tip and leaves the earlier rows and flags
    // untouched.
    if (CollUtils.isNull(entities)) {
      setTipsView(mTipsView, BasicTipsView.EMPTY, mLl);
      return;
    }
    setTipsView(mTipsView, BasicTipsView.NORMAL, mLl);
    mDataEntityList.clear();
    mDataEntityList.addAll(entities);
    mAdapter = new BasicCommonAdapter<SigninStudentResponse.StudentEntity>(activity, mDataEntityList, R.layout.web_student_attendance_gv) {
      @Override
      public void convert(ViewHolder viewHolder, SigninStudentResponse.StudentEntity entity, int position) {
        BasicImageView imageView = viewHolder.getItemView(R.id.circleImageView);
        String picSummary = entity.getPicSummary();
        if (TextUtils.isEmpty(picSummary)) {
          imageView.setBackgroundResource(R.drawable.basic_user_default_icon);
        } else {
          imageView.setUrl(picSummary, 0);
        }
        CheckBox checkBox = viewHolder.getItemView(R.id.checkBox);
        // Setting the checkbox from mBooleanList on every bind keeps rebound rows in step with the
        // selection, whatever the view showed before.
        checkBox.setChecked(mBooleanList.get(position));
        viewHolder.setTextView(R.id.tv_name, entity.getStudentName()).setTextView(R.id.tv_grade, entity.getClassName());
        TextView tv_status = viewHolder.getItemView(R.id.tv_status);
        String status = entity.getSignFlag();
        // Maps signFlag '1' to '6' onto indexes 0 to 5, then each index onto a label; for example
        // '3' gives index 2 and the third label on red, while '1' and any unlisted value show the
        // first label on black.
        int deg = -1;
        switch (status) {
          case "1":
            deg = 0;
            break;
          case "2":
            deg = 1;
            break;
          case "3":
            deg = 2;
            break;
          case "4":
            deg = 3;
            break;
          case "5":
            deg = 4;
            break;
          case "6":
            deg = 5;
            break;
        }
        String status_str = "正常";
        // Translucent red (alpha 0x77) is the default for flags 2 to 6; case 0 and the default
        // case switch it to translucent black.
        int color = 0x77ff0000;
        switch (deg) {
          case 0:
            status_str = "正常";
            color = 0x77000000;
            break;
          case 1:
            status_str = "迟到";
            break;
          case 2:
            status_str = "早退";
            break;
          case 3:
            status_str = "病假";
            break;
          case 4:
            status_str = "事假";
            break;
          case 5:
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
    mGridView.setAdapter(mAdapter);
    // Adds one false flag per row so every position read by convert and initParameter exists;
    // because flags are appended, the list must be empty beforehand for positions to line up.
    for (int i = 0; i < mAdapter.getCount(); i++) {
      mBooleanList.add(false);
    }
    // The FLAG argument from newInstance decides whether this instance offers the submit button.
    mBtnOk.setVisibility(getArguments().getBoolean("FLAG") ? View.VISIBLE : View.GONE);
    mBtnOk.setOnClickListener(this);
    mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        CheckBox checkBox = view.findViewById(R.id.checkBox);
        checkBox.toggle();
        // Flips the stored flag to match the toggled checkbox, then rebinds so convert redraws
        // from the list.
        if (mBooleanList.get(position)) {
          mBooleanList.set(position, false);
        } else {
          mBooleanList.set(position, true);
        }
        mAdapter.notifyDataSetChanged();
      }
    });
  }

  @Override
  public AddSiginParam getParam() {
    // signFlag comes from addStudentSignByTeacher and swingIds from the last initParameter run, so
    // both must be set before publishing.
    return new AddSiginParam(signFlag, swingIds);
  }

  @Override
  public void showSigninSuccess() {
    AppToast.showToast("发布考勤成功");
    dismissDialog();
    // Clears the selection and cached rows before reloading, so showStudents builds a fresh flag
    // list for the new row count.
    mBooleanList.clear();
    mDataEntityList.clear();
    stuid = "";
    swingId = "";
    attendanceId = "";
    swingIds.clear();
    presenter.getStudent();
  }

  @Override
  public GetHistroySignParam getStuParam() {
    GetHistroySignParam param = new GetHistroySignParam();
    param.setPublishCourseId(publishCourseId);
    // Requests a single page of up to 500 students for the stored publishCourseId.
    param.setSize(500);
    param.setCurrent(1);
    return param;
  }

  @Override
  public void loading() {
    setTipsView(mTipsView, BasicTipsView.LOADING, mLl);
  }

  @Override
  public void onClick(View v) {
    // Rebuilds the selection from the current flags; an empty stuid means no row is checked.
    initParameter();
    if (TextUtils.isEmpty(stuid)) {
      Toast.makeText(activity, "请选择学生!", Toast.LENGTH_SHORT).show();
      return;
    }
    // The progress dialog stays up until showSigninSuccess or tips dismisses it.
    tipsProgressDialog(getString(R.string.basic_submitting2));
    ChooseAttendanceDialogFragment.newInstance(mAttendances).show(getFragmentManager(), "StudentAttendanceFragment");
  }

  private void initParameter() {
    StringBuilder sbStuId = new StringBuilder();
    StringBuilder sbSwingId = new StringBuilder();
    swingIds = new ArrayList<>();
    StringBuilder sbAttendanceId = new StringBuilder();
    // Walks rows in grid order, so the joined strings and swingIds keep that order; with student
    // ids 7 and 9 checked, stuid goes from '7,9,' to '7,9'.
    for (int i = 0; i < mDataEntityList.size(); i++) {
      if (mBooleanList.get(i)) {
        sbStuId.append(mDataEntityList.get(i).getStudentId());
        sbStuId.append(",");
        sbSwingId.append(mDataEntityList.get(i).getSwingId());
        sbSwingId.append(",");
        sbAttendanceId.append(mDataEntityList.get(i).getAttendanceId());
        sbAttendanceId.append(",");
        swingIds.add(mDataEntityList.get(i).getSwingId());
      }
    }
    stuid = sbStuId.toString();
    stuid = substringLast(stuid);
    swingId = sbSwingId.toString();
    swingId = substringLast(swingId);
    attendanceId = sbAttendanceId.toString();
    attendanceId = substringLast(attendanceId);
  }

  private String substringLast(String str) {
    // Cuts from the last comma on, which is the trailing separator: '7,9,' becomes '7,9'; a string
    // without a comma, including an empty one, is returned unchanged.
    return str.contains(",") ? str.substring(0, str.lastIndexOf(",")) : str;
  }

  /**
   * Stores the chosen status flag for getParam, then publishes; it relies on swingIds from the
   * preceding onClick.
   */
  public void addStudentSignByTeacher(String signFlag) {
    this.signFlag = signFlag;
    presenter.publishStuSignin();
  }

  /**
   * isTake becomes the FLAG argument that shows or hides the submit button.
   */
  public static StudentAttendanceFragment newInstance(boolean isTake) {
    Bundle bundle = new Bundle();
    bundle.putBoolean("FLAG", isTake);
    StudentAttendanceFragment studentAttendanceFragment = new StudentAttendanceFragment();
    studentAttendanceFragment.setArguments(bundle);
    return studentAttendanceFragment;
  }
}
