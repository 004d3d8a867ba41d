/*
 * Lists the locally stored semesters and hands the tapped one back to the caller. A tap puts the
 * semester id and name into the result with RESULT_OK and closes the screen; leaving without a tap
 * returns no data.
 */
package net.allerex.zaomeng.growth;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import java.util.List;

import net.allerex.zaomeng.compoent_basic.base.BaseActivity;
import net.allerex.zaomeng.compoent_basic.base.BasePresenter;
import net.allerex.zaomeng.compoent_basic.data.db.entity.SemesterEntity;
import net.allerex.zaomeng.compoent_basic.data.db.service.SemesterService;
import net.allerex.zaomeng.compoent_basic.view.BasicToolBar;
import net.allerex.zaomeng.growth.adapter.SemesterAdapter;

/**
 * 成长中心-选择学期
 */
public class GrowthSemesterActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.growth_semester_activity);
        BasicToolBar toolBar = findViewById(R.id.growth_semester_activity_toolbar);
        toolBar.setTitle(getString(R.string.growth_select_semester));
        setOrChangeTranslucentColor(toolBar.getMyToolBar(), null);
        RecyclerView mRecyclerview = findViewById(R.id.growth_semester_activity_recyclerView);
        mRecyclerview.setLayoutManager(new LinearLayoutManager(mActivity));
        mRecyclerview.addItemDecoration(new DividerItemDecoration(mActivity, DividerItemDecoration.VERTICAL));//水平分割线
        List<SemesterEntity> list = SemesterService.getInstance().getDataList();
        // The adapter tags each row view with its SemesterEntity, which is read back here; a row
        // without a tag does nothing.
        mRecyclerview.setAdapter(new SemesterAdapter(list, v -> {
            SemesterEntity semester = (SemesterEntity) v.getTag();
            if (semester != null) {
                Intent intent = new Intent();
                // The id is narrowed to int because callers read it back with getIntExtra.
                intent.putExtra("semester_Id", (int) semester.id);
                intent.putExtra("semester_name", semester.name);
                setResult(RESULT_OK, intent);
                finish();
            }
        }));
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

}
