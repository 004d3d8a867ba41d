/*
 * Backs the student growth-manual screen with three LiveData streams: the manual contents wrapped
 * in Result, the self-evaluation list with its icons, and the term-date check. All requests go
 * through one lazily created GrowthBiz that getGrowthData and getUsableData create, and
 * getSelfEvaluationStatus relies on one of them having run first. getGrowthData posts a loading
 * Result, then mCallback replaces it with data, empty or failure.
 */
package net.allerex.zaomeng.growth.viewmodel;

import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.ViewModel;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

import java.util.ArrayList;
import java.util.List;

import net.allerex.zaomeng.compoent_basic.data.network.Code;
import net.allerex.zaomeng.compoent_basic.data.network.ResultCallback;
import net.allerex.zaomeng.growth.bean.EvaluationStatusResponse;
import net.allerex.zaomeng.growth.bean.GrowthDetailsResponse;
import net.allerex.zaomeng.growth.bean.GrowthTermDateResponse;
import net.allerex.zaomeng.growth.data.GrowthBiz;

public class GrowthStudentViewModel extends ViewModel {

    /**
     * Created on first use by getGrowthData or getUsableData and reused afterwards.
     */
    private GrowthBiz mGrowthBiz;

    private MutableLiveData<GrowthTermDateResponse> isUsableLD = new MutableLiveData<>();
    /**
     * Result.state goes 2 (loading), then 0, 1 or 3 once mCallback runs.
     */
    private MutableLiveData<Result> mLiveData = new MutableLiveData<>();
    /**
     * Null after a failure, an empty list when the server sent no items, otherwise the server's
     * list with icons filled in as they load.
     */
    private MutableLiveData<List<EvaluationStatusResponse.EvaluationStatusInfo>> mEvaluationStatusLiveData = new MutableLiveData<>();


    /**
     * Each call starts a fresh check but returns the same LiveData, so repeated calls feed one
     * stream.
     */
    public MutableLiveData<GrowthTermDateResponse> isUsableDate(int semesterId) {
        getUsableData(semesterId);
        return isUsableLD;
    }

    //成长手册内容
    public MutableLiveData<Result> getLiveData() {
        return mLiveData;
    }

    //自评评议
    public MutableLiveData<List<EvaluationStatusResponse.EvaluationStatusInfo>> getEvaluationStatusLiveData() {
        return mEvaluationStatusLiveData;
    }

    /**
     * Saved by getGrowthData(int, int) so the no-argument overload reloads the same manual; both
     * are 0 before the first load.
     */
    private int growthId = 0;//成长手册
    private int semesterId = 0;//学期标识

    public void getGrowthData() {
        getGrowthData(growthId, semesterId);
    }

    public void getGrowthData(int growthId, int semesterId) {
        this.growthId = growthId;
        this.semesterId = semesterId;
        if (mGrowthBiz == null) {
            mGrowthBiz = new GrowthBiz();
        }
        // Posting state 2 first means observers see loading before the server answer replaces it;
        // setValue needs the main thread, so callers must be on it.
        Result result = new Result();
        result.state = 2;//加载中
        mLiveData.setValue(result);

        mGrowthBiz.getStudentGrowth(growthId, semesterId, mCallback);
    }

    /**
     * 加载自评端图片
     *
     * @param context
     * @param list
     */
    private void downloadIcon(Context context, final List<EvaluationStatusResponse.EvaluationStatusInfo> list) {

        // Each target captures its own statusInfo, so a finished load writes into the right item
        // even when loads finish out of order.
        for (final EvaluationStatusResponse.EvaluationStatusInfo statusInfo : list) {

            final String picsummary = statusInfo.picsummary;
            final String picsummary1 = statusInfo.picsummary1;

            Glide.with(context).asDrawable().load(picsummary).into(new SimpleTarget<Drawable>() {
                @Override
                public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                    statusInfo.drawable = resource;

                    // Every finished or failed image posts the same list again, so observers may
                    // get up to two updates per item. Items whose images have not loaded yet still
                    // have null drawables. Nothing is posted until at least one image finishes or fails.
                    mEvaluationStatusLiveData.setValue(list);
                }

                @Override
                public void onLoadFailed(@Nullable Drawable errorDrawable) {
                    mEvaluationStatusLiveData.setValue(list);
                }
            });

            // Same pattern for picsummary1 into drawable1; a failure leaves drawable1 null and
            // still posts the list.
            Glide.with(context).asDrawable().load(picsummary1).into(new SimpleTarget<Drawable>() {
                @Override
                public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                    statusInfo.drawable1 = resource;

                    mEvaluationStatusLiveData.setValue(list);
                }

                @Override
                public void onLoadFailed(@Nullable Drawable errorDrawable) {
                    mEvaluationStatusLiveData.setValue(list);
                }
            });

        }

    }


    /**
     * 成长手册接口回调
     */
    private ResultCallback<GrowthDetailsResponse> mCallback = new ResultCallback<GrowthDetailsResponse>() {
        // Code.SUCCESS with data gives state 3 and fills result.data; SUCCESS with null data gives
        // 1; any other code gives 0. A success reply missing data posts state 1 with the server
        // message in meg.
        @Override
        public void onSuccess(GrowthDetailsResponse growthDetailsResponse) {
            Result result = new Result();

            result.code = growthDetailsResponse.getCode();
            result.meg = growthDetailsResponse.getMessage();

            if (growthDetailsResponse.getCode() == Code.SUCCESS) {
                //成功
                if (growthDetailsResponse.data != null) {
                    result.data = growthDetailsResponse.data;
                    result.state = 3;
                } else {
                    result.state = 1;
                }
            } else {
                //失败
                result.state = 0;
            }
            mLiveData.setValue(result);
        }

        @Override
        public void onError(String meg) {
            // Errors are posted with a fixed code of 404 and state 0, alongside the message passed
            // to onError.
            Result result = new Result();
            result.code = 404;
            result.meg = meg;
            result.state = 0;

            mLiveData.setValue(result);
        }
    };

    /**
     * state 2 loading, 3 data present, 1 success without data, 0 failure; data is set only in
     * state 3.
     */
    public static class Result {
        public int code;
        public int state;
        public String meg;
        public GrowthDetailsResponse.GrowthDetailsBean data;
    }


    /**
     * Uses mGrowthBiz without creating it, so getGrowthData or getUsableData must have run on this
     * instance first; context is kept until Glide needs it.
     */
    public void getSelfEvaluationStatus(final Context context, int sid) {
        mGrowthBiz.getSelfEvaluationStatus(sid, new ResultCallback<EvaluationStatusResponse>() {
            @Override
            public void onSuccess(EvaluationStatusResponse evaluationStatusResponse) {
                if (evaluationStatusResponse.getCode() == Code.SUCCESS) {
                    // A non-empty list goes through downloadIcon, which only posts once images
                    // finish loading or fail. An empty or missing list is posted right away.
                    if (evaluationStatusResponse.data != null && evaluationStatusResponse.data.size() > 0) {
                        //添加与评议的数据填充
                        downloadIcon(context, evaluationStatusResponse.data);
                    } else {
                        // An empty list rather than null lets observers tell no items apart from
                        // failure.
                        mEvaluationStatusLiveData.setValue(new ArrayList<EvaluationStatusResponse.EvaluationStatusInfo>());
                    }

                } else {
                    mEvaluationStatusLiveData.setValue(null);
                }
            }

            @Override
            public void onError(String meg) {
                mEvaluationStatusLiveData.setValue(null);
            }
        });
    }

    public void getUsableData(int semesterId) {
        if (mGrowthBiz == null) {
            mGrowthBiz = new GrowthBiz();
        }

        // The response is passed through even with a non-success code; only onError posts null.
        mGrowthBiz.getTermDateByExist(semesterId, new ResultCallback<GrowthTermDateResponse>() {
            @Override
            public void onSuccess(GrowthTermDateResponse response) {
                isUsableLD.setValue(response);
            }

            @Override
            public void onError(String meg) {
                isUsableLD.setValue(null);
            }
        });
    }
}
