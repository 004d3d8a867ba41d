/*
 * Shows one class's score details for one date as an expandable list whose groups are always open.
 * onCreate resolves the date and class from the intent, with fallbacks, sets up the list, then
 * asks the presenter for details; getDetailParam supplies the class, grade, date and sid for that
 * request. showDetail filters the returned groups, shows or hides the empty image, and installs a
 * fresh adapter before expanding every group.
 */
package net.allerex.zaomeng.classscore;

import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import net.allerex.zaomeng.classscore.adapter.CSDetailsAdapter;
import net.allerex.zaomeng.classscore.date.entity.ScoreDetailEntity;
import net.allerex.zaomeng.classscore.date.resposne.ScoreDetailResponse;
import net.allerex.zaomeng.classscore.persenter.DetailPersenter;
import net.allerex.zaomeng.classscore.view.IDetailView;
import net.allerex.zaomeng.compoent_basic.base.BaseActivity;
import net.allerex.zaomeng.compoent_basic.data.db.entity.ClassesEntity;
import net.allerex.zaomeng.compoent_basic.data.db.service.ClassService;
import net.allerex.zaomeng.compoent_basic.utils.DateUtil;
import net.allerex.zaomeng.compoent_basic.utils.StringUtils;
import net.allerex.zaomeng.compoent_basic.view.BasicToolBar;

public class ClassScoreDetailsActivity extends BaseActivity<IDetailView, DetailPersenter> implements IDetailView {

    public static final String EXTRA_CLASSID = "class_id";
    public static final String EXTRA_DATE = "Current_Date";
    private final String TAG = ClassScoreDetailsActivity.class.getSimpleName();
    private BasicToolBar mToolbar;
    private TextView mStatusView;
    private ImageView mEmptyImage;
    private ExpandableListView mExpandableListView;
    private CSDetailsAdapter mAdapter;
    private String mCurrentDate;
    private ClassesEntity curClassEntity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.classscore_details_activity);
        mCurrentDate = getIntent().getStringExtra(EXTRA_DATE);
        curClassEntity = (ClassesEntity) getIntent().getSerializableExtra(EXTRA_CLASSID);
        long classId = getLoginUser().getClassId();
        // A login class id of -1 means no class is assigned, so no lookup is made in that case.
        if (curClassEntity == null && classId != -1) {
            curClassEntity = ClassService.getInstance().getClass4Id(classId);
        }
        if (StringUtils.isNull(mCurrentDate)) {
            // When no date is passed in, the screen defaults to today's date.
            mCurrentDate = DateUtil.getToday();
        }
        mToolbar = findViewById(R.id.a_classscore_details_tb);
        setOrChangeTranslucentColor(mToolbar.getMyToolBar(), null);
        mToolbar.setTitle(R.string.classscore_details_title);
        mStatusView =  findViewById(R.id.a_classscore_details_emptyView);
        mEmptyImage =  findViewById(R.id.a_classscore_details_emptyImage);
        mExpandableListView =  findViewById(R.id.a_classscore_details_listView);
        // The status text view acts as the list's empty view, so it appears whenever the adapter
        // has no groups.
        mExpandableListView.setEmptyView(mStatusView);
        // groups stay expanded; consume clicks so they cannot collapse
        mExpandableListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                return true;
            }
        });
        presenter.getDetail();
    }


    @Override
    protected DetailPersenter createPresenter() {
        return new DetailPersenter(this);
    }

    @Override
    public JsonObject getDetailParam() {
        JsonObject object = new JsonObject();
        // curClassEntity is dereferenced here without a null check, so the class must have been
        // resolved in onCreate before a request is made.
        object.addProperty("classId", curClassEntity.getId());
        object.addProperty("gradeId", curClassEntity.getGid());
        object.addProperty("scoretime", mCurrentDate);
        object.addProperty("sid", getLoginUser().getSid());
        return object;
    }

    @Override
    public void showDetail(List<ScoreDetailResponse.DetailBean> scoreDetailResponse) {
        // The empty-view text is only set once a response arrives, so before any result it keeps
        // the layout's default text.
        mStatusView.setText(getString(R.string.basic_data_empty_msg));
        List<ScoreDetailResponse.DetailBean> list = new ArrayList<>();
        // Keeps only entries whose method is non-empty. A group with 3 entries, one of which has
        // an empty method, keeps 2; a group whose list is null or whose entries are all filtered
        // out is dropped.
        for (ScoreDetailResponse.DetailBean bean : scoreDetailResponse) {
            List<ScoreDetailEntity> temp_list = new ArrayList<>();
            List<ScoreDetailEntity> entities = bean.getList();
            if (entities != null) {
                for (ScoreDetailEntity scoreEntity : entities) {
                    if (!StringUtils.isEmpty(scoreEntity.getMethod())) {
                        temp_list.add(scoreEntity);
                    }
                }
            }
            // The filtered list is written back into the bean even when the group is then dropped,
            // so the response beans are changed in place.
            bean.setList(temp_list);
            if (temp_list.size() > 0) {
                list.add(bean);
            }
        }
        if (list.size() > 0 ) {
            mEmptyImage.setVisibility(View.GONE);
        } else {
            mEmptyImage.setVisibility(View.VISIBLE);
        }
        mAdapter = new CSDetailsAdapter(ClassScoreDetailsActivity.this, list);
        // The adapter gets the same date that was sent as "scoretime" in the request.
        mAdapter.setTime(mCurrentDate);
        mExpandableListView.setAdapter(mAdapter);
        // Groups are expanded only after setAdapter, because expansion is a list state that needs
        // the new adapter's group count.
        for (int i = 0; i < mAdapter.getGroupCount(); i++) {
            mExpandableListView.expandGroup(i);
        }
    }

    @Override
    public void loading() {
    }

    @Override
    public void tips(String msg) {
    }
}
