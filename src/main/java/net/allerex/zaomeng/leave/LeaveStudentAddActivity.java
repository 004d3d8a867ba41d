/*
 * Form for creating or editing a student leave request. When a "leave_Info" extra is present, the
 * fields are prefilled and the submit becomes an edit carrying that record's id; otherwise it is
 * an add. The type radio switches between matter and disease, and disease shows a dropdown filled
 * from a server list, with a tap-to-retry on failure. Start and end are each picked with a date
 * dialog followed by a time dialog and stored as "yyyy-MM-dd HH:mm:ss" strings. toSubmit checks
 * these fields, disables the button, and mCallback re-enables it and finishes with RESULT_OK on
 * success.
 */
package net.allerex.zaomeng.leave;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import net.allerex.zaomeng.compoent_basic.base.BaseActivity;
import net.allerex.zaomeng.compoent_basic.base.BasePresenter;
import net.allerex.zaomeng.compoent_basic.bean.BaseBean;
import net.allerex.zaomeng.compoent_basic.data.network.Code;
import net.allerex.zaomeng.compoent_basic.data.network.ResultCallback;
import net.allerex.zaomeng.compoent_basic.utils.DateUtil;
import net.allerex.zaomeng.compoent_basic.utils.StringUtils;
import net.allerex.zaomeng.compoent_basic.view.AppToast;
import net.allerex.zaomeng.compoent_basic.view.BasicDropDownMenu;
import net.allerex.zaomeng.compoent_basic.view.BasicToolBar;
import net.allerex.zaomeng.leave.bean.LeaveListItemInfo;
import net.allerex.zaomeng.leave.bean.LeaveSubTypeResponse;
import net.allerex.zaomeng.leave.bean.SubTypeInfo;
import net.allerex.zaomeng.leave.data.LeaveBiz;

/**
 * @desc 学生添加请假
 */
public class LeaveStudentAddActivity extends BaseActivity {
    /**
     * Non-null means edit mode; it decides prefill and whether the edit or the add call is used.
     */
    private LeaveListItemInfo leaveInfo;//当前信息
    /**
     * Both times are kept as "yyyy-MM-dd HH:mm:ss" strings, sent unchanged. They stay null until
     * picked or prefilled.
     */
    private String startTime;
    private String endTime;
    /**
     * Changed only by the radio group listener. Because setLeaveInfo runs after that listener is
     * attached, checking a radio during prefill also updates this field.
     */
    private int leaveType = LeaveActivity.TYPE_MATTER;//请假类型 1：事由请假，2：病假

    private RadioButton rbMatter;
    private RadioButton rbDisease;
    private EditText etContent;
    private BasicDropDownMenu dmDateStart;
    private BasicDropDownMenu dmDateEnd;
    private BasicDropDownMenu dmDiseaseType;
    private TextView tvReasonType;
    private Button btnSubmit;
    private LeaveBiz mLeaveBiz;
    /**
     * Required when the disease radio is checked. It is sent as leaveSubType whenever non-null,
     * and switching back to matter does not clear it.
     */
    private SubTypeInfo sbuType;//病类型

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.leave_student_add_activity);
        mLeaveBiz = new LeaveBiz();
        leaveInfo = getIntent().getParcelableExtra("leave_Info");
        initView();
    }

    private void initView() {
        BasicToolBar toolBar = findViewById(R.id.leave_student_add_activity_toolBar);
        toolBar.setTitle(getString(R.string.leave_string));
        setOrChangeTranslucentColor(toolBar.getMyToolBar(), null);
        RadioGroup rgType = findViewById(R.id.leave_student_add_activity_rgType);
        dmDiseaseType = findViewById(R.id.leave_student_add_activity_dmDiseaseType);
        dmDateEnd = findViewById(R.id.leave_student_add_activity_dmDateEnd);
        dmDateStart = findViewById(R.id.leave_student_add_activity_dmDateStart);
        tvReasonType = findViewById(R.id.leave_student_add_activity_tvReasonType);
        etContent = findViewById(R.id.leave_student_add_activity_tvReason);
        rbMatter = findViewById(R.id.leave_student_add_activity_rbTypeMatter);
        rbDisease = findViewById(R.id.leave_student_add_activity_rbTypeDisease);
        dmDateStart.setMenuHint(getString(R.string.leave_pick_start_time));
        dmDateEnd.setMenuHint(getString(R.string.leave_pick_end_time));
        dmDiseaseType.setMenuHint(getString(R.string.leave_sick_type));
        dmDiseaseType.setMenuTitle(getString(R.string.leave_sick_type_title));
        btnSubmit = findViewById(R.id.leave_student_add_activity_btnSubmit);
        btnSubmit.setOnClickListener(v -> {
            toSubmit();
        });
        // Both date menus share chooseDate, which tells them apart by view id.
        dmDateEnd.setOnMenuClickListen(v -> chooseDate(dmDateEnd));
        dmDateStart.setOnMenuClickListen(v -> chooseDate(dmDateStart));
        // Disease shows the sick-type dropdown and the sick-reason label; matter hides the
        // dropdown and restores the plain reason label.
        rgType.setOnCheckedChangeListener((group, checkedId) -> {
            if (checkedId == R.id.leave_student_add_activity_rbTypeDisease) {
                leaveType = LeaveActivity.TYPE_DISEASE;
                dmDiseaseType.setVisibility(View.VISIBLE);
                tvReasonType.setText(getString(R.string.leave_sick_reason));
            } else if (checkedId == R.id.leave_student_add_activity_rbTypeMatter) {
                leaveType = LeaveActivity.TYPE_MATTER;
                dmDiseaseType.setVisibility(View.GONE);
                tvReasonType.setText(R.string.leave_reason);
            }
        });
        setLeaveInfo();
        getDiseaseList();
    }

    /**
     * Edit mode only. The disease id string goes through Integer.valueOf, so a non-numeric value
     * throws NumberFormatException.
     */
    private void setLeaveInfo() {
        if (leaveInfo != null) {
            if (leaveInfo.getLeaveType() == LeaveActivity.TYPE_MATTER)
                rbMatter.setChecked(true);
            else if (leaveInfo.getLeaveType() == LeaveActivity.TYPE_DISEASE) {
                rbDisease.setChecked(true);
                dmDiseaseType.setVisibility(View.VISIBLE);
                dmDiseaseType.setMenuHint(leaveInfo.getDiseaseName());
                sbuType = new SubTypeInfo();
                sbuType.setName(leaveInfo.getDiseaseName());
                sbuType.setId(Integer.valueOf(leaveInfo.getDisease()));
            }
            etContent.setText(leaveInfo.getReason());
            // The stored values keep seconds for the submit, while the menus show only minutes.
            startTime = DateUtil.timeConvert(leaveInfo.getStartTime(), "yyyy-MM-dd HH:mm:ss");
            endTime = DateUtil.timeConvert(leaveInfo.getEndTime(), "yyyy-MM-dd HH:mm:ss");
            dmDateStart.setMenuHint(DateUtil.timeConvert(leaveInfo.getStartTime(), "yyyy-MM-dd HH:mm"));
            dmDateEnd.setMenuHint(DateUtil.timeConvert(leaveInfo.getEndTime(), "yyyy-MM-dd HH:mm"));
        }
    }

    //选择日期
    private void chooseDate(BasicDropDownMenu view) {
        DatePickerDialog dateDialog;
        Date date = new Date(System.currentTimeMillis());
        // DatePicker months are 0-based, so month + 1 is zero-padded; month index 2 and day 5 give
        // "-03-05".
        dateDialog = new DatePickerDialog(mActivity, (v, year, month, dayOfMonth) -> {
            String dateStr = year + "-" + String.format("%02d", (month + 1)) + "-" + String.format("%02d", dayOfMonth);
            if (view.getId() == R.id.leave_student_add_activity_dmDateStart) {
                chooseTime(dateStr, 0);
            }  else if (view.getId() == R.id.leave_student_add_activity_dmDateEnd) {
                chooseTime(dateStr, 1);
            }
        }, date.getYear() + 1900, date.getMonth(), date.getDate());
        dateDialog.show();
    }

    //选择时间
    private void chooseTime(String dateStr, int type) {
        TimePickerDialog timeDialog;
        Date curTime = new Date(System.currentTimeMillis());
        // type 0 writes the start and any other value writes the end. Only hour and minute are
        // replaced on curTime, so the seconds come from when the dialog opened: picking 08:30 at
        // second 12 stores "08:30:12".
        timeDialog = new TimePickerDialog(mActivity, (timePicker, hour, min) -> {
            curTime.setHours(hour);
            curTime.setMinutes(min);
            if (type == 0) {
                startTime = dateStr + " " + DateUtil.parseToString(curTime, "HH:mm:ss");
                dmDateStart.setMenuHint(dateStr + " " + DateUtil.parseToString(curTime, "HH:mm"));
            } else {
                endTime = dateStr + " " + DateUtil.parseToString(curTime, "HH:mm:ss");
                dmDateEnd.setMenuHint(dateStr + " " + DateUtil.parseToString(curTime, "HH:mm"));
            }
        }, curTime.getHours(), curTime.getMinutes(), true);
        timeDialog.show();
    }

    //获取病假列表
    private void getDiseaseList() {
        // A success with data fills the dropdown, and null data leaves it as it was. On error,
        // tapping the dropdown fetches the list again.
        mLeaveBiz.getDiseaseList(new ResultCallback<LeaveSubTypeResponse>() {
            @Override
            public void onSuccess(LeaveSubTypeResponse response) {
                if (mActivity.isFinishing())
                    return;

                if (response.getData() != null)
                    initDiseaseType(response.getData());
            }

            @Override
            public void onError(String error) {
                if (mActivity.isFinishing())
                    return;
                dmDiseaseType.setOnMenuClickListen(view -> getDiseaseList());

            }
        });
    }

    private void initDiseaseType(List<SubTypeInfo> data) {
        // An empty list also turns a tap on the dropdown into a refetch. Otherwise items are
        // labelled by name, and picking one sets sbuType and the menu text.
        if (data.size() > 0) {
            dmDiseaseType.setLists(data, subTypeInfo -> ((SubTypeInfo) subTypeInfo).getName(), (parent, view, position, id) -> {
                sbuType = data.get(position);
                dmDiseaseType.setMenuHint(sbuType.getName());
            });
        } else
            dmDiseaseType.setOnMenuClickListen(view -> getDiseaseList());
    }

    //提交数据
    private void toSubmit() {
        // Checks run in order (reason, disease, start, end, time order), and the first failure
        // shows its toast and stops the submit.
        String reason = etContent.getText().toString().trim();
        if (reason.isEmpty()) {
            AppToast.showToast(R.string.leave_pick_reason);
            return;
        }
        if (rbDisease.isChecked() && sbuType == null) {
            AppToast.showToast(R.string.leave_pick_reason2);
            return;
        }
        if (StringUtils.isNull(startTime)) {
            AppToast.showToast(R.string.leave_pick_start_time);
            return;
        }
        if (StringUtils.isNull(endTime)) {
            AppToast.showToast(R.string.leave_pick_end_time);
            return;
        }
        //判断时间是否合理
        try {
            // The same pattern the times are stored in. End must be strictly later, so equal start
            // and end such as 08:00:00 and 08:00:00 are rejected.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date startDate = sdf.parse(startTime);
            Date endDate = sdf.parse(endTime);
            if (endDate.getTime() <= startDate.getTime()) {
                AppToast.showToast(R.string.leave_time_wrong);
                return;
            }
        } catch (ParseException e) {
            // A time that fails to parse stops the submit without a toast.
            return;
        }

        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("leaveType", leaveType);
        jsonObject.addProperty("reason", reason);
        if (sbuType != null)
            jsonObject.addProperty("leaveSubType", sbuType.getId());
        jsonObject.addProperty("startTime", startTime);
        jsonObject.addProperty("endTime", endTime);
        // The button stays disabled until mCallback runs, which blocks a second submit while the
        // request is pending.
        btnSubmit.setText(getString(R.string.basic_submitting));
        btnSubmit.setEnabled(false);
        if (leaveInfo != null) {
            // An edit sends the existing record's id along with the same fields.
            jsonObject.addProperty("id", leaveInfo.getId());
            mLeaveBiz.editStudentLeave(jsonObject, mCallback);
        } else
            mLeaveBiz.addStudentLeave(jsonObject, mCallback);
    }

    /**
     * Shared by add and edit. Both outcomes restore the button. On success it shows a toast, sets
     * RESULT_OK and finishes; code 2113 shows the server's own message; any other code or an error
     * shows the generic failure text.
     */
    private ResultCallback<BaseBean> mCallback = new ResultCallback<BaseBean>() {
        @Override
        public void onSuccess(BaseBean response) {
            btnSubmit.setText(getString(R.string.leave_submit_apply));
            btnSubmit.setEnabled(true);
            if (response.getCode() == Code.SUCCESS) {
                AppToast.showToast(getString(R.string.basic_submit_success));
                setResult(RESULT_OK);
                finish();
            } else if (response.getCode() == 2113)
                AppToast.showToast(response.getMessage());
            else
                AppToast.showToast(getString(R.string.basic_submit_faile));
        }

        @Override
        public void onError(String error) {
            btnSubmit.setText(getString(R.string.leave_submit_apply));
            btnSubmit.setEnabled(true);
            AppToast.showToast(getString(R.string.basic_submit_faile));
        }
    };
}
