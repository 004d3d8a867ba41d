/*
 * Lets the user pick students for a performance record. A drop-down lists the course classes
 * first, then the groups tied to the logged-in user. The grid below shows the members of the
 * chosen entry, read from the local database services. Members whose login IDs arrive under
 * "student_ids" are pre-checked. Confirming returns the checked names and login IDs as RESULT_OK,
 * plus either the class id or the group community id of the current entry. With nothing checked,
 * confirming only shows a toast.
 */
package net.allerex.zaomeng.performance;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;

import java.util.ArrayList;
import java.util.List;

import net.allerex.zaomeng.compoent_basic.base.BaseActivity;
import net.allerex.zaomeng.compoent_basic.base.BasePresenter;
import net.allerex.zaomeng.compoent_basic.bean.ListItemObject;
import net.allerex.zaomeng.compoent_basic.data.db.entity.ClassesEntity;
import net.allerex.zaomeng.compoent_basic.data.db.entity.GroupEntity;
import net.allerex.zaomeng.compoent_basic.data.db.entity.GroupUserEntity;
import net.allerex.zaomeng.compoent_basic.data.db.entity.StudentEntity;
import net.allerex.zaomeng.compoent_basic.data.db.service.ClassService;
import net.allerex.zaomeng.compoent_basic.data.db.service.GroupService;
import net.allerex.zaomeng.compoent_basic.data.db.service.StudentService;
import net.allerex.zaomeng.compoent_basic.utils.ScreenUtil;
import net.allerex.zaomeng.compoent_basic.view.AppToast;
import net.allerex.zaomeng.compoent_basic.view.BasicDropDownMenu;
import net.allerex.zaomeng.compoent_basic.view.BasicTipsView;
import net.allerex.zaomeng.compoent_basic.view.BasicToolBar;
import net.allerex.zaomeng.performance.adapter.PerformanceStudentAdapter;

/**
 * 选择学生
 */
public class PerformanceChooseStuActivity extends BaseActivity {

    /**
     * These extra keys are shared with the caller. The student ID list is read on start and
     * written on return; the name list and the class or community id are only written.
     */
    public static final String EXTRA_KEY_STUDENT_ID="student_ids";
    public static final String EXTRA_KEY_STUDENT_NAME="student_names";
    public static final String EXTRA_KEY_CLASS_ID="classId";
    public static final String EXTRA_KEY_COMMUNITY_ID="communityId";

    private PerformanceStudentAdapter mAdapter;
    private RecyclerView mRecyclerView;
    private BasicDropDownMenu mDmClass;//下拉菜单
    private BasicTipsView mTipsView;
    /**
     * This is the drop-down entry whose members are shown. Its object is a ClassesEntity or a
     * GroupEntity, and it stays null when there are no entries.
     */
    private ListItemObject currentObject;//当前选择对象
    /**
     * The adapter is given this same list. It is cleared and refilled in place, so the adapter
     * must be notified after every change.
     */
    private List<ListItemObject> mList = new ArrayList<>();
    /**
     * Holds the login IDs used to pre-check members. It starts as the caller's selection and is
     * replaced by the confirmed selection in chooseResult.
     */
    private ArrayList<Integer> studentIds = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.performance_choose_stu_activity);
        // Copying into the field keeps studentIds non-null even when the caller passes no IDs.
        ArrayList<Integer> ids = getIntent().getIntegerArrayListExtra(EXTRA_KEY_STUDENT_ID);
        if(ids!=null){
            studentIds.addAll(ids);
        }
        initView();
        loadData();
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    private void initView(){
        BasicToolBar toolBar = findViewById(R.id.performance_activity_choose_stu_toolBar);
        toolBar.setTitle(getString(R.string.performance_create));
        setOrChangeTranslucentColor(toolBar.getMyToolBar(), null);

        mDmClass = findViewById(R.id.performance_activity_choose_stu_dmClass);
        mRecyclerView = findViewById(R.id.performance_activity_choose_stu_rv);
        mTipsView = findViewById(R.id.performance_activity_choose_stu_tipsView);

        // Gives roughly one column per 100dp of screen width, rounded; for example, a 360dp screen
        // gives round(3.6) = 4 columns.
        int spanCount = Math.round(ScreenUtil.getScreenWidthDp(mActivity) / 100.0F);
        mRecyclerView.setLayoutManager(new GridLayoutManager(mActivity, spanCount));

        mTipsView.showEmptyTips(getString(R.string.performance_tips6));

        mAdapter = new PerformanceStudentAdapter(mList);
        mRecyclerView.setAdapter(mAdapter);

        toolBar.setRightTitle(getString(R.string.basic_ok));
        toolBar.setAppToolBarListener(new BasicToolBar.AppToolBarListener() {
            @Override
            public void onLeftClick(View v) {
                finish();
            }

            @Override
            public void onMiddClick(View v) {

            }

            @Override
            public void onRightClick(View v) {
                chooseResult();
            }
        });
    }

    private void chooseResult(){
        ArrayList<ListItemObject> selectList = mAdapter.getSelects();
        if(selectList.size()>0){
            ArrayList<String> names = new ArrayList<>();
            // studentIds is rebuilt from the selection, so the returned IDs match the checked
            // members exactly, in the order getSelects returns them.
            studentIds.clear();
            for(ListItemObject object:selectList){
                // Class members are StudentEntity and group members are GroupUserEntity. Either
                // one supplies a name and a login ID; items of any other type are skipped.
                if(object.object instanceof StudentEntity){
                    StudentEntity studentEntity = (StudentEntity)object.object;
                    names.add(studentEntity.getName());
                    studentIds.add(studentEntity.getLoginId());
                }else if(object.object instanceof GroupUserEntity){
                    GroupUserEntity entity = (GroupUserEntity) object.object;
                    names.add(entity.getName());
                    studentIds.add(entity.getLoginId());
                }
            }
            Intent intent = new Intent();
            intent.putStringArrayListExtra(EXTRA_KEY_STUDENT_NAME,names);
            intent.putIntegerArrayListExtra(EXTRA_KEY_STUDENT_ID,studentIds);
            // currentObject is non-null here: members are only loaded through setAdapterItem,
            // which runs only after an entry has been set. Only one of the two ids is added,
            // depending on the entry's type.
            if(currentObject.object instanceof GroupEntity){
                intent.putExtra(EXTRA_KEY_COMMUNITY_ID,((GroupEntity)currentObject.object).getCommunityId());
            }else if(currentObject.object instanceof ClassesEntity){
                intent.putExtra(EXTRA_KEY_CLASS_ID,((ClassesEntity)currentObject.object).getId());
            }
            setResult(RESULT_OK,intent);
            finish();
        }else{
            AppToast.showToast(R.string.performance_tips1);
        }
    }

    private void loadData(){
        // Classes and groups are merged into one numbered list. Indices below classSize are
        // classes; the rest map to groups at i - classSize. For example, 2 classes and 3 groups
        // give length 5, and i = 3 takes groupList.get(1).
        final List<ClassesEntity> classList = ClassService.getInstance().getCourseClass();
        final List<GroupEntity> groupList = GroupService.getInstance().getGroupByLoginId(getLoginUser().getId());
        // A null list from either service is treated as empty.
        int classSize = classList!=null?classList.size():0;
        int length = classSize;
        length+=groupList!=null?groupList.size():0;
        final List<ListItemObject> objectList = new ArrayList<>(length);
        for(int i=0;i<length;i++){
            if(i<classSize){
                objectList.add(new ListItemObject(i,classList.get(i).getClassname(),classList.get(i)));
            }else{
                objectList.add(new ListItemObject(i,groupList.get(i-classSize).getName(),groupList.get(i-classSize)));
            }
        }
        if(objectList.size()>0){
            // The first entry is selected and its members are loaded by default.
            currentObject = objectList.get(0);
            mDmClass.setMenuHint(objectList.get(0).value);
            mDmClass.setLists(objectList, new BasicDropDownMenu.GetItemText() {
                @Override
                public String getText(Object val) {
                    return ((ListItemObject)val).value;
                }
            }, new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Choosing the entry already shown does nothing, which keeps any unconfirmed
                    // checks in the grid.
                    if(currentObject != objectList.get(position)){
                        currentObject = objectList.get(position);
                        setAdapterItem(currentObject);
                    }
                }
            });
            setAdapterItem(objectList.get(0));
        }else{
            // With no classes or groups the grid stays empty, and tapping the menu only shows a
            // toast.
            mTipsView.showEmptyTips(getString(R.string.performance_tips6));
            mDmClass.setOnMenuClickListen(new BasicDropDownMenu.OnMenuClickListen() {
                @Override
                public void onClick(View view) {
                    AppToast.showToast(R.string.performance_tips7);
                }
            });
        }
    }

    private void setAdapterItem(ListItemObject item){
        // The tips view is hidden first and shown again only if the chosen entry has no members.
        mTipsView.setVisibility(View.GONE);
        if(item.object instanceof ClassesEntity){
            ClassesEntity classesEntity = (ClassesEntity)item.object;
            List<StudentEntity> studentList = StudentService.getInstance().getStudent4ClassId(classesEntity.getId());
            // Clearing and notifying before the refill removes the previous entry's items at once,
            // even when the new entry turns out to be empty.
            mList.clear();
            mAdapter.notifyDataSetChanged();
            if(studentList.size()>0){
                for(int j=0;j<studentList.size();j++){
                    ListItemObject object = new ListItemObject(j,studentList.get(j).getName(),studentList.get(j));
                    // A member is pre-checked when its login ID is in studentIds, so passed-in or
                    // confirmed selections reappear when switching back to an entry.
                    if(studentIds.contains(studentList.get(j).getLoginId())){
                        object.setSelected(true);
                    }
                    mList.add(object);
                }
                mAdapter.notifyDataSetChanged();
            }else{
                mTipsView.setVisibility(View.VISIBLE);
                mTipsView.showEmptyTips(getString(R.string.performance_tips6));
            }
        }else if(item.object instanceof GroupEntity){
            GroupEntity groupEntity = (GroupEntity)item.object;
            // Groups are looked up by community id, the same id that is returned under
            // "communityId".
            List<GroupUserEntity> userList = GroupService.getInstance().getUserByGroupId(groupEntity.getCommunityId());
            mList.clear();
            mAdapter.notifyDataSetChanged();
            if(userList.size()>0){
                for(int j=0;j<userList.size();j++){
                    ListItemObject object = new ListItemObject(j,userList.get(j).getName(),userList.get(j));
                    if(studentIds.contains(userList.get(j).getLoginId())){
                        object.setSelected(true);
                    }
                    mList.add(object);
                }
                mAdapter.notifyDataSetChanged();
            }else{
                mTipsView.setVisibility(View.VISIBLE);
                mTipsView.showEmptyTips(getString(R.string.performance_tips6));
            }
        }
    }
}
