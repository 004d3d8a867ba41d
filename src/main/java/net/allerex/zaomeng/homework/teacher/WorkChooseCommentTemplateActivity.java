/*
 * Shows a paged list of comment templates fetched from the server. The teacher can pick one, edit
 * it, or delete it. Picking a row returns that template's text to the calling screen and closes
 * this one. Pull-to-refresh and the tips-view retry both call loadTemplate(true), which restarts
 * from page 1. Load-more calls loadTemplate(false), which asks for the page held in mCurrentPage
 * and appends the rows. mList is the single backing list: the adapter reads it, and loading,
 * deleting and editing all change it in place before notifying the refresh view.
 */
package net.allerex.zaomeng.homework.teacher;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import net.allerex.zaomeng.compoent_basic.base.BaseActivity;
import net.allerex.zaomeng.compoent_basic.base.BasePresenter;
import net.allerex.zaomeng.compoent_basic.bean.BaseBean;
import net.allerex.zaomeng.compoent_basic.data.network.Code;
import net.allerex.zaomeng.compoent_basic.data.network.ResultCallback;
import net.allerex.zaomeng.compoent_basic.view.AppToast;
import net.allerex.zaomeng.compoent_basic.view.BasicSwipeRefreshView;
import net.allerex.zaomeng.compoent_basic.view.BasicTipsView;
import net.allerex.zaomeng.compoent_basic.view.BasicToolBar;
import net.allerex.zaomeng.homework.R;
import net.allerex.zaomeng.homework.adapter.WorkCommentTemplateAdapter;
import net.allerex.zaomeng.homework.bean.CommentTemplateInfo;
import net.allerex.zaomeng.homework.bean.response.CommentTemplateResponse;
import net.allerex.zaomeng.homework.data.WorkBiz;

public class WorkChooseCommentTemplateActivity extends BaseActivity {
    /**
     * Request code for the edit screen; onActivityResult only handles results that carry this
     * code.
     */
    private static final int CODE_REQUEST_EDIT_TEMP = 11;
    //每页展示条数
    private static final int PAGE_SIZE = 12;
    private BasicSwipeRefreshView mRefreshView;
    private RecyclerView mRecyclerView;
    private WorkCommentTemplateAdapter mAdapter;
    /**
     * Page number sent on the next request. A refresh resets it to 1, and each non-empty response
     * sets it to the server's current page plus one.
     */
    private int mCurrentPage = 1;
    /**
     * The adapter is given this same list instance, so it is only ever changed in place (clear,
     * addAll, remove, set) and never reassigned.
     */
    private List<CommentTemplateInfo> mList = new ArrayList<>();
    private WorkBiz biz;
    private BasicTipsView mTipsView;
    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.homework_activity_comment_template);
        biz = new WorkBiz();
        initView();
        // The loading state is shown before the first request; setTips later replaces it with the
        // normal or error state.
        setTipsView(mTipsView,BasicTipsView.LOADING,mRefreshView);
        loadTemplate(true);
    }

    private void initView() {
        BasicToolBar toolBar = (BasicToolBar) findViewById(R.id.work_activity_template_toolBar);
        toolBar.setTitle(getString(R.string.homework_command_temp));
        setOrChangeTranslucentColor(toolBar.getMyToolBar(), null);
        mRefreshView = (BasicSwipeRefreshView) findViewById(R.id.work_activity_template_SwipeRefreshView);

        mRecyclerView = (RecyclerView) findViewById(R.id.work_activity_template_recyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRefreshView.showDirivderDecoration(true);
        mTipsView = findViewById(R.id.work_activity_template_tipsView);
        mRefreshView.setMyRefreshListener(new BasicSwipeRefreshView.MyRefreshListener() {
            @Override
            public void onRefresh() {
                loadTemplate(true);
            }

            @Override
            public void OnLoadMore() {
                loadTemplate(false);
            }
        });
        mAdapter = new WorkCommentTemplateAdapter(mActivity, mList, new WorkCommentTemplateAdapter.WorkTemplateAdapterListener() {
            @Override
            public void onItemClick(int position) {
                // Only the template's text goes back to the caller, under the "data" extra, and
                // the screen then closes.
                Intent intent = new Intent();
                intent.putExtra("data", mList.get(position).template);
                setResult(RESULT_OK, intent);
                finish();
            }

            @Override
            public void onDelete(int position) {
                dialogForDelete(position);
            }

            @Override
            public void onModify(int position) {
                // The edited copy comes back through onActivityResult under the same
                // "EXTRA_TEMPLATE" key.
                CommentTemplateInfo entity = mList.get(position);
                Intent intent = new Intent(mActivity, WorkUpdateCommentTemplateActivity.class);
                intent.putExtra("EXTRA_TEMPLATE", entity);
                startActivityForResult(intent, CODE_REQUEST_EDIT_TEMP);
            }
        });
        mRefreshView.setAdapter(mAdapter, mRecyclerView);
    }

    private void dialogForDelete(int position) {
        new AlertDialog.Builder(mActivity)
                .setMessage(getString(R.string.homework_text_24))
                .setNegativeButton(getString(R.string.basic_cancel), null)
                .setPositiveButton(getString(R.string.basic_ok),
                        (dialog, which) -> deleteTemplate(position)).create().show();
    }

    /**
     * The row is removed locally only after the server returns code 0. The removal looks up the
     * entity taken when the request was sent, not its old position.
     */
    private void deleteTemplate(int position) {
        // The entity is read when the user confirms, so the later remove() matches by object even
        // if rows have moved while the request was in flight.
        final CommentTemplateInfo entity = mList.get(position);
        biz.deleteCommentTemplate(entity.id, new ResultCallback<BaseBean>() {
            @Override
            public void onSuccess(BaseBean result) {
                if (result.getCode() == Code.SUCCESS) {
                    mList.remove(entity);
                    mRefreshView.notifyDataSetChanged();
                } else {
                    AppToast.showToast(getString(R.string.basic_delete_fail));
                }
            }

            @Override
            public void onError(String msg) {
                AppToast.showToast(getString(R.string.basic_delete_fail));
            }
        });
    }

    /**
     * The request is built from mCurrentPage and PAGE_SIZE. The callback's `refresh` flag decides
     * whether rows replace or extend the list, and whether errors go to the full-screen tips or to
     * a toast.
     */
    private void loadTemplate(boolean refresh) {
        if (refresh) {
            mCurrentPage = 1;
        }
        JsonObject params = new JsonObject();
        params.addProperty("current", mCurrentPage);
        params.addProperty("size", PAGE_SIZE);
        biz.getCommentTemplate(params, new ResultCallback<CommentTemplateResponse>() {
            @Override
            public void onSuccess(CommentTemplateResponse info) {
                // Responses that arrive after the activity has started finishing are dropped, so
                // views are not touched after finish().
                if (mActivity.isFinishing()) return;
                if (info.getCode() == Code.SUCCESS) {
                    // A successful response with null or empty records is treated as an error
                    // state: a full-screen "no more data" tip on refresh, or a toast on load-more.
                    if (info.data != null && info.data.records != null && info.data.records.size() > 0) {
                        // Example: if the server reports current = 2, the next load-more asks for
                        // page 3.
                        mCurrentPage = info.data.current + 1;
                        if (refresh) {
                            // The list is cleared only once new rows have arrived, so a failed or
                            // empty refresh leaves the old rows on screen.
                            mList.clear();
                        }
                        mList.addAll(info.data.records);
                        mRefreshView.notifyDataSetChanged();
                        // When the server says there is no next page, the footer is switched to
                        // its last-page text.
                        if (!info.data.next) {
                            mRefreshView.setTextInLastPage();
                        }
                        setTips(refresh, BasicTipsView.NORMAL, "");
                    } else {
                        setTips(refresh, BasicTipsView.ERROR, getString(R.string.basic_data_no_more));
                    }
                } else {
                    setTips(refresh, BasicTipsView.ERROR, getString(R.string.basic_loaded_error));
                }
            }

            @Override
            public void onError(String error) {
                setTips(refresh, BasicTipsView.ERROR, getString(R.string.basic_loaded_error));
            }
        });
    }

    private void setTips(boolean refresh, int viewType, String message) {
        // Both the refresh and load-more indicators are stopped here, whatever the outcome.
        mRefreshView.onRefreshComplete();
        if (refresh) {
            mTipsView.setErrorMsg(message);
            setTipsView(mTipsView, viewType, mRefreshView);
            // Retrying from the tips view shows loading again and restarts from the first page.
            mTipsView.setOnTipsClickListener(() -> {
                setTipsView(mTipsView,BasicTipsView.LOADING,mRefreshView);
                loadTemplate(true);
            });
        } else {
            // Errors during load-more only raise a toast and keep the existing list visible.
            if (viewType != BasicTipsView.NORMAL) {
                AppToast.showToast(message);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == CODE_REQUEST_EDIT_TEMP && resultCode == RESULT_OK && data != null) {
            CommentTemplateInfo entity = data.getParcelableExtra("EXTRA_TEMPLATE");
            // The row is found through the entity's equals(). If nothing matches, for example
            // because the list was refreshed in the meantime, the edit result is ignored.
            int index = mList.indexOf(entity);
            if (index>-1) {
                mList.set(index, entity);
                mRefreshView.notifyItemChanged(index);
            }
        }
    }
}
