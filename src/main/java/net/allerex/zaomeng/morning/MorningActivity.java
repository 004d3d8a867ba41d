/*
 * Morning screen host: titles the toolbar from the "open_flag" entity, adds a "my class" shortcut
 * for class masters, and fills its container with a fragment chosen by permission. Holders of the
 * CKSYCJWJ right get MorningGradeFragment; everyone else gets MorningClassFragment, flagged as
 * class master or teacher. The KEY_ constants are the extra and argument keys shared with
 * MorningClassActivity and the fragments.
 */
package net.allerex.zaomeng.morning;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import net.allerex.zaomeng.compoent_basic.base.BaseActivity;
import net.allerex.zaomeng.compoent_basic.base.BaseFragment;
import net.allerex.zaomeng.compoent_basic.base.BasePresenter;
import net.allerex.zaomeng.compoent_basic.constant.RightConstants;
import net.allerex.zaomeng.compoent_basic.data.db.entity.WorkBeachEntity;
import net.allerex.zaomeng.compoent_basic.data.db.service.RightService;
import net.allerex.zaomeng.compoent_basic.utils.Utils;
import net.allerex.zaomeng.compoent_basic.view.BasicToolBar;

public class MorningActivity extends BaseActivity {

    /**
     * Argument and extra keys read by MorningClassActivity and MorningClassFragment; changing a
     * value here changes it for both sides.
     */
    public static final String KEY_DATE = "KEY_DATE";
    public static final String KEY_FLAG_TYPE = "KEY_FLAG_TYPE";
    public static final String KEY_GRADE_ID = "KEY_GRADE_ID";
    public static final String KEY_GRADE_NAME = "KEY_GRADE_NAME";
    public static final String KEY_MY_CLASS = "KEY_MY_CLASS";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.morning_activity);
        BasicToolBar mBasicToolBar = findViewById(R.id.morning_activity_toolbar);
        setOrChangeTranslucentColor(mBasicToolBar.getMyToolBar(), null);

        // Set by ComponentMorning; a missing extra makes getName below throw.
        WorkBeachEntity workBeachEntity = (WorkBeachEntity) getIntent().getSerializableExtra("open_flag");
        mBasicToolBar.setTitle(workBeachEntity.getName());

        // Only class masters get the right title and this listener; for other users no toolbar
        // listener is installed here.
        if (Utils.isClassMaster()) {
            mBasicToolBar.setRightTitle(getString(R.string.morning_my_class_title));
            mBasicToolBar.setAppToolBarListener(new BasicToolBar.AppToolBarListener() {
                @Override
                public void onLeftClick(View view) {
                    finish();
                }

                @Override
                public void onMiddClick(View mView) {
                }

                @Override
                public void onRightClick(View view) {
                    // Opens MorningClassActivity in "my class" mode, where it ignores grade id and
                    // name.
                    Intent intent = new Intent(mActivity, MorningClassActivity.class);//班级
                    intent.putExtra(KEY_MY_CLASS, true);
                    startActivity(intent);
                }
            });
        }

        // The container is replaced rather than added, so only the chosen fragment occupies it.
        getSupportFragmentManager().beginTransaction().replace(R.id.morning_activity_fl, getFragment()).commit();
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    /**
     * Example: a class master without the right gets a MorningClassFragment with KEY_FLAG_TYPE set
     * to FLAG_TYPE_CLASS_MASTER.
     */
    private BaseFragment getFragment() {
        String rightName = RightConstants.Common.CKSYCJWJ.toString();
        if (RightService.getInstance().hasRight(rightName))
            return new MorningGradeFragment();
        else {
            MorningClassFragment morningClassFragment = new MorningClassFragment();
            Bundle bundle = new Bundle();
            if (Utils.isClassMaster())
                bundle.putInt(KEY_FLAG_TYPE, MorningClassFragment.FLAG_TYPE_CLASS_MASTER);
            else
                bundle.putInt(KEY_FLAG_TYPE, MorningClassFragment.FLAG_TYPE_TEACHER);
            morningClassFragment.setArguments(bundle);
            return morningClassFragment;
        }
    }
}
