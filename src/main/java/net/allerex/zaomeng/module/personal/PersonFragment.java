/*
 * Shows the logged-in user's name, role and portrait, and routes each menu row to another
 * component through CC calls by component and action name. Views are bound in onCreateView and
 * released in onDestroyView. EventBus registration spans onCreate to onDestroy, so onUpdataPic can
 * arrive while no view is bound, and it checks for that. A shared-preference flag read in onResume
 * triggers a header rebuild and is then reset to false. The account row is hidden for teacher and
 * family users.
 */
package net.allerex.zaomeng.module.personal;

import android.Manifest;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.billy.cc.core.component.CC;

import io.reactivex.functions.Consumer;

import net.allerex.zaomeng.R;
import net.allerex.zaomeng.compoent_basic.base.BaseFragment;
import net.allerex.zaomeng.compoent_basic.base.BasePresenter;
import net.allerex.zaomeng.compoent_basic.data.db.AppSharPre;
import net.allerex.zaomeng.compoent_basic.data.db.entity.LoginUserEntity;
import net.allerex.zaomeng.compoent_basic.data.db.entity.WorkBeachEntity;
import net.allerex.zaomeng.compoent_basic.data.db.service.LoginUserSer;
import net.allerex.zaomeng.compoent_basic.event.UpdateHeadViewEvent;
import net.allerex.zaomeng.compoent_basic.image.BasicImageView;
import net.allerex.zaomeng.compoent_basic.log.AppLog;
import net.allerex.zaomeng.compoent_basic.rxpermission.RxPermissions;
import net.allerex.zaomeng.compoent_basic.utils.StringUtils;
import net.allerex.zaomeng.compoent_basic.utils.Utils;
import net.allerex.zaomeng.compoent_basic.view.AppToast;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PersonFragment extends BaseFragment {
    private static final String TAG = PersonFragment.class.getSimpleName();
    @BindView(R.id.center_name_layout)
    LinearLayout mNameLayout;
    @BindView(R.id.center_about_layout)
    RelativeLayout mAboutLayout;
    @BindView(R.id.center_setting_layout)
    RelativeLayout mSettingLayout;
    @BindView(R.id.center_account_layout)
    RelativeLayout mAccountLayout;
    @BindView(R.id.center_fav_layout)
    RelativeLayout mFavLayout;
    @BindView(R.id.center_about_line)
    ImageView mAboutLine;
    @BindView(R.id.center_account_line)
    ImageView mAccoutLine;
    @BindView(R.id.person_user_name)
    TextView mName;
    @BindView(R.id.person_user_role)
    TextView mRole;
    @BindView(R.id.center_portrait_pic)
    BasicImageView basicImageView;
    /**
     * Holds the binding so onDestroyView can clear the view fields and click listeners; it is null
     * whenever no view is bound.
     */
    private Unbinder mUnbinder;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.main_person_fragment, container, false);
        // Binding must come before init, which writes to the bound views.
        mUnbinder = ButterKnife.bind(this, view);
        init();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Read, then reset: the header refreshes once for each true flag, and the put afterwards
        // makes later resumes skip it. The cast assumes the stored value is a Boolean.
        boolean updatePersonal = (boolean) AppSharPre.get(getActivity(), "switch_user_personal", false);
        if (updatePersonal) {
            init();
            AppSharPre.put(getActivity(), "switch_user_personal", false);
        }
    }

    /**
     * Fills the header from the stored login entity. With no logged-in user it returns and leaves
     * the layout's defaults in place.
     */
    private void init() {
        LoginUserEntity userEntity = LoginUserSer.getInstance().get();
        if (userEntity == null)
            return;
        mName.setText(userEntity.getLoginName());
        mRole.setText(userEntity.getUserType());
        basicImageView.setUrl(userEntity.getPicUrl(), 100);

        // The account row and its divider line appear only for users who are neither teacher nor
        // family. Both branches set visibility explicitly, so a rebuild after a user switch can
        // flip them back.
        if (Utils.isTeacher() || Utils.isFamily()) {
            mAccountLayout.setVisibility(View.GONE);
            mAccoutLine.setVisibility(View.GONE);
        } else {
            mAccountLayout.setVisibility(View.VISIBLE);
            mAccoutLine.setVisibility(View.VISIBLE);
        }

    }


    @OnClick(R.id.center_about_layout)
    public void toAbout(View view) {
        WorkBeachEntity entity = new WorkBeachEntity();
        entity.setName(getString(R.string.person_center_about));
        // Opens a static page in the web component; the entity carries the title, the page address
        // and an empty flag.
        entity.setUrl("https://school.example/h5/appWebPage/about.html");
        entity.setFlag("");
        CC.obtainBuilder("ComponentWeb")
                .setActionName("open_web")
                .addParam("open_model", entity)
                .build().call();
    }

    @OnClick(R.id.center_fav_layout)
    public void toMyFav(View view) {
        CC.obtainBuilder("ComponentRecommend")
                .setActionName("get_reomm_my_fav")
                .build().call();
    }

    /**
     * Name, role and portrait all open the same user-info action.
     */
    @OnClick({R.id.person_user_name, R.id.person_user_role, R.id.center_portrait_pic})
    public void toUserInfo(View view) {
        CC.obtainBuilder("ComponentUser")
                .setActionName("to_person_action")
                .build().call();
    }

    @OnClick(R.id.center_setting_layout)
    public void toSetting(View view) {
        CC.obtainBuilder("ComponentUser")
                .setActionName("to_settting_action")
                .build().call();
    }

    @OnClick(R.id.center_account_layout)
    public void toAccountManager(View view) {
        CC.obtainBuilder("ComponentUser")
                .setActionName("to_account_action")
                .build().call();
    }

    /**
     * Camera permission is requested first. The face action runs only when it is granted;
     * otherwise a no-permission toast is shown.
     */
    @OnClick(R.id.center_face_layout)
    public void toFaceManager(View view) {
        new RxPermissions(mActivity).request(Manifest.permission.CAMERA).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean granted) throws Exception {
                if (granted) {
                    CC.obtainBuilder("ComponentUser")
                            .setActionName("to_face_action")
                            .build().call();
                } else {
                    AppToast.showToast(R.string.basic_no_permission);
                }
            }
        });
    }

    /**
     * Returns when basicImageView is null, which unbind leaves after onDestroyView, since EventBus
     * registration outlives the view. When StringUtils.isNull reports the event path as empty, the
     * stored user's picture is used instead.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdataPic(UpdateHeadViewEvent event) {
        AppLog.d(TAG, "刷新头像");
        if (basicImageView == null) {
            return;
        }
        String path = event.path;
        if (StringUtils.isNull(event.path)) {
            path = getLoginUser().getPicUrl();
        }
        basicImageView.setUrl(path, 100);
    }

    /**
     * Factory with an empty argument bundle; the fragment reads no arguments.
     */
    public static PersonFragment newInstance() {
        Bundle args = new Bundle();
        PersonFragment fragment = new PersonFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Unbinds and nulls the reference, so a second call does nothing here. unbind itself throws if
     * it is called twice.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mUnbinder != null) {
            mUnbinder.unbind();
            mUnbinder = null;
        }
    }

    /**
     * Pairs with the register call in onCreate, so events still reach the fragment while its view
     * is gone.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }
}
