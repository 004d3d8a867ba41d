/*
 * Holds the state for a teacher's leave request screen. It loads two lists of leave subtypes into
 * LiveData. On toPublish it builds a LeaveParameterAddBean, uploads any local images and submits
 * the request through LeaveBiz. The submit steps run as a small state machine: an RxJava
 * Observable keeps its emitter in mEmitter, and each number pushed into it picks the next step on
 * the main thread (1 uploads images, 2 sends the request, 5 reports an upload failure). The send
 * result and an upload failure both land in the getPublishResult LiveData, and the emitter is then
 * completed.
 */
package net.allerex.zaomeng.leave.viewmodel;

import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.ViewModel;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.util.List;

import net.allerex.zaomeng.compoent_basic.bean.BaseBean;
import net.allerex.zaomeng.compoent_basic.data.network.Code;
import net.allerex.zaomeng.compoent_basic.data.network.ResultCallback;
import net.allerex.zaomeng.compoent_basic.oss.MyOSS;
import net.allerex.zaomeng.leave.bean.LeaveParameterAddBean;
import net.allerex.zaomeng.leave.bean.LeavePersonInfo;
import net.allerex.zaomeng.leave.bean.LeaveSubTypeResponse;
import net.allerex.zaomeng.leave.bean.SubTypeInfo;
import net.allerex.zaomeng.leave.data.LeaveBiz;

public class TeacherLeaveViewModel extends ViewModel {
    private LeaveBiz mLeaveBiz;
    private MutableLiveData<List<SubTypeInfo>> matterTypeLiveData = new MutableLiveData<>();
    private MutableLiveData<List<SubTypeInfo>> diseaseTypeLiveData = new MutableLiveData<>();
    private MutableLiveData<BaseBean> mLiveData = new MutableLiveData<>();
    /**
     * Emitter of the current publish sequence, set when rxjava subscribes; steps and callbacks
     * push the next step number through it or complete it, and each toPublish call replaces it.
     */
    private ObservableEmitter<Integer> mEmitter;
    /**
     * Request built by toPublish; publish1 adds image URLs to it before publish2 sends it.
     */
    private LeaveParameterAddBean mParameter;
    private List<String> imagePath;
    private boolean isEdit = false;

    public TeacherLeaveViewModel() {
        mLeaveBiz = new LeaveBiz();
    }

    /**
     * Each call starts a new network fetch; the list arrives later through the returned LiveData,
     * and only if the response code is Code.SUCCESS.
     */
    public MutableLiveData<List<SubTypeInfo>> getMatterTypeLiveData() {
        getMatterType();
        return matterTypeLiveData;
    }

    public MutableLiveData<List<SubTypeInfo>> getDiseaseTypeLiveData() {
        getDiseaseType();
        return diseaseTypeLiveData;
    }

    public MutableLiveData<BaseBean> getPublishResult() {
        return mLiveData;
    }

    private void getMatterType() {
        mLeaveBiz.getMatterList(new ResultCallback<LeaveSubTypeResponse>() {
            @Override
            public void onSuccess(LeaveSubTypeResponse response) {
                // Non-success codes and errors leave the LiveData unchanged, so observers receive
                // nothing.
                if (response.getCode() == Code.SUCCESS) {
                    matterTypeLiveData.setValue(response.getData());
                }
            }

            @Override
            public void onError(String s) {

            }
        });
    }

    private void getDiseaseType() {
        mLeaveBiz.getDiseaseList(new ResultCallback<LeaveSubTypeResponse>() {
            @Override
            public void onSuccess(LeaveSubTypeResponse response) {
                if (response.getCode() == Code.SUCCESS) {
                    diseaseTypeLiveData.setValue(response.getData());
                }
            }

            @Override
            public void onError(String s) {

            }
        });
    }

    /**
     * Starts the publish sequence. leaveType and leaveSubType are sent as decimal strings, and
     * both person lists are read without a null check.
     */
    public void toPublish(boolean isEdit, int leaveType, int leaveSubType, int id, String startTime, String endTime, String reason, List<String> imagePath,
                          List<LeavePersonInfo> approvers, List<LeavePersonInfo> copyUsers) {
        this.isEdit = isEdit;
        mParameter = new LeaveParameterAddBean();
        mParameter.setEndTime(endTime);
        mParameter.setStartTime(startTime);
        mParameter.setReason(reason);
        mParameter.setLeaveType(leaveType + "");
        mParameter.setLeaveSubType(leaveSubType + "");
        mParameter.setId(id);
        // Approver ids are joined with commas, e.g. ids 3 and 7 give "3,7"; an empty list gives
        // "", because the trailing comma is removed only when something was appended.
        StringBuilder builder = new StringBuilder();
        for (LeavePersonInfo info : approvers) {
            builder.append(info.getId())
                    .append(",");
        }
        if (builder.length() > 0) {
            builder.deleteCharAt(builder.length() - 1);
        }
        mParameter.setApproverLevel(builder.toString());
        // Copy users are joined by userid rather than id; with no copy users copyUser is left
        // unset instead of set to "".
        if (copyUsers.size() > 0) {
            builder = new StringBuilder();
            for (LeavePersonInfo info : copyUsers) {
                builder.append(info.getUserid())
                        .append(",");
            }
            if (builder.length() > 0) {
                builder.deleteCharAt(builder.length() - 1);
            }
            mParameter.setCopyUser(builder.toString());
        }
        this.imagePath = imagePath;
        rxjava();
    }

    private void rxjava() {
        // The subscribe body runs during the subscribe call below, so mEmitter is already set when
        // onNext(1) is sent.
        Observable.create(new ObservableOnSubscribe<Integer>() {
            @Override
            public void subscribe(ObservableEmitter<Integer> emitter) throws Exception {
                mEmitter = emitter;
            }
        })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Integer>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    // Because of observeOn, steps emitted from the upload thread still run here on
                    // the main thread, where LiveData.setValue is used; numbers other than 1, 2
                    // and 5 are ignored.
                    @Override
                    public void onNext(Integer integer) {
                        switch (integer) {
                            case 1:
                                publish1();
                                break;
                            case 2:
                                publish2();
                                break;
                            case 5:
                                // An upload failure is reported like a failed request, with code
                                // -1 and a fixed message.
                                BaseBean baseBean = new BaseBean();
                                baseBean.setCode(-1);
                                baseBean.setMessage("图片上传失败");
                                mLiveData.setValue(baseBean);
                                mEmitter.onComplete();
                                break;
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
        // Kicks off step 1.
        mEmitter.onNext(1);
    }

    /**
     * 第一次处理，进行图片上传
     */
    private void publish1() {
        // With no images the sequence goes straight to step 2.
        if (imagePath != null && imagePath.size() > 0) {
            // uploadImgSync blocks, so uploads run on a separate thread and hand control back
            // through the emitter.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    for (int i = 0; i < imagePath.size(); i++) {
                        String url = null;
                        if (imagePath.get(i).startsWith("http://") || imagePath.get(i).startsWith("https://")) {
                            url = imagePath.get(i);
                        } else {
                            if (new File(imagePath.get(i)).exists()) {
                                url = MyOSS.getInstance().uploadImgSync(imagePath.get(i));
                            }
                            // A missing file or a null upload result stops the loop and emits step
                            // 5; URLs already stored for earlier images stay in mParameter.
                            if (url == null) {
                                mEmitter.onNext(5);
                                return;
                            }
                        }
                        // Only the first three images have fields; a fourth or later local image
                        // is still uploaded but its URL is not stored.
                        if (i == 0) {
                            mParameter.setPicSummary1(url);
                        } else if (i == 1) {
                            mParameter.setPicSummary2(url);
                        } else if (i == 2) {
                            mParameter.setPicSummary3(url);
                        }
                    }
                    mEmitter.onNext(2);
                }
            }).start();
        } else {
            mEmitter.onNext(2);
        }
    }

    /**
     * 发送请假请求
     */
    private void publish2() {
        // isEdit comes from the most recent toPublish call.
        if (isEdit) {
            mLeaveBiz.editTeacherLeave(mParameter, mCallback);
        } else {
            mLeaveBiz.addLeave(mParameter, mCallback);
        }
    }

    /**
     * Shared by add and edit; either outcome is posted to mLiveData and then ends the sequence by
     * completing the emitter.
     */
    ResultCallback<BaseBean> mCallback = new ResultCallback<BaseBean>() {
        @Override
        public void onSuccess(BaseBean baseBean) {
            mLiveData.setValue(baseBean);
            mEmitter.onComplete();
        }

        @Override
        public void onError(String s) {
            // Errors become a BaseBean with code -1 and the error text, so observers handle a
            // single type for every outcome.
            BaseBean baseBean = new BaseBean();
            baseBean.setCode(-1);
            baseBean.setMessage(s);
            mLiveData.setValue(baseBean);
            mEmitter.onComplete();
        }
    };
}
