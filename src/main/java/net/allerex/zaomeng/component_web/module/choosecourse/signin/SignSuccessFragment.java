/*
 * Displays a summary of a teacher's completed sign-in: course name, grade, time, address and
 * status. The data comes from a SigninTechDataEntity passed in serialized form through the
 * fragment arguments. Views are bound in onCreateView and filled in onActivityCreated.
 */
package net.allerex.zaomeng.component_web.module.choosecourse.signin;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import net.allerex.zaomeng.component_web.R;
import net.allerex.zaomeng.component_web.module.data.entity.SigninTechDataEntity;

public class SignSuccessFragment extends Fragment{
    private Activity activity;
    private TextView tv_sign_type;
    private TextView tv_grade;
    private TextView tv_time;
    private TextView tv_position;
    public static final String KEY_OF_BEAN = "key_of_bean";
    private TextView tv_sigin_status;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The host activity is kept here because onCreate runs before onCreateView, which inflates
        // the layout with it.
        activity = getActivity();
    }

    public static SignSuccessFragment newInstance(SigninTechDataEntity entity) {
        SignSuccessFragment fragment = new SignSuccessFragment();
        Bundle bundle = new Bundle();
        // Stored as Serializable, so the entity is restored from the arguments if the fragment is
        // recreated.
        bundle.putSerializable(KEY_OF_BEAN, entity);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = View.inflate(activity, R.layout.web_sign_success_fragment, null);

        tv_sign_type = (TextView) view.findViewById(R.id.tv_sign_type);
        tv_grade = (TextView) view.findViewById(R.id.tv_grade);
        tv_time = (TextView) view.findViewById(R.id.tv_time);
        tv_position = (TextView) view.findViewById(R.id.tv_position);
        tv_sigin_status = (TextView) view.findViewById(R.id.sign_status);

        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        //get the bean and set the data to the view

        SigninTechDataEntity bean = (SigninTechDataEntity) getArguments().getSerializable(KEY_OF_BEAN);
        // A null bean leaves every text view as the layout defines it.
        if (bean != null) {
            tv_sign_type.setText(bean.getCourseName());

            String gradeName = bean.getGradeName();
            // A null or empty grade shows the fixed all-grades label instead; either value is then
            // wrapped in parentheses.
            gradeName = TextUtils.isEmpty(gradeName) ? "所有年级" : gradeName;

            tv_grade.setText("(" + gradeName + ")");
            tv_time.setText(bean.getTime());
            tv_position.setText(bean.getAddress());

            tv_sigin_status.setText(bean.getStatus());
        }
    }
}
