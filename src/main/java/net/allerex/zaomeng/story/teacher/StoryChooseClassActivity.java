/*
 * Lets the user pick classes, grouped under grades, in an expandable list with three levels of
 * checkbox: one per class, one per grade and one for everything. Grades and their classes are
 * reloaded from GradeService and ClassService on every resume. The check state lives in parallel
 * lists of single-key maps, indexed by the same group and child positions as the data. Clicks at
 * any level update those maps, then the adapter redraws every checkbox from them. OK hands the
 * state back through StoryPublishSubjectActivity's static fields and returns the chosen class ids
 * and names as the result; cancel just finishes.
 */
package net.allerex.zaomeng.story.teacher;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.TypedArray;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.allerex.zaomeng.compoent_basic.base.BaseActivity;
import net.allerex.zaomeng.compoent_basic.base.BasePresenter;
import net.allerex.zaomeng.compoent_basic.data.db.entity.ClassesEntity;
import net.allerex.zaomeng.compoent_basic.data.db.entity.GradeEntity;
import net.allerex.zaomeng.compoent_basic.data.db.service.ClassService;
import net.allerex.zaomeng.compoent_basic.data.db.service.GradeService;
import net.allerex.zaomeng.compoent_basic.view.AppToast;
import net.allerex.zaomeng.compoent_basic.view.BasicCommonAdapter;
import net.allerex.zaomeng.compoent_basic.view.BasicTipsView;
import net.allerex.zaomeng.compoent_basic.view.CommonExpListAdapter;
import net.allerex.zaomeng.story.R;

public class StoryChooseClassActivity extends BaseActivity {
    /**
     * Static, so the last confirmed all-classes flag outlives this screen instance; it is set only
     * when OK is pressed and then copied into StoryPublishSubjectActivity.isChecked0.
     */
    public static boolean isChecked1 = false;
    public List<GradeEntity> groupArray;
    public List<List<ClassesEntity>> childArray;
    /**
     * Check state per grade: one map holding GROUP_CB, at the same index as groupArray.
     */
    public List<Map<String, Boolean>> groupCheckBox;
    /**
     * Check state per class: one map holding CHILD_CB, at the same group and child index as
     * childArray; init and the click handlers assume both shapes match.
     */
    public List<List<Map<String, Boolean>>> childCheckBox;
    public static final String GROUP_CB = "group_cb";
    public static final String CHILD_CB = "child_cb";
    private CommonExpListAdapter<GradeEntity, ClassesEntity> adapter;
    /**
     * Snapshot taken in classChooseOk and read by handlerPositiveButton; these fields point at the
     * same list objects, not copies.
     */
    private List<GradeEntity> mGroupArray0;//年级
    private List<List<ClassesEntity>> mChildArray0;//子节点
    private List<Map<String, Boolean>> mGroupCheckBox0;//父复选框
    private List<List<Map<String, Boolean>>> mChildCheckBox0;//子复选框
    /**
     * Result code returned with the chosen classes, including when everything is chosen.
     */
    public static final int RESULT_CODE = 3;
    @BindView(R.id.story_subject_class_lv)
    ExpandableListView mListView;
    @BindView(R.id.cb_all)
    CheckBox mAllCb;
    @BindView(R.id.story_subject_class_layout)
    LinearLayout mClassLayout;
    @BindView(R.id.story_subject_loading)
    BasicTipsView mLoading;

    private static final String TAG = "StoryChooseClassActivity";

    private StringBuilder receiverName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // 8.0 上透明或悬浮窗口时取消固定方向
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O && isTranslucentOrFloating()) {
            fixOrientation();
        }
        super.onCreate(savedInstanceState);
        // Title removal must be requested before setContentView; both the platform and the
        // support-library forms are asked for.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.story_choose_class_activity);
        ButterKnife.bind(this);
        // Collected class names are appended here once, when OK succeeds.
        receiverName = new StringBuilder();
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }

        mListView.setOnChildClickListener(onChildClickListener);
        // The all-classes box starts from the publish screen's last saved flag, not from the
        // per-class state.
        mAllCb.setChecked(StoryPublishSubjectActivity.isChecked0);
        mAllCb.setOnClickListener(onAllClickListener);
    }

    /**
     * Calls the hidden ActivityInfo.isTranslucentOrFloating through reflection, passing the
     * theme's Window attributes taken from the internal styleable array; any failure along the way
     * yields false.
     */
    private boolean isTranslucentOrFloating() {
        boolean isTranslucentOrFloating = false;
        try {
            int[] styleableRes = (int[]) Class.forName("com.android.internal.R$styleable")
                    .getField("Window").get(null);
            final TypedArray ta = obtainStyledAttributes(styleableRes);
            Method m = ActivityInfo.class.getMethod("isTranslucentOrFloating", TypedArray.class);
            m.setAccessible(true);
            isTranslucentOrFloating = (boolean) m.invoke(null, ta);
            m.setAccessible(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isTranslucentOrFloating;
    }

    /**
     * Resets the orientation kept in Activity's private mActivityInfo to unspecified; returns
     * false if the reflection fails.
     */
    private boolean fixOrientation() {
        try {
            Field field = Activity.class.getDeclaredField("mActivityInfo");
            field.setAccessible(true);
            ActivityInfo o = (ActivityInfo) field.get(this);
            o.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
            field.setAccessible(false);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so the grade and class data and the adapter are rebuilt each time
        // the screen comes back to the front.
        init();
    }

    private void init() {
        groupArray = GradeService.getInstance().getDataList();
        childArray = new ArrayList<>();
        for (GradeEntity bean : groupArray) {
            // One class list per grade, in grade order, so childArray index i belongs to
            // groupArray index i.
            List<ClassesEntity> childClsList = ClassService.getInstance().getClass4Gid((int) bean.getId());
            childArray.add(childClsList);
        }
        // The publish screen's saved lists are copied once per screen instance, so toggles below
        // change only this screen's state until OK is pressed.
        if (groupCheckBox == null && childCheckBox == null) {
            groupCheckBox = copyGroupState(StoryPublishSubjectActivity.groupCheckBox0);
            childCheckBox = copyChildState(StoryPublishSubjectActivity.childCheckBox0);
        }
        // Reached only when the publish screen has no saved state yet: every grade and class
        // starts unchecked, with one map per class so the shape matches childArray.
        if (groupCheckBox == null && childCheckBox == null) {
            groupCheckBox = new ArrayList<>();
            childCheckBox = new ArrayList<>();

            Map<String, Boolean> mapG;
            Map<String, Boolean> mapC;
            for (List<ClassesEntity> child : childArray) {
                mapG = new HashMap<>();
                mapG.put(GROUP_CB, false);
                groupCheckBox.add(mapG);
                List<Map<String, Boolean>> subCBList = new ArrayList<>();
                for (int j = 0; j < child.size(); j++) {
                    mapC = new HashMap<>();
                    mapC.put(CHILD_CB, false);
                    subCBList.add(mapC);
                }
                childCheckBox.add(subCBList);
            }
        }
        // Both row kinds are filled from the state maps, so after any notifyDataSetChanged each
        // checkbox shows the stored value rather than whatever was last toggled on the view.
        adapter = new CommonExpListAdapter<GradeEntity, ClassesEntity>(StoryChooseClassActivity.this, R.layout.story_group_item, R.layout.story_child_item, groupArray, childArray) {
            @Override
            public void convertGroup(BasicCommonAdapter.ViewHolder holder, GradeEntity item, int groupPosition, boolean isExpanded) {
                TextView groupName = (TextView) holder.getItemView(R.id.groupText);
                CheckBox cb = (CheckBox) holder.getItemView(R.id.groupCheckBox);
                TextView tvCount = (TextView) holder.getItemView(R.id.tv_count);

                tvCount.setVisibility(View.GONE);

                groupName.setText(item.getName());
                cb.setChecked(groupCheckBox.get(groupPosition).get(GROUP_CB));
                cb.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The view has already flipped when onClick runs, so its new value becomes
                        // the grade state and is pushed to every class of that grade.
                        Boolean isChecked = cb.isChecked();
                        groupCheckBox.get(groupPosition).put(GROUP_CB, isChecked);
                        changChildStates(groupPosition, isChecked);
                        notifyDataSetChanged();
                        if (!isChecked) {
                            mAllCb.setChecked(false);
                        } else {
                            //父CheckBox全部选择
                            int groupCheckBoxSize = 0;
                            for (int i = 0; i < groupCheckBox.size(); i++) {
                                if (groupCheckBox.get(i).get(GROUP_CB)) {
                                    groupCheckBoxSize++;
                                }
                            }
                            // Example: with 3 grades of which 2 were already checked, checking the
                            // third gives a count of 3, equal to the size, so the all box turns
                            // on.
                            if (groupCheckBoxSize == groupCheckBox.size()) {
                                mAllCb.setChecked(true);
                            }
                        }
                    }
                });
                ImageView iv = (ImageView) holder.getConvertView().findViewById(R.id.iv);
                iv.setBackgroundResource(isExpanded ? R.mipmap.basic_drop_menu_down : R.mipmap.basic_drop_menu_right);

            }

            @Override
            public void convertChild(BasicCommonAdapter.ViewHolder holder, ClassesEntity item, final int groupPosition, final int childPosition, boolean isLastChild) {
                TextView childName = (TextView) holder.getItemView(R.id.childText);
                CheckBox childCheckBox2 = (CheckBox) holder.getItemView(R.id.childCheckBox);
                childName.setText(item.getClassname());
                // The child checkbox has no listener of its own; clicks on the row go through
                // onChildClickListener.
                childCheckBox2.setChecked(childCheckBox.get(groupPosition).get(childPosition).get(CHILD_CB));
            }
        };
        mListView.setAdapter(adapter);
    }

    /**
     * Copies each map into a new HashMap so later puts don't reach the source lists; null stays
     * null so init can fall back to all-unchecked defaults.
     */
    private static List<Map<String, Boolean>> copyGroupState(List<Map<String, Boolean>> src) {
        if (src == null) {
            return null;
        }
        List<Map<String, Boolean>> copy = new ArrayList<>();
        for (Map<String, Boolean> m : src) {
            copy.add(new HashMap<>(m));
        }
        return copy;
    }

    /**
     * Copies grade by grade with copyGroupState; a null inner list stays null.
     */
    private static List<List<Map<String, Boolean>>> copyChildState(List<List<Map<String, Boolean>>> src) {
        if (src == null) {
            return null;
        }
        List<List<Map<String, Boolean>>> copy = new ArrayList<>();
        for (List<Map<String, Boolean>> g : src) {
            copy.add(copyGroupState(g));
        }
        return copy;
    }

    //点击父checkBox然后子checkBox改变
    private void changChildStates(int groupPosition, Boolean isChecked) {
        // Every class under the grade takes the given state; a grade with no classes changes
        // nothing.
        for (int i = 0; i < childCheckBox.get(groupPosition).size(); i++) {
            childCheckBox.get(groupPosition).get(i).put(CHILD_CB, isChecked);
        }
    }

    private void handlerPositiveButton() {
        // Hands this screen's lists themselves to the publish screen, so the next instance of this
        // screen starts from them through the copies made in init.
        StoryPublishSubjectActivity.groupCheckBox0 = mGroupCheckBox0;
        StoryPublishSubjectActivity.childCheckBox0 = mChildCheckBox0;
        StoryPublishSubjectActivity.isChecked0 = isChecked1;

        ArrayList<String> ids = new ArrayList<>();
        // Walks every checked class in grade and class order; ids are sent as strings and each
        // name is followed by a comma, so classes A and B give "A,B,".
        if (null != mGroupCheckBox0) {
            for (int i = 0; i < mGroupCheckBox0.size(); i++) {
                for (int j = 0; j < mChildCheckBox0.get(i).size(); j++) {
                    if (mChildCheckBox0.get(i).get(j).get(CHILD_CB)) {
                        ids.add("" + mChildArray0.get(i).get(j).getId());
                        receiverName.append(mChildArray0.get(i).get(j).getClassname()).append(",");
                    }
                }
            }
        }
        Intent intent = new Intent();
        String receiverNameStr = "全部";
        // With the all box checked, the class ids are left out, an ALL flag is sent instead and
        // the receiver name is the fixed label 全部.
        if (isChecked1) {
            intent.putExtra("ALL", true);
        } else {
            intent.putStringArrayListExtra("classIds", ids);
            receiverNameStr = receiverName.toString();
        }
        intent.putExtra("receiverName", receiverNameStr);
        // Finishing here is what delivers RESULT_CODE and the intent to the caller.
        setResult(RESULT_CODE, intent);
        finish();
    }

    ExpandableListView.OnChildClickListener onChildClickListener = new ExpandableListView.OnChildClickListener() {
        @Override
        public boolean onChildClick(ExpandableListView expandableListView, View view, int groupPosition, int childPosition, long l) {
            // toggle only flips the view; the stored value decides which branch runs, and the
            // redraw at the end resets the view from the map anyway.
            CheckBox cb = ((CheckBox) view.findViewById(R.id.childCheckBox));
            cb.toggle();
            if (childCheckBox.get(groupPosition).get(childPosition).get(CHILD_CB)) {
                //child框由选择改为取消
                mAllCb.setChecked(false);
                childCheckBox.get(groupPosition).get(childPosition).put(CHILD_CB, false);
                // Unchecking a class of a fully checked grade clears the grade box and marks every
                // other class of it as checked, so only the clicked class ends up unchecked.
                if (groupCheckBox.get(groupPosition).get(GROUP_CB)) {
                    groupCheckBox.get(groupPosition).put(GROUP_CB, false);
                    for (int i = 0; i < childCheckBox.get(groupPosition).size(); i++) {
                        if (childPosition != i) {
                            childCheckBox.get(groupPosition).get(i).put(CHILD_CB, true);
                        }
                    }
                }
            } else {
                //child框由取消改为选择
                childCheckBox.get(groupPosition).get(childPosition).put(CHILD_CB, true);
                // Example: a grade with 4 classes, 3 already checked; checking the fourth makes
                // count 4, which turns the grade on, and then the same count is taken across
                // grades for the all box.
                int count = 0;//选中的child框的数量
                for (int i = 0; i < childCheckBox.get(groupPosition).size(); i++) {
                    if (childCheckBox.get(groupPosition).get(i).get(CHILD_CB)) {
                        count++;
                    }
                }
                if (count == childCheckBox.get(groupPosition).size()) {
                    groupCheckBox.get(groupPosition).put(GROUP_CB, true);
                }
                //父CheckBox全部选择
                count = 0;
                // Bounded by groupArray but indexes groupCheckBox, so both must have the same
                // size.
                for (int i = 0; i < groupArray.size(); i++) {
                    if (groupCheckBox.get(i).get(GROUP_CB)) {
                        count++;
                    }
                }
                if (count == groupCheckBox.size()) {
                    mAllCb.setChecked(true);
                }
            }
            //刷新界面
            adapter.notifyDataSetChanged();
            // Returning false reports the click as not consumed.
            return false;
        }
    };

    View.OnClickListener onAllClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            // The all box has already flipped when this runs; its new value is copied to every
            // grade and class.
            if (mAllCb.isChecked()) {
                for (int i = 0; i < groupCheckBox.size(); i++) {
                    groupCheckBox.get(i).put(GROUP_CB, true);
                    changChildStates(i, true);
                }
            } else {
                for (int i = 0; i < groupCheckBox.size(); i++) {
                    groupCheckBox.get(i).put(GROUP_CB, false);
                    changChildStates(i, false);
                }
            }
            adapter.notifyDataSetChanged();
        }
    };

    @OnClick(R.id.story_subject_class_ok)
    public void classChooseOk(View v) {
        // The current lists and flag go into the snapshot fields before any check that something
        // was chosen.
        isChecked1 = mAllCb.isChecked();
        mGroupArray0 = groupArray;
        mChildArray0 = childArray;
        mGroupCheckBox0 = groupCheckBox;
        mChildCheckBox0 = childCheckBox;
        // Counts checked classes across all grades; grade boxes are not counted, so checked grades
        // with no classes still leave count at 0.
        int count = 0;
        if (mChildCheckBox0 != null) {
            for (List<Map<String, Boolean>> item : mChildCheckBox0) {
                for (Map<String, Boolean> child : item) {
                    if (child.get(CHILD_CB)) {
                        count++;
                    }
                }
            }
        }
        // Zero checked classes keeps the screen open with a tip instead of returning.
        if (count == 0) {
            AppToast.showToast(R.string.story_subject_choose_class_tips);
        } else {
            Log.i(TAG, "选择了班级，返回主题发布界面");
            handlerPositiveButton();
        }
    }

    @OnClick(R.id.story_subject_class_cancel)
    public void classChooseCancel(View v) {
        // Finishes without setResult, so nothing is written back to the publish screen.
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected BasePresenter createPresenter() {
        // This screen uses no presenter.
        return null;
    }
}
