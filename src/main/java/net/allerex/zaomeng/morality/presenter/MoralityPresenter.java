/*
 * Runs the screen's four requests between view and model. Each public request method first checks
 * connectivity and, when offline, shows the no-network text through the view's tips and stops;
 * otherwise it reads the request input from the view at that moment and calls the model. Every
 * callback returns at once if the view is gone, sends a success code's data to the matching view
 * method, and shows the server message for other codes or the error text on failure. unSubscribe
 * forwards to the model.
 */
package net.allerex.zaomeng.morality.presenter;

import android.content.Context;

import net.allerex.zaomeng.compoent_basic.base.BasePresenter;
import net.allerex.zaomeng.compoent_basic.bean.BaseBean;
import net.allerex.zaomeng.compoent_basic.data.network.Code;
import net.allerex.zaomeng.compoent_basic.data.network.ResultCallback;
import net.allerex.zaomeng.compoent_basic.utils.NetworkUtils;
import net.allerex.zaomeng.morality.R;
import net.allerex.zaomeng.morality.data.response.CheckPermission;
import net.allerex.zaomeng.morality.data.response.ScoreGradeResponse;
import net.allerex.zaomeng.morality.data.response.ScoreRulesResponse;
import net.allerex.zaomeng.morality.model.IMoralityMode;
import net.allerex.zaomeng.morality.model.MoralityModeImpl;
import net.allerex.zaomeng.morality.view.IMoralityView;

public class MoralityPresenter extends BasePresenter<IMoralityView> {
    private IMoralityMode moralityMode;
    private Context context;

    /**
     * The model is created here, so each presenter has its own model and therefore its own
     * Network.
     */
    public MoralityPresenter(Context context) {
        this.context = context;
        moralityMode = new MoralityModeImpl();
    }

    public void checkPersimisson() {

        if (!NetworkUtils.isConnected()) {
            getView().tips(context.getString(R.string.basic_no_net));
            return;
        }

        moralityMode.checkPermission(getView().getRid(), permissionCallback);
    }

    /**
     * Kept as a field and reused by every permission check.
     */
    ResultCallback<CheckPermission> permissionCallback = new ResultCallback<CheckPermission>() {
        @Override
        public void onSuccess(CheckPermission checkPermission) {

            // The response can arrive after the view has detached; returning here avoids calling
            // methods on a null view.
            if (getView() == null) {
                return;
            }

            // Code 0 uses the server's flag. MORALITY_NO_RIGHT is shown as a plain denial rather than
            // as a message. Any other code shows the server's message.
            if (checkPermission.getCode() == Code.SUCCESS) {
                getView().showPermission(checkPermission.data);
            } else if (checkPermission.getCode() == Code.MORALITY_NO_RIGHT) {
                getView().showPermission(false);
            } else {
                getView().tips(checkPermission.getMessage());
            }
        }

        @Override
        public void onError(String s) {
            if (getView() == null) {
                return;
            }
            getView().tips(s);
        }
    };

    public void getGrade() {
        if (!NetworkUtils.isConnected()) {
            getView().tips(context.getString(R.string.basic_no_net));
            return;
        }

        moralityMode.getGrade(gradeCallback);

    }

    /**
     * Also a reused field callback; on success the grade list is passed to showGradeList as
     * received.
     */
    ResultCallback<ScoreGradeResponse> gradeCallback = new ResultCallback<ScoreGradeResponse>() {
        @Override
        public void onSuccess(ScoreGradeResponse scoreGradeResponse) {

            if (getView() == null) {
                return;
            }

            if (scoreGradeResponse.getCode() == Code.SUCCESS) {
                getView().showGradeList(scoreGradeResponse.getData());
            } else {
                getView().tips(scoreGradeResponse.getMessage());
            }
        }

        @Override
        public void onError(String s) {
            if (getView() == null) {
                return;
            }
            getView().tips(s);
        }
    };

    public void getScoreType() {

        if (!NetworkUtils.isConnected()) {
            getView().tips(context.getString(R.string.basic_no_net));
            return;
        }
        // Unlike the permission and grade callbacks, a fresh callback is made for each rules
        // request.
        moralityMode.getScoreRules(getView().getScoreType(), new ResultCallback<ScoreRulesResponse>() {
            @Override
            public void onSuccess(ScoreRulesResponse scoreRulesResponse) {

                if (getView() == null) {
                    return;
                }

                if (scoreRulesResponse.getCode() == Code.SUCCESS) {
                    // Only the records of the returned page reach the view; the page's paging
                    // fields are not used here.
                    getView().showScoreType(scoreRulesResponse.getData().getRecords());
                } else {
                    getView().tips(scoreRulesResponse.getMessage());
                }
            }

            @Override
            public void onError(String s) {
                if (getView() == null) {
                    return;
                }
                getView().tips(s);
            }
        });
    }

    public void addScore() {

        if (!NetworkUtils.isConnected()) {
            getView().tips(context.getString(R.string.basic_no_net));
            return;
        }
        // The loading state is shown only after the connectivity check passes, so an offline tap
        // only produces the no-network tip.
        getView().loading();

        moralityMode.addScore(getView().addScoreParam(), new ResultCallback<BaseBean>() {
            @Override
            public void onSuccess(BaseBean baseBean) {
                if (getView() == null) {
                    return;
                }

                if (baseBean.getCode() == Code.SUCCESS) {
                    getView().addSuccess();
                } else {
                    getView().tips(baseBean.getMessage());
                }

            }

            @Override
            public void onError(String s) {
                if (getView() == null) {
                    return;
                }
                getView().tips(s);
            }
        });
    }


    /**
     * Passes straight to the model, which hands it to its Network.
     */
    public void unSubscribe() {
        moralityMode.unSubscribe();
    }

}
