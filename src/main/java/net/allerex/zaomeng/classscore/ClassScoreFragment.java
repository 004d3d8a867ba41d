/*
 * Lists a class's scoring types in an ExpandableListView whose groups stay open, and lets a
 * teacher score a commentary by choosing a method and then one or more method types in a dialog.
 * The presenter fetches the types using getScorTypeParam and returns them through showScoreType. A
 * method tap in the adapter goes to dyzrListener, which stores curScoringType, typeChild and
 * curMethod before showDialog asks for the method list through getMethodParam. showScoreMethodList
 * fills the dialog grid, or, for method value "A", takes the whole list as the selection at once.
 * addScore then reads addScoreParam, so typeChild, curMethod and commentTypes must be set before
 * it runs, and addSuccess writes the method back onto typeChild.
 */
package net.allerex.zaomeng.classscore;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import net.allerex.zaomeng.classscore.adapter.CSDyzrAdapter;
import net.allerex.zaomeng.classscore.adapter.DyzrDialogAdapter;
import net.allerex.zaomeng.classscore.date.entity.CommentaryListEntity;
import net.allerex.zaomeng.classscore.date.entity.ScoringTypeEntity;
import net.allerex.zaomeng.classscore.date.resposne.ScoringTypeListResponse;
import net.allerex.zaomeng.classscore.persenter.DyzrScorePreseneter;
import net.allerex.zaomeng.classscore.view.IDyzrScoreView;
import net.allerex.zaomeng.compoent_basic.base.BaseFragment;
import net.allerex.zaomeng.compoent_basic.data.db.entity.ClassesEntity;
import net.allerex.zaomeng.compoent_basic.utils.CollUtils;
import net.allerex.zaomeng.compoent_basic.utils.ScreenUtil;
import net.allerex.zaomeng.compoent_basic.utils.StringUtils;
import net.allerex.zaomeng.compoent_basic.view.AppToast;
import net.allerex.zaomeng.compoent_basic.view.BasicTipsView;

public class ClassScoreFragment extends BaseFragment<IDyzrScoreView, DyzrScorePreseneter> implements IDyzrScoreView {
    private BasicTipsView mTipsView;
    private ExpandableListView expandableListView;

    private CSDyzrAdapter mExViewAdapter;
    private AlertDialog mDialog; // 选择类型弹窗
    private LinearLayout mDialogLayoutLoading;
    private GridView mDialogGridView;
    private List<ScoringTypeEntity> mCommentTypeBeans = new ArrayList<>(); // 选择评价方式：优、良……
    private DyzrDialogAdapter mDialogAdapter;

    private ClassesEntity curClassEntity; // 当前选择的班级
    private ScoringTypeListResponse.ScoringTypeBean curScoringType; // 当前选择的点评
    private CommentaryListEntity typeChild;// 当前选择的子级点评
    private ScoringTypeEntity curMethod; // 当前选择点评方式
    private List<ScoringTypeEntity> commentTypes;// 已选点评类型

    /**
     * The list last passed to showScoreType; onMethodClick indexes it by group position, so it
     * must be the same list the current adapter was built from.
     */
    private List<ScoringTypeListResponse.ScoringTypeBean> scoringTypeBeans;


    /**
     * The class travels under the "CLASS" key, which onCreate reads back, so the fragment should
     * be created through this method.
     */
    public static ClassScoreFragment newInstance(ClassesEntity classEntity) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("CLASS", classEntity);
        ClassScoreFragment fragment = new ClassScoreFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Starts as an empty list, so addScoreParam has a list to check even when no dialog
        // selection was ever confirmed.
        commentTypes = new ArrayList<>();

        curClassEntity = (ClassesEntity) getArguments().getSerializable("CLASS");
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.classscore_dyzr_viewpager, container, false);
        mTipsView = view.findViewById(R.id.classscore_type_tipsview);
        expandableListView = view.findViewById(R.id.item_cs_dyzr_vp_exView);
        // Consuming every group click means the user cannot collapse a group, so the groups opened
        // by expansionListView stay open.
        expandableListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView expandableListView, View view, int i, long l) {
                return true; // true--接管ExpandableListView的点击
            }
        });
        // The request is made only after the views exist, because showScoreType writes into
        // mTipsView and expandableListView.
        presenter.getScoringType();
        return view;
    }

    // 展开listview
    private void expansionListView() {
        // Runs after each new adapter is set, opening every group from 0 to getGroupCount() - 1.
        for (int i = 0; i < mExViewAdapter.getGroupCount(); i++) {
            expandableListView.expandGroup(i);
        }
    }

    //----------------------------------------------弹窗------------------------------------------------------

    // 显示弹窗
    private void showDialog() {

        // The dialog layout is inflated on every call and the loading and grid fields are pointed
        // at the new views, so showScoreMethodList always updates the newest dialog.
        View rootView = getActivity().getLayoutInflater().inflate(R.layout.classscore_dialog_cs_dyzr, null);
        // dialog布局控件
        TextView mDialogTitle = rootView.findViewById(R.id.dialog_cs_Title );
        mDialogLayoutLoading = rootView.findViewById(R.id.dialog_cs_layoutLoading);
        mDialogGridView =  rootView.findViewById(R.id.dialog_cs_GridView);
        // On screens 480 px wide or narrower the grid drops to one column.
        if (ScreenUtil.getScreenWidth(getActivity()) <= 480)
            mDialogGridView.setNumColumns(1);
        // adapter
        if(mDialogAdapter == null)
            mDialogAdapter = new DyzrDialogAdapter(getActivity(), mCommentTypeBeans);
        // The adapter is reused across dialogs and wraps mCommentTypeBeans, which
        // showScoreMethodList refills; clearSelect drops the choices from the last dialog.
        mDialogAdapter.clearSelect();
        mDialogGridView.setAdapter(mDialogAdapter);
        // 底部按钮
        TextView mBtmCancel = rootView.findViewById(R.id.dialog_cs_btmCancel);
        TextView mBtmConfirm = rootView.findViewById(R.id.dialog_cs_btmConfirm);
        mBtmCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });
        mBtmConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirm submits only with at least one type selected; an empty selection leaves
                // the dialog open and sends nothing.
                commentTypes = mDialogAdapter.getSelect();
                if(commentTypes.size() > 0) {
                    presenter.addScore();
                    mDialog.dismiss();
                }
            }
        });

        // dialog初始化
        if(!curMethod.getValue().equalsIgnoreCase("A")) {  // 方式为A时不弹窗
            // An older dialog that is still showing is closed before the field is replaced, so it
            // is not left on screen without a reference.
            if (mDialog != null && mDialog.isShowing())
                mDialog.dismiss();
            mDialog = new AlertDialog.Builder(getActivity()).create();
            mDialog.setView(rootView);
            mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            mDialog.show();
            // The integer division runs before the multiplication, so a 1078 px screen gives 1078
            // / 4 = 269, then 269 * 3 = 807 px. The size is set after show().
            int screenWidth = ScreenUtil.getScreenWidth(getActivity()) / 4 * 3;
            mDialog.getWindow().setLayout(screenWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        // The method list is requested on both paths. With "A" no dialog is built, and
        // showScoreMethodList submits the list directly.
        presenter.getScoringMethodList();
    }


    @Override
    public void loading() { setTipsView(mTipsView, BasicTipsView.LOADING, expandableListView); }

    @Override
    public void tips(String msg) { }


    /**
     * 点评监听
     */
    CSDyzrAdapter.OnDyzrListener dyzrListener = new CSDyzrAdapter.OnDyzrListener() {
        @Override
        public void onEditClick(ScoringTypeListResponse.ScoringTypeBean type) {
            Intent intent = new Intent(getActivity(), ClassScorePublishActivity.class);
            intent.putExtra(ClassScorePublishActivity.EXTRA_SCORE_TYPE, type);
            intent.putExtra(ClassScorePublishActivity.EXTRA_CLASS_ID, curClassEntity);
            startActivity(intent);
        }

        @Override
        public void onMethodClick(int gPosition, int cPosition, ScoringTypeEntity method) {
            // The group position selects the scoring type, and the child position selects a
            // commentary inside that type's commentary list.
            curScoringType = scoringTypeBeans.get(gPosition);
            CommentaryListEntity typeChildResponse = curScoringType.getCommentaryList().get(cPosition);
            List<ScoringTypeEntity> methods = typeChildResponse.getMethodList();

            // No methods, or a null method from the adapter, only shows a toast, and no selection
            // state is changed.
            if(methods.size() <= 0 || method == null) { // 没有点评
                AppToast.showToast(R.string.classscore_not_rated);
            } else {
                // The local variable shadows the field. It matches by value, and the last equal
                // entry in methods wins.
                ScoringTypeEntity curMethod = null;
                for(ScoringTypeEntity m : methods) {
                    if(m.getValue().equals(method.getValue())) {
                        curMethod = m;
                    }
                }
                if(curMethod != null) {
                    // The field is written only after a match is found, so a failed lookup keeps
                    // the earlier curMethod.
                    ClassScoreFragment.this.curMethod = curMethod; // 点了点评方式
                    typeChild = typeChildResponse;
                    // 显示点评
                    showDialog();
                } else {
                    // With no matching method the score is sent at once; addScoreParam then reads
                    // the typeChild and curMethod left by an earlier pick.
                    presenter.addScore();
                }
            }
        }
    };

    /**
     * 显示点评
     */
    @Override
    public void showScoreType(List<ScoringTypeListResponse.ScoringTypeBean> scoringTypeBeans) {

        // The list is stored even when empty, so onMethodClick always sees the latest response.
        this.scoringTypeBeans = scoringTypeBeans;
        if (CollUtils.isNull(scoringTypeBeans)) {
            mTipsView.setErrorMsg(R.string.classscore_no_content);
            setTipsView(mTipsView, BasicTipsView.ERROR, expandableListView);
        } else {
            setTipsView(mTipsView, BasicTipsView.NORMAL, expandableListView);
            // 放入到列表
            mExViewAdapter = new CSDyzrAdapter(getActivity(), scoringTypeBeans, dyzrListener);
            expandableListView.setAdapter(mExViewAdapter);
            expansionListView();
        }
    }

    @Override
    public void showScoreMethodList(List<ScoringTypeEntity> methodList) {
        // The dialog's loading view is hidden whatever the result; with an empty list the grid
        // keeps its previous items.
        mDialogLayoutLoading.setVisibility(View.GONE);
        mDialogGridView.setVisibility(View.VISIBLE);
        if(!CollUtils.isNull(methodList)) {
            mCommentTypeBeans.clear();
            mCommentTypeBeans.addAll(methodList);
            mDialogAdapter.notifyDataSetChanged();
            // For method "A" every returned method becomes the selection. It is copied into a new
            // list so later edits to mCommentTypeBeans do not change it, then submitted without
            // user input.
            if(curMethod.getValue().equalsIgnoreCase("A")) {
                List<ScoringTypeEntity> selectMs = new ArrayList<>();
                selectMs.addAll(methodList);
                if(!CollUtils.isNull(commentTypes))
                    commentTypes.clear();
                commentTypes = selectMs;
                presenter.addScore();
            }
        }
    }

    /**
     * 点评成功
     */
    @Override
    public void addSuccess() {
        // typeChild is the same object held in scoringTypeBeans, so setting its method and
        // notifying the adapter redraws that row.
        typeChild.setScoringMethod(curMethod.getValue());
        mExViewAdapter.notifyDataSetChanged();
    }

    /**
     * 获取点评列表参数
     */
    @Override
    public JsonObject getScorTypeParam() {
        JsonObject object = new JsonObject();
        object.addProperty("sid", getLoginUser().getSid());
        object.addProperty("classId", curClassEntity.getId());
        object.addProperty("gradeId", curClassEntity.getGid());
        return object;
    }

    /**
     * 给学生点评参数
     */
    @Override
    public JsonObject addScoreParam() {
        JsonObject object = new JsonObject();
        object.addProperty("classId", curClassEntity.getId());
        // typeChild and curMethod must already be set by onMethodClick, or these reads fail.
        object.addProperty("commentaryId", typeChild.getId());
        object.addProperty("commentaryName", typeChild.getScoringMethod());
        object.addProperty("gradeId", curClassEntity.getGid());
        object.addProperty("method", curMethod.getValue());
        // 设置点评类型
        if(!CollUtils.isNull(commentTypes)) {
            // The ids are joined with commas and the trailing comma is cut, so types with ids 3
            // and 7 give "3,7," and then "3,7".
            String temp = "";
            for(ScoringTypeEntity type : commentTypes) {
                temp += type.getId();
                temp+=",";
            }
            if(!StringUtils.isEmpty(temp)) {
                temp = temp.substring(0, temp.length()-1);
            }
            // methodIds is added only when commentTypes holds at least one type.
            object.addProperty("methodIds", temp);
        }

        return object;
    }

    /**
     * 获取点评方式参数
     */
    @Override
    public JsonObject getMethodParam() {
        // Sent from showDialog, so it uses the commentary and method just stored by onMethodClick.
        JsonObject object = new JsonObject();
        object.addProperty("classId", curClassEntity.getId());
        object.addProperty("commentaryId", typeChild.getId());
        object.addProperty("scoringMethod", curMethod.getValue());
        object.addProperty("sid", getLoginUser().getSid());
        return object;
    }

    @Override
    protected DyzrScorePreseneter createPresenter() {
        return new DyzrScorePreseneter(getActivity());
    }
}
