/*
 * Shows the contact-list rows whose visibility and labels depend on the user's role
 * (Utils.isTeacher, Utils.isFamily) and on permission keys checked through RightService.
 * onCreateView inflates and binds the layout, then update() applies the role and permission rules
 * to the bound rows and their divider lines. Tapping the teacher, parent or shetuan row calls
 * startIM, which turns a type code into an IMContactActivity intent with a title. The group row
 * opens IMGroupActivity, and the service row's handler does nothing.
 */
package net.allerex.zaomeng.module.contact;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import net.allerex.zaomeng.R;
import net.allerex.zaomeng.compoent_basic.base.BaseFragment;
import net.allerex.zaomeng.compoent_basic.base.BasePresenter;
import net.allerex.zaomeng.compoent_basic.constant.RightConstants;
import net.allerex.zaomeng.compoent_basic.data.db.service.RightService;
import net.allerex.zaomeng.compoent_basic.utils.Utils;

public class ContactListFragment extends BaseFragment {
    /**
     * Row whose label reads as colleagues for teachers and as teachers otherwise; update() sets
     * the text on mTongshiTxt.
     */
    @BindView(R.id.im_teacher_layout)
    RelativeLayout mTongshiLayout;
    @BindView(R.id.im_parent_layout)
    RelativeLayout mStudentLayout;
    @BindView(R.id.im_group_layout)
    RelativeLayout mGroupLayout;
    @BindView(R.id.im_shetuan_layout)
    RelativeLayout mShetuanLayout;
    @BindView(R.id.im_service_layout)
    RelativeLayout mServiceLayout;
    @BindView(R.id.parent_line)
    ImageView mParentLine;
    @BindView(R.id.shetuan_line)
    ImageView mShetuanLine;
    @BindView(R.id.group_line)
    ImageView mGroupLine;
    @BindView(R.id.tongshi_line)
    ImageView mTongshiLine;
    /**
     * Label inside mTongshiLayout; its text is replaced in both branches of update().
     */
    @BindView(R.id.im_tongshi)
    TextView mTongshiTxt;
    @BindView(R.id.im_parent)
    TextView mTongxueTxt;

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.contact_list_layout, container, false);
        ButterKnife.bind(this, view);
        // Must follow bind(), since update() writes to the bound fields.
        update();
        return view;
    }

    @OnClick(R.id.im_service_layout)
    public void toMyService(View view) {
    }


    @OnClick(R.id.im_group_layout)
    public void toMyGroup(View view) {
        // The group row that triggers this is set GONE at the end of every update().
        startActivity(new Intent(mActivity, IMGroupActivity.class));
    }

    @OnClick(R.id.im_teacher_layout)
    public void toMyTongshiOrTeacher(View view) {
        startIM(1);
    }

    @OnClick(R.id.im_parent_layout)
    public void toMyParentOrTongxue(View view) {
        startIM(2);
    }

    @OnClick(R.id.im_shetuan_layout)
    public void toMyShetuan(View view) {
        startIM(3);
    }

    /**
     * Codes 1, 2 and 3 keep their value and get a title; any other value is sent as 0 with an
     * empty title. Example: startIM(2) for a user who is neither family nor teacher sends
     * contact_type 2 and the im_contact_classmate string.
     */
    private void startIM(int type) {
        Intent intent = new Intent(mActivity, IMContactActivity.class);
        String title = "";
        switch (type) {
            case 1://老师
                // Family and teacher users see the im_contact_tongshi label; everyone else sees
                // im_contact_teacher.
                title = (Utils.isFamily() || Utils.isTeacher()) ? mActivity.getString(R.string.im_contact_tongshi) : mActivity.getString(R.string.im_contact_teacher);
                type = 1;
                break;
            case 2://家长
                title = (Utils.isFamily() || Utils.isTeacher()) ? mActivity.getString(R.string.im_contact_student) : mActivity.getString(R.string.im_contact_classmate);
                type = 2;
                break;
            case 3://社团
                title = mActivity.getString(R.string.im_contact_shetuan);
                type = 3;
                break;
            default:
                type = 0;
                break;
        }
        // The code and title travel to IMContactActivity as the extras "contact_type" and
        // "contact_title".
        intent.putExtra("contact_type", type);
        intent.putExtra("contact_title", title);
        startActivity(intent);
    }


    public void update() {
        RightService rightService = RightService.getInstance();

        // In each check, a row and its divider line are shown or hidden together. Teachers are
        // checked for TSTXL (colleague row) and JZTXL (student row). Other users are checked only
        // for TXTXL, and their colleague row keeps whatever visibility it already had.
        if (Utils.isTeacher()) {
            if (rightService.hasRight(RightConstants.TXL.TSTXL.toString())) {
                mTongshiLayout.setVisibility(View.VISIBLE);
                mTongshiLine.setVisibility(View.VISIBLE);
            } else {
                mTongshiLayout.setVisibility(View.GONE);
                mTongshiLine.setVisibility(View.GONE);
            }
            if (rightService.hasRight(RightConstants.TXL.JZTXL.toString())) {
                mStudentLayout.setVisibility(View.VISIBLE);
                mParentLine.setVisibility(View.VISIBLE);
            } else {
                mStudentLayout.setVisibility(View.GONE);
                mParentLine.setVisibility(View.GONE);
            }
            // Teachers get the colleague and student labels; the else branch uses teacher and
            // classmate labels for the same two TextViews.
            mTongshiTxt.setText(R.string.im_contact_tongshi);
            mTongxueTxt.setText(R.string.im_contact_student);
        } else {
            if (rightService.hasRight(RightConstants.TXL.TXTXL.toString())) {
                mStudentLayout.setVisibility(View.VISIBLE);
                mParentLine.setVisibility(View.VISIBLE);
            } else {
                mStudentLayout.setVisibility(View.GONE);
                mParentLine.setVisibility(View.GONE);
            }
            mTongshiTxt.setText(R.string.im_contact_teacher);
            mTongxueTxt.setText(R.string.im_contact_classmate);
            // Only family users lose the service row here; no branch sets it back to VISIBLE.
            if (Utils.isFamily()) {
                mServiceLayout.setVisibility(View.GONE);
            }

        }
        rightService.hasRight(RightConstants.TXL.QL.toString());
        //群与社团的通讯录入口隐藏
        mGroupLayout.setVisibility(View.GONE);
        mGroupLine.setVisibility(View.GONE);
        mShetuanLayout.setVisibility(View.GONE);
        mShetuanLine.setVisibility(View.GONE);

        if (Utils.isFamily()) {
            mGroupLayout.setVisibility(View.GONE);
            mGroupLine.setVisibility(View.GONE);
        }
    }

    public static ContactListFragment newInstance() {
        // Given an empty argument Bundle; nothing is read back from it.
        Bundle bundle = new Bundle();
        ContactListFragment contactListFragment = new ContactListFragment();
        contactListFragment.setArguments(bundle);
        return contactListFragment;
    }
}
