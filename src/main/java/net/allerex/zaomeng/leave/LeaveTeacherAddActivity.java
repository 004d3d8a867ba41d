/*
 * A form screen where a teacher creates a new leave request or edits an existing one. The teacher
 * picks a leave type with radio buttons; the matter and disease types also need a sub-type, chosen
 * from lists that the view model delivers through LiveData. The form also takes start and end
 * date-times from a date picker followed by a time picker, a reason, up to three thumbnail images,
 * approvers and optional copy recipients. An intent extra "leave_Info" switches to edit mode and
 * prefills every field. Submitting validates the fields, fetches leave statistics, may ask for
 * confirmation, and then publishes through the view model, whose result LiveData closes the screen
 * on success.
 */
package net.allerex.zaomeng.leave;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import io.reactivex.functions.Consumer;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import net.allerex.zaomeng.compoent_basic.base.BaseActivity;
import net.allerex.zaomeng.compoent_basic.base.BasePresenter;
import net.allerex.zaomeng.compoent_basic.bean.BaseBean;
import net.allerex.zaomeng.compoent_basic.data.network.Code;
import net.allerex.zaomeng.compoent_basic.data.network.ResultCallback;
import net.allerex.zaomeng.compoent_basic.image.SelectModel;
import net.allerex.zaomeng.compoent_basic.image.TakePhotoActivity;
import net.allerex.zaomeng.compoent_basic.image.intent.PhotoPickerIntent;
import net.allerex.zaomeng.compoent_basic.image.intent.PhotoPreviewIntent;
import net.allerex.zaomeng.compoent_basic.rxpermission.RxPermissions;
import net.allerex.zaomeng.compoent_basic.utils.DateUtil;
import net.allerex.zaomeng.compoent_basic.utils.StringUtils;
import net.allerex.zaomeng.compoent_basic.view.AppToast;
import net.allerex.zaomeng.compoent_basic.view.BasicDropDownMenu;
import net.allerex.zaomeng.compoent_basic.view.BasicToolBar;
import net.allerex.zaomeng.leave.adapter.SelectedPersonAdapter;
import net.allerex.zaomeng.leave.bean.ApprovedInfo;
import net.allerex.zaomeng.leave.bean.LeaveDetailsTeacherInfo;
import net.allerex.zaomeng.leave.bean.LeavePersonInfo;
import net.allerex.zaomeng.leave.bean.LeaveStatisticsResponse;
import net.allerex.zaomeng.leave.bean.SubTypeInfo;
import net.allerex.zaomeng.leave.data.LeaveBiz;
import net.allerex.zaomeng.leave.viewmodel.TeacherLeaveViewModel;

/**
 * Handles taps and long presses on the photo, camera, submit and thumbnail views, all routed by
 * view id.
 */
public class LeaveTeacherAddActivity extends BaseActivity implements View.OnClickListener, View.OnLongClickListener {
    private EditText etContent;
    private TextView tvDuration;
    private BasicDropDownMenu dmSubType, dmDateStart, dmDateEnd;
    private RecyclerView rvApprovePerson, rvCopyPerson;
    private SelectedPersonAdapter mApprovePersonAdapter, mCopyPersonAdapter;
    /**
     * Request codes that tell apart the three kinds of result arriving in onActivityResult. Camera
     * and picker both use CODE_PHOTO so their images land in the same list.
     */
    private static final int CODE_APPROVE_PERSON = 1;
    private static final int CODE_COPY_PERSON = 2;
    private static final int CODE_PHOTO = 3;
    private ImageView iv1, iv2, iv3;
    private LinearLayout llSubType;
    private Animation shake;
    /**
     * Sub-type lists from the view model, null until the matching LiveData emits a non-null list.
     */
    private List<SubTypeInfo> diseaseSbuTypeList, matterSbuTypeList;
    private TeacherLeaveViewModel viewModel;
    /**
     * Defaults to matter and is rewritten by the radio group listener. It is sent unchanged to
     * toPublish.
     */
    private int leaveType = LeaveActivity.TYPE_MATTER;

    /**
     * Kept as "yyyy-MM-dd HH:mm:ss" strings, the format checkDuration parses. Each stays null
     * until picked or prefilled.
     */
    private String startTime, endTime;
    /**
     * One saved choice per leave type, so switching between matter and disease restores that
     * type's own selection.
     */
    private SubTypeInfo matterSbuType, diseaseSbuType;
    private RadioButton rbMatter, rbDisease, rbBusiness;
    /**
     * Thumbnail sources in display order: index 0 maps to iv1, 1 to iv2 and 2 to iv3. The same
     * list is passed to the preview and to publish.
     */
    private ArrayList<String> imagePath = new ArrayList<>();
    private ArrayList<String> imageUrl = new ArrayList<>();
    private List<LeavePersonInfo> approvePerson = new ArrayList<>();
    private List<LeavePersonInfo> copyPerson = new ArrayList<>();
    private LeaveDetailsTeacherInfo leaveInfo;
    /**
     * True when an existing record was passed in. It changes the toolbar title and makes toPublish
     * send that record's id.
     */
    private boolean isEdit = false;

    @Override
    protected BasePresenter createPresenter() {
        // No presenter is used; data flows through TeacherLeaveViewModel and LeaveBiz.
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.leave_teacher_add_activity);
        viewModel = ViewModelProviders.of(this).get(TeacherLeaveViewModel.class);
        // A non-null record here means edit mode; a null one starts an empty form.
        leaveInfo = getIntent().getParcelableExtra("leave_Info");
        isEdit = leaveInfo != null;
        shake = AnimationUtils.loadAnimation(this, R.anim.leave_shake);
        // initView must run first because setData writes into views and adapters that initView
        // creates.
        initView();
        setData();
    }

    private void initView() {
        BasicToolBar toolBar = findViewById(R.id.leave_teacher_add_activity_toolBar);
        setOrChangeTranslucentColor(toolBar.getMyToolBar(), null);
        RadioGroup rgType = findViewById(R.id.leave_teacher_add_activity_radioGroupType);
        rbMatter = findViewById(R.id.leave_teacher_add_activity_rbTypeMatter);
        rbDisease = findViewById(R.id.leave_teacher_add_activity_rbTypeDisease);
        rbBusiness = findViewById(R.id.leave_teacher_add_activity_rbTypeBusiness);
        dmSubType = findViewById(R.id.leave_teacher_add_activity_dmSubType);
        dmDateStart = findViewById(R.id.leave_teacher_add_activity_dmDateStart);
        dmDateEnd = findViewById(R.id.leave_teacher_add_activity_dmDateEnd);
        llSubType = findViewById(R.id.leave_teacher_add_activity_llSubType);
        tvDuration = findViewById(R.id.leave_teacher_add_activity_tvDuration);
        etContent = findViewById(R.id.leave_teacher_add_activity_tvReason);
        iv1 = findViewById(R.id.leave_teacher_add_activity_iv1);
        iv2 = findViewById(R.id.leave_teacher_add_activity_iv2);
        iv3 = findViewById(R.id.leave_teacher_add_activity_iv3);
        rvApprovePerson = findViewById(R.id.leave_teacher_add_activity_rvApprovePerson);
        rvCopyPerson = findViewById(R.id.leave_teacher_add_activity_rvCopyPerson);
        ImageView ivPhoto = findViewById(R.id.leave_teacher_add_activity_ivPhoto);
        ImageView ivCamera = findViewById(R.id.leave_teacher_add_activity_ivCamera);
        Button btnSubmit = findViewById(R.id.leave_teacher_add_activity_btnSubmit);
        rvApprovePerson.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        rvCopyPerson.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        // The first callback adds a person through the chooser screen; the second drops the most
        // recently added one. Approvers are requested with type 2 plus the current list size, copy
        // recipients with type 1 and no index.
        mApprovePersonAdapter = new SelectedPersonAdapter(approvePerson, true,
                v -> {
                    Intent intent = new Intent(mActivity, LeaveChoosePersonActivity.class);
                    intent.putExtra("key_person_type", 2);
                    intent.putExtra("key_person_index", approvePerson.size());
                    startActivityForResult(intent, CODE_APPROVE_PERSON);
                },
                v -> {
                    // Removes the last entry, so deletions always undo the newest addition first.
                    approvePerson.remove(approvePerson.size() - 1);
                    mApprovePersonAdapter.notifyDataSetChanged();
                });
        mCopyPersonAdapter = new SelectedPersonAdapter(copyPerson, true,
                v -> {
                    Intent intent = new Intent(mActivity, LeaveChoosePersonActivity.class);
                    intent.putExtra("key_person_type", 1);
                    startActivityForResult(intent, CODE_COPY_PERSON);
                },
                v -> {
                    copyPerson.remove(copyPerson.size() - 1);
                    mCopyPersonAdapter.notifyDataSetChanged();
                });
        rvApprovePerson.setAdapter(mApprovePersonAdapter);
        rvCopyPerson.setAdapter(mCopyPersonAdapter);
        ivPhoto.setOnClickListener(this);
        ivCamera.setOnClickListener(this);
        btnSubmit.setOnClickListener(this);
        iv1.setOnClickListener(this);
        iv2.setOnClickListener(this);
        iv3.setOnClickListener(this);
        iv1.setOnLongClickListener(this);
        iv2.setOnLongClickListener(this);
        iv3.setOnLongClickListener(this);
        dmSubType.setMenuHint(getString(R.string.leave_pick_leave_type));
        dmDateStart.setMenuHint(getString(R.string.leave_pick_start_time));
        dmDateEnd.setMenuHint(getString(R.string.leave_pick_end_time));
        if (isEdit) {
            toolBar.setTitle(getString(R.string.leave_modify));
        } else {
            toolBar.setTitle(getString(R.string.leave_string));
        }
        // Both date menus share chooseDate; it tells start from end by the menu's view id.
        dmDateEnd.setOnMenuClickListen(v -> chooseDate(dmDateEnd));
        dmDateStart.setOnMenuClickListen(v -> chooseDate(dmDateStart));
        // Business hides the sub-type row. Matter and disease show it, rebuild the menu for that
        // type, and then restore the hint from that type's saved choice, or the prompt if none.
        rgType.setOnCheckedChangeListener((group, checkedId) -> {
            if (checkedId == R.id.leave_teacher_add_activity_rbTypeBusiness) {
                llSubType.setVisibility(View.GONE);
                leaveType = LeaveActivity.TYPE_BUSINESS;
            } else if (checkedId == R.id.leave_teacher_add_activity_rbTypeMatter) {
                leaveType = LeaveActivity.TYPE_MATTER;
                llSubType.setVisibility(View.VISIBLE);
                setLeaveSubType();
                if (matterSbuType == null) {
                    dmSubType.setMenuHint(getString(R.string.leave_pick_leave_type));
                } else {
                    dmSubType.setMenuHint(matterSbuType.getName());
                }
            } else if (checkedId == R.id.leave_teacher_add_activity_rbTypeDisease) {
                leaveType = LeaveActivity.TYPE_DISEASE;
                llSubType.setVisibility(View.VISIBLE);
                setLeaveSubType();
                if (diseaseSbuType == null) {
                    dmSubType.setMenuHint(getString(R.string.leave_pick_leave_type));
                } else {
                    dmSubType.setMenuHint(diseaseSbuType.getName());
                }
            }
        });
        // Either list can arrive first and at any time. Each arrival rebuilds the menu for
        // whichever type is checked, and null emissions are ignored.
        viewModel.getDiseaseTypeLiveData().observe(this, (List<SubTypeInfo> subTypeInfos) -> {
            if (subTypeInfos != null) {
                diseaseSbuTypeList = subTypeInfos;
                setLeaveSubType();
            }
        });
        viewModel.getMatterTypeLiveData().observe(this, (List<SubTypeInfo> subTypeInfos) -> {
            if (subTypeInfos != null) {
                matterSbuTypeList = subTypeInfos;
                setLeaveSubType();
            }
        });
        // Dismisses the progress dialog opened in toPublish. Success returns RESULT_OK to the
        // caller. Code 2113 shows the server's own message, and any other code shows a generic
        // failure toast.
        viewModel.getPublishResult().observe(this, (BaseBean responseBean) -> {
            dismissDialog();
            if (responseBean.getCode() == Code.SUCCESS) {
                setResult(Activity.RESULT_OK);
                finish();
            } else if (responseBean.getCode() == 2113) {
                AppToast.showToast(responseBean.getMessage());
            } else {
                AppToast.showToast(getString(R.string.basic_submit_faile));
            }
        });
    }

    private void setData() {
        // New requests have nothing to prefill.
        if (leaveInfo == null) {
            return;
        }
        // The saved sub-type is rebuilt from the record's id and name, so checkSubmit treats it as
        // chosen even before the sub-type lists load. When setChecked changes the check, it also
        // fires the group listener, which sets leaveType.
        if (leaveInfo.getLeaveType() == LeaveActivity.TYPE_MATTER) {
            matterSbuType = new SubTypeInfo();
            matterSbuType.setId(leaveInfo.getMatter());
            matterSbuType.setName(leaveInfo.getMatterName());
            rbMatter.setChecked(true);
            llSubType.setVisibility(View.VISIBLE);
            dmSubType.setMenuHint(leaveInfo.getMatterName());
        } else if (leaveInfo.getLeaveType() == LeaveActivity.TYPE_DISEASE) {
            diseaseSbuType = new SubTypeInfo();
            diseaseSbuType.setId(leaveInfo.getDisease());
            diseaseSbuType.setName(leaveInfo.getDiseaseName());
            rbDisease.setChecked(true);
            llSubType.setVisibility(View.VISIBLE);
            dmSubType.setMenuHint(leaveInfo.getDiseaseName());
        } else if (leaveInfo.getLeaveType() == LeaveActivity.TYPE_BUSINESS) {
            rbBusiness.setChecked(true);
            llSubType.setVisibility(View.GONE);
        }
        // Converts the record's times into the same string format the pickers produce, so
        // checkDuration can parse them.
        startTime = DateUtil.timeConvert(leaveInfo.getStartTime(), "yyyy-MM-dd HH:mm:ss");
        endTime = DateUtil.timeConvert(leaveInfo.getEndTime(), "yyyy-MM-dd HH:mm:ss");
        dmDateStart.setMenuHint(startTime);
        dmDateEnd.setMenuHint(endTime);
        // Fills tvDuration for the prefilled range.
        checkDuration();
        etContent.setText(leaveInfo.getReason());
        // Both current and next approvers go into the single approver list, current ones first.
        // Each ApprovedInfo is converted to a LeavePersonInfo with head, name and id.
        if (leaveInfo.getApproved() != null) {
            for (ApprovedInfo info : leaveInfo.getApproved()) {
                LeavePersonInfo leavePersonInfo = new LeavePersonInfo();
                leavePersonInfo.setHead(info.getPicSummary());
                leavePersonInfo.setName(info.getApproverName());
                leavePersonInfo.setId(info.getApproverId());
                approvePerson.add(leavePersonInfo);
            }
            mApprovePersonAdapter.notifyDataSetChanged();
        }
        if (leaveInfo.getNextApproved() != null) {
            for (ApprovedInfo info : leaveInfo.getNextApproved()) {
                LeavePersonInfo leavePersonInfo = new LeavePersonInfo();
                leavePersonInfo.setHead(info.getPicSummary());
                leavePersonInfo.setName(info.getApproverName());
                leavePersonInfo.setId(info.getApproverId());
                approvePerson.add(leavePersonInfo);
            }
            mApprovePersonAdapter.notifyDataSetChanged();
        }
        if (leaveInfo.getCopyUsers() != null) {
            copyPerson.addAll(leaveInfo.getCopyUsers());
            mCopyPersonAdapter.notifyDataSetChanged();
        }
        // Each non-empty picture reference is kept in order. Gaps are skipped, so a record with
        // only picture 1 and picture 3 fills iv1 and iv2.
        if (!StringUtils.isNull(leaveInfo.getPicSummary1())) {
            imagePath.add(leaveInfo.getPicSummary1());
            imageUrl.add(leaveInfo.getPicSummary1());
        }
        if (!StringUtils.isNull(leaveInfo.getPicSummary2())) {
            imagePath.add(leaveInfo.getPicSummary2());
            imageUrl.add(leaveInfo.getPicSummary2());
        }
        if (!StringUtils.isNull(leaveInfo.getPicSummary3())) {
            imagePath.add(leaveInfo.getPicSummary3());
            imageUrl.add(leaveInfo.getPicSummary3());
        }
        showImage();
    }

    /**
     * Points the sub-type menu at the list for the checked type. The hint is reset to the prompt
     * only on a new request with no saved choice, so a prefilled name survives. When no list is
     * loaded, for example with business checked or before LiveData emits, a tap shows an
     * empty-data toast instead.
     */
    private void setLeaveSubType() {
        List<SubTypeInfo> infoList = null;
        if (rbMatter.isChecked()) {
            infoList = matterSbuTypeList;
            if (leaveInfo == null && matterSbuType == null) {
                dmSubType.setMenuHint(getString(R.string.leave_pick_leave_type));
            }
        } else if (rbDisease.isChecked()) {
            infoList = diseaseSbuTypeList;
            if (leaveInfo == null && diseaseSbuType == null) {
                dmSubType.setMenuHint(getString(R.string.leave_pick_leave_type));
            }
        }
        if (infoList != null) {
            // Removes any empty-data toast listener that an earlier call installed, so the menu
            // opens its list.
            dmSubType.setOnMenuClickListen(null);
            // The selected position indexes the list of the type checked at the time of the tap,
            // and the pick is stored in that type's own field.
            dmSubType.setLists(infoList, o -> ((SubTypeInfo) o).getName(), (parent, view, position, id) -> {
                if (rbMatter.isChecked()) {
                    matterSbuType = matterSbuTypeList.get(position);
                    dmSubType.setMenuHint(matterSbuType.getName());
                } else if (rbDisease.isChecked()) {
                    diseaseSbuType = diseaseSbuTypeList.get(position);
                    dmSubType.setMenuHint(diseaseSbuType.getName());
                }
            });
        } else {
            dmSubType.setOnMenuClickListen(v -> AppToast.showToast(getString(R.string.basic_data_empty_msg)));
            dmSubType.setLists(null);
        }
    }

    private void chooseDate(BasicDropDownMenu dropDownMenu) {
        Date date = new Date();
        // The dialog opens on today. Date.getYear counts from 1900, hence the added 1900, while
        // getMonth is already zero-based as the picker expects.
        new DatePickerDialog(mActivity, (view, year, month, dayOfMonth) -> {
            // The picker's month is zero-based, so month index 2 becomes "03". Day and month are
            // zero-padded to match the "yyyy-MM-dd" part of the stored format.
            String selectedDay = year + "-" + String.format("%02d", month + 1) + "-" + String.format("%02d", dayOfMonth);
            if (dropDownMenu.getId() == R.id.leave_teacher_add_activity_dmDateStart) {
                // 0 sets the start time and 1 sets the end time in chooseTime.
                chooseTime(selectedDay, 0);
            } else if (dropDownMenu.getId() == R.id.leave_teacher_add_activity_dmDateEnd) {
                chooseTime(selectedDay, 1);
            }
        }, 1900 + date.getYear(), date.getMonth(), date.getDate()).show();
    }

    private void chooseTime(String selectedDay, int type) {
        // Only hours and minutes are overwritten below, so the stored seconds come from the
        // current clock. The menu hint shows just HH:mm.
        Date date = new Date(System.currentTimeMillis());
        new TimePickerDialog(mActivity, (view, hourOfDay, minute) -> {
            date.setHours(hourOfDay);
            date.setMinutes(minute);
            if (type == 0) {
                startTime = selectedDay + " " + DateUtil.parseToString(date, "HH:mm:ss");
                dmDateStart.setMenuHint(selectedDay + " " + DateUtil.parseToString(date, "HH:mm"));
            } else {
                endTime = selectedDay + " " + DateUtil.parseToString(date, "HH:mm:ss");
                dmDateEnd.setMenuHint(selectedDay + " " + DateUtil.parseToString(date, "HH:mm"));
            }
            // Refreshes the duration text after either end changes.
            checkDuration();
        }, date.getHours(), date.getMinutes(), true).show();
    }

    /**
     * Returns true only when both times are set, both parse, and the end is strictly after the
     * start. Only in that case is tvDuration rewritten; otherwise it keeps its old text. Example:
     * 08:00:00 to 10:30:00 on the same day gives 9,000,000 ms for getDurationTimeByMillis.
     */
    private boolean checkDuration() {
        if (startTime != null && endTime != null) {
            try {
                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                Date startDate = dateFormat.parse(startTime);
                Date endDate = dateFormat.parse(endTime);
                if (endDate.getTime() <= startDate.getTime()) {
                    return false;
                }
                String duration = DateUtil.getDurationTimeByMillis(endDate.getTime() - startDate.getTime());
                tvDuration.setText(duration);
                return true;
            } catch (ParseException e) {
                return false;
            }
        } else {
            return false;
        }
    }

    private void choosePic() {
        // Caps the total at three images: with one image already chosen, the picker allows two
        // more.
        if (imagePath.size() < 3) {
            PhotoPickerIntent pickerIntent = new PhotoPickerIntent(mActivity);
            pickerIntent.setSelectModel(SelectModel.MULTI);
            pickerIntent.setShowCarema(true);
            pickerIntent.setMaxTotal(3 - imagePath.size());
            startActivityForResult(pickerIntent, CODE_PHOTO);
        } else {
            AppToast.showToast(getString(R.string.basic_max_picture));
        }
    }

    @SuppressLint("CheckResult")
    private void takePhoto() {
        if (imagePath.size() >= 3) {
            AppToast.showToast(getString(R.string.basic_max_picture));
        } else {
            RxPermissions rxPermissions = new RxPermissions(mActivity);
            // The camera is opened only after the permission is granted, and its result reuses
            // CODE_PHOTO so it is handled like a picker result.
            rxPermissions.request(Manifest.permission.CAMERA).subscribe(new Consumer<Boolean>() {
                @Override
                public void accept(Boolean aBoolean) throws Exception {
                    if (aBoolean) {
                        Intent takeIntent = new Intent(mActivity, TakePhotoActivity.class);
                        startActivityForResult(takeIntent, CODE_PHOTO);
                    } else {
                        AppToast.showToast(getString(R.string.basic_no_permission));
                    }
                }
            });
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A chosen person is added only if the list does not already contain one equal to it.
        // Cancelled or empty results change nothing.
        if (requestCode == CODE_APPROVE_PERSON && resultCode == Activity.RESULT_OK && data != null) {
            LeavePersonInfo user = data.getParcelableExtra("key_person_info");
            if (user != null && !approvePerson.contains(user)) {
                approvePerson.add(user);
                mApprovePersonAdapter.notifyDataSetChanged();
            }
        } else if (requestCode == CODE_COPY_PERSON && resultCode == Activity.RESULT_OK && data != null) {
            LeavePersonInfo user = data.getParcelableExtra("key_person_info");
            if (user != null && !copyPerson.contains(user)) {
                copyPerson.add(user);
                mCopyPersonAdapter.notifyDataSetChanged();
            }
        } else if (requestCode == CODE_PHOTO && resultCode == Activity.RESULT_OK && data != null) {
            // New paths are appended after the existing ones, then the thumbnails are redrawn.
            ArrayList<String> photoPath = data.getStringArrayListExtra("select_result");
            imagePath.addAll(photoPath);
            showImage();
        }
    }

    /**
     * All three thumbnails are hidden first, then the first N are loaded in list order. With no
     * images, all three stay hidden.
     */
    private void showImage() {
        iv1.setVisibility(View.GONE);
        iv2.setVisibility(View.GONE);
        iv3.setVisibility(View.GONE);
        if (imagePath.size() == 1) {
            Glide.with(mActivity)
                    .load(imagePath.get(0))
                    .into(iv1);
            iv1.setVisibility(View.VISIBLE);
        } else if (imagePath.size() == 2) {
            Glide.with(mActivity)
                    .load(imagePath.get(0))
                    .into(iv1);
            Glide.with(mActivity)
                    .load(imagePath.get(1))
                    .into(iv2);
            iv1.setVisibility(View.VISIBLE);
            iv2.setVisibility(View.VISIBLE);
        } else if (imagePath.size() == 3) {
            Glide.with(mActivity)
                    .load(imagePath.get(0))
                    .into(iv1);
            Glide.with(mActivity)
                    .load(imagePath.get(1))
                    .into(iv2);
            Glide.with(mActivity)
                    .load(imagePath.get(2))
                    .into(iv3);
            iv1.setVisibility(View.VISIBLE);
            iv2.setVisibility(View.VISIBLE);
            iv3.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The preview receives the whole list and opens at the tapped index.
     */
    private void showBigPicture(int selectCurrentItem) {
        PhotoPreviewIntent intent = new PhotoPreviewIntent(mActivity);
        intent.setCurrentItem(selectCurrentItem);
        intent.setPhotoPaths(imagePath);
        startActivity(intent);
    }

    @Override
    public void onClick(View view) {
        // The ivPhoto view opens the picker and ivCamera opens the camera.
        if (view.getId() == R.id.leave_teacher_add_activity_ivPhoto) {
            choosePic();
        } else if (view.getId() == R.id.leave_teacher_add_activity_ivCamera) {
            takePhoto();
        } else if (view.getId() == R.id.leave_teacher_add_activity_iv1) {
            // Thumbnail n opens the preview at index n-1, matching the order used by showImage.
            showBigPicture(0);
        } else if (view.getId() == R.id.leave_teacher_add_activity_iv2) {
            showBigPicture(1);
        } else if (view.getId() == R.id.leave_teacher_add_activity_iv3) {
            showBigPicture(2);
        } else if (view.getId() == R.id.leave_teacher_add_activity_btnSubmit) {
            checkSubmit();
        }
    }

    /**
     * Removes the image only after the user confirms. Redrawing then shifts later images left;
     * deleting index 0 of three moves the old second image into iv1.
     */
    private void showDialogForDeletePic(int position) {
        new AlertDialog.Builder(mActivity)
                .setMessage(getString(R.string.leave_sure_delete))
                .setNegativeButton(getString(R.string.basic_cancel), null)
                .setPositiveButton(getString(R.string.basic_ok), (dialog, which) -> {
                    imagePath.remove(position);
                    showImage();
                }).create().show();
    }

    @Override
    public boolean onLongClick(View view) {
        // Long-pressing a thumbnail asks to delete it, using the same index mapping as onClick.
        if (view.getId() == R.id.leave_teacher_add_activity_iv1) {
            showDialogForDeletePic(0);
        } else if (view.getId() == R.id.leave_teacher_add_activity_iv2) {
            showDialogForDeletePic(1);
        } else if (view.getId() == R.id.leave_teacher_add_activity_iv3) {
            showDialogForDeletePic(2);
        }
        // Returning true consumes the long press, so the view's click handler does not also run
        // when the finger is released.
        return true;
    }

    /**
     * Checks run in a fixed order, and only the first failure is reported, usually with a shake of
     * the offending field. Business leave skips the sub-type check. At least one approver is
     * required, while copy recipients are optional.
     */
    private void checkSubmit() {
        boolean needChooseSubType = false;
        if (rbMatter.isChecked()) {
            needChooseSubType = matterSbuType == null;
        } else if (rbDisease.isChecked()) {
            needChooseSubType = diseaseSbuType == null;
        }
        if (needChooseSubType) {
            AppToast.showToast(R.string.leave_pick_leave_type);
            dmSubType.startAnimation(shake);
        } else if (startTime == null) {
            AppToast.showToast(R.string.leave_pick_start_time);
            dmDateStart.startAnimation(shake);
        } else if (endTime == null) {
            AppToast.showToast(R.string.leave_pick_end_time);
            dmDateEnd.startAnimation(shake);
        } else if (!checkDuration()) {
            AppToast.showToast(R.string.leave_time_wrong);
        } else if (etContent.getText().toString().trim().isEmpty()) {
            AppToast.showToast(R.string.leave_pick_reason);
            etContent.startAnimation(shake);
        } else if (approvePerson.size() < 1) {
            AppToast.showToast(R.string.leave_select_approval);
            rvApprovePerson.startAnimation(shake);
        } else {
            // A valid form first goes through the statistics check rather than publishing straight
            // away.
            getLeaveStatistics();
        }
    }

    private void toPublish() {
        String content = etContent.getText().toString().trim();
        // Stays 0 for business leave, which has no sub-type. The checks in checkSubmit guarantee a
        // non-null saved sub-type for the other two types.
        int subTypeId = 0;
        if (rbMatter.isChecked()) {
            subTypeId = matterSbuType.getId();
        } else if (rbDisease.isChecked()) {
            subTypeId = diseaseSbuType.getId();
        }
        // The publish result observer in initView closes this dialog.
        tipsProgressDialog(getString(R.string.basic_submitting));
        // Editing sends the existing record's id, while a new request sends 0.
        if (isEdit) {
            viewModel.toPublish(isEdit, leaveType, subTypeId, leaveInfo.getId(),
                    startTime, endTime, content, imagePath, approvePerson, copyPerson);
        } else {
            viewModel.toPublish(isEdit, leaveType, subTypeId, 0,
                    startTime, endTime, content, imagePath, approvePerson, copyPerson);
        }
    }

    private void getLeaveStatistics() {
        LeaveBiz leaveBiz = new LeaveBiz();
        leaveBiz.getLeaveStatistics(new ResultCallback<LeaveStatisticsResponse>() {
            @Override
            public void onSuccess(LeaveStatisticsResponse response) {
                // Skips any UI work if the screen is already closing when the callback arrives.
                if (mActivity.isFinishing()) return;
                if (response.getCode() == Code.SUCCESS) {
                    showStatisticsDialog(response);
                } else {
                    AppToast.showToast(R.string.basic_no_net);
                }
            }

            @Override
            public void onError(String message) {
                if (!mActivity.isFinishing()) {
                    AppToast.showToast(R.string.basic_no_net);
                }
            }
        });
    }

    private void showStatisticsDialog(LeaveStatisticsResponse response) {
        // No statistics, or a time count of zero or less, publishes without asking. Otherwise the
        // count, hours and minutes are shown in a confirmation dialog, and Cancel leaves the form
        // unchanged.
        if (response.data == null || response.data.time <= 0) {
            toPublish();
        } else {
            String msg = getString(R.string.leave_count_time, response.data.time, response.data.hour, response.data.minute);
            new AlertDialog.Builder(mActivity)
                    .setTitle(getString(R.string.basic_dialog_title_txt))
                    .setMessage(msg)
                    .setNegativeButton(getString(R.string.basic_cancel), null)
                    .setPositiveButton(getString(R.string.basic_ok), (dialog, which) -> toPublish()).create().show();
        }
    }
}
