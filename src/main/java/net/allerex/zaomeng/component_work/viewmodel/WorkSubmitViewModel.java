/*
 * Runs a student's work submission as a chain of numbered steps sent through one RxJava emitter.
 * toPublish stores the submission inputs and calls rxjava. rxjava either builds an Observable,
 * whose subscription captures the emitter and emits step 2, or emits 2 again on an emitter that is
 * still live. Each code is observed on the Android main thread and dispatched by accept: step 2
 * resolves the audio, step 3 sends the JSON request, and codes 5 and 6 report image or audio
 * upload failures. Results reach observers as a BaseBean on the LiveData, with code -1 marking a
 * failure.
 */
package net.allerex.zaomeng.component_work.viewmodel;

import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.ViewModel;

import com.google.gson.JsonObject;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.io.File;
import java.util.ArrayList;

import net.allerex.zaomeng.compoent_basic.bean.BaseBean;
import net.allerex.zaomeng.compoent_basic.data.network.ResultCallback;
import net.allerex.zaomeng.compoent_basic.oss.MyOSS;
import net.allerex.zaomeng.compoent_basic.oss.OSSCallback;
import net.allerex.zaomeng.compoent_basic.utils.ImageUtil;
import net.allerex.zaomeng.component_work.bean.StudentWorkInfo;
import net.allerex.zaomeng.component_work.bean.WorkInfo;
import net.allerex.zaomeng.component_work.data.WorkForTeacherBiz;
import net.allerex.zaomeng.component_work.utils.FTPUtil;

/**
 * The class is the Consumer of its own Observable, so every step code emitted anywhere in the
 * class ends up in accept.
 */
public class WorkSubmitViewModel extends ViewModel implements Consumer<Integer> {
    /**
     * Observers read the submission result here. postValue is used throughout because it can be
     * called from any thread, including upload and network callbacks.
     */
    private MutableLiveData<BaseBean> mLiveData = new MutableLiveData<>();
    /**
     * publish1 fills these slots with the URLs of the images at index 0 to 2. Images past the
     * third are uploaded but not kept.
     */
    private String picsummary1 = "";
    private String picsummary2 = "";
    private String picsummary3 = "";
    private ArrayList<String> imagePath;
    private boolean isModify;
    private StudentWorkInfo myWorkInfo;
    private String stuName = "";
    private WorkInfo teacherWorkInfo;
    /**
     * This subscription is disposed by mCallback once the server answers, so the next rxjava call
     * builds a fresh Observable.
     */
    private Disposable mDisposable;

    public MutableLiveData<BaseBean> getLiveData() {
        return mLiveData;
    }

    /**
     * A new Observable is built only when there is no live subscription and emitter. Otherwise the
     * existing chain is restarted by emitting 2 directly, so repeated toPublish calls reuse one
     * pipeline while it is active.
     */
    private void rxjava() {
        if (mDisposable != null && mEmitter != null && !mDisposable.isDisposed() && !mEmitter.isDisposed()) {
            mEmitter.onNext(2);
        } else {
            // Observable.create runs subscribe when the subscription below is made, which sets
            // mEmitter and emits step 2. observeOn moves delivery of each code to the main thread.
            mObservable = Observable.create(new ObservableOnSubscribe<Integer>() {
                @Override
                public void subscribe(ObservableEmitter<Integer> e) throws Exception {
                    mEmitter = e;
                    mEmitter.onNext(2);
                }
            }).observeOn(AndroidSchedulers.mainThread());

            mDisposable = mObservable.subscribe(this);
        }

    }

    /**
     * The step methods read these fields later, so they must be set before rxjava starts the
     * chain. A second call while a chain is running overwrites them for that chain too.
     */
    public void toPublish(StudentWorkInfo myWorkInfo, WorkInfo teacherWorkInfo, ArrayList<String> imgPath, String stuName, boolean isModify) {
        this.myWorkInfo = myWorkInfo;
        this.isModify = isModify;
        this.teacherWorkInfo = teacherWorkInfo;
        this.imagePath = imgPath;
        this.stuName = stuName;
        rxjava();
    }

    @Override
    public void accept(Integer integer) throws Exception {
        // Any code not listed here falls through with no action.
        switch (integer) {
            case 1:
                publish1();
                break;
            case 2:
                publish21();
                break;
            case 3:
                publish3();
                break;
            case 5:
                BaseBean baseBean = new BaseBean();
                baseBean.setCode(-1);
                baseBean.setMessage("图片上传失败");
                mLiveData.postValue(baseBean);
                break;
            case 6:
                BaseBean baseBean1 = new BaseBean();
                baseBean1.setCode(-1);
                baseBean1.setMessage("录音上传失败");
                mLiveData.postValue(baseBean1);
                break;
        }
    }

    private void publish1() {
        // With no images, the chain goes straight on to step 2.
        if (imagePath != null && imagePath.size() > 0) {
            // uploadImgSync blocks, so uploads run on a plain background thread. The emitter is
            // called from that thread, and observeOn hands the next code back to the main thread.
            Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    /*上传图片*/
                    for (int i = 0; i < imagePath.size(); i++) {
                        String filePath = imagePath.get(i);
                        String imgUrl = null;
                        // Entries that are already remote URLs are used as they are, with no
                        // upload.
                        if (filePath.startsWith("http://") || filePath.startsWith("https://")) {
                            imgUrl = imagePath.get(i);
                        } else {
                            File file = new File(filePath);
                            // A missing local file leaves imgUrl null, so it counts as a failure
                            // just like a null result from uploadImgSync. The loop stops at the
                            // first failure and emits 5.
                            if (file.exists()) {
                                imgUrl = MyOSS.getInstance().uploadImgSync(ImageUtil.compressBitmap(file).getAbsolutePath());
                            }
                            if (imgUrl == null) { //图片上传失败
                                mEmitter.onNext(5);
                                return;
                            }
                        }

                        if (i == 0) {
                            picsummary1 = imgUrl;
                        } else if (i == 1) {
                            picsummary2 = imgUrl;
                        } else if (i == 2) {
                            picsummary3 = imgUrl;
                        }
                    }
                    // This is reached only after every image has been resolved.
                    mEmitter.onNext(2);
                }
            });
            thread.start();
        } else {
            mEmitter.onNext(2);
        }
    }

    /**
     * Resolves the audio before submission. A null or empty path skips to step 3 and a remote URL
     * is reused. A local file is uploaded through MyOSS and the returned URL replaces the path,
     * while a missing file emits 6.
     */
    private void publish21() {
        final String path = myWorkInfo.getAudioPath();
        if (path != null && path.length() > 0) {
            if (path.startsWith("http://") || path.startsWith("https://")) {
                mEmitter.onNext(3);
                return;
            }
            File file = new File(path);
            if (file.exists()) {
                MyOSS.getInstance().uploadAudio(path, new OSSCallback() {
                    @Override
                    public void onSuccess(String imgUrl) {
                        // The path must be replaced here because publish3 reads
                        // myWorkInfo.getAudioPath() for the request body.
                        myWorkInfo.setAudioPath(imgUrl);
                        mEmitter.onNext(3);
                    }

                    @Override
                    public void onFailure(String msg) {
                        mEmitter.onNext(6);
                    }

                    @Override
                    public void onProgress(long currentSize, long totalSize) {

                    }
                });
            } else {
                mEmitter.onNext(6);
            }
        } else {
            mEmitter.onNext(3);
        }
    }

    /**
     * Follows the same path checks as publish21 but uploads through FTPUtil on a background
     * thread. An empty returned filename is treated as failure and emits code 6.
     */
    private void publish22() {
        final String path = myWorkInfo.getAudioPath();
        if (path != null && path.length() > 0) {
            if (path.startsWith("http://") || path.startsWith("https://")) {
                mEmitter.onNext(3);
                return;
            }
            File file = new File(path);
            if (file.exists()) {
                Thread thread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        FTPUtil ftpUtil = new FTPUtil();
                        String filename = ftpUtil.upload(path);
                        if (filename.isEmpty()) {
                            mEmitter.onNext(6);
                        } else {
                            myWorkInfo.setAudioPath(filename);
                            mEmitter.onNext(3);
                        }
                    }
                });
                thread.start();
            }
        } else {
            mEmitter.onNext(3);
        }
    }

    private ObservableEmitter<Integer> mEmitter;

    /**
     * Builds the request body from myWorkInfo's getters. A modification sends the existing id to
     * studentModify. A first submission adds the class, course, task id and type from
     * teacherWorkInfo plus the student name, then calls studentCompleteWork. Both paths share
     * mCallback.
     */
    private void publish3() {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("audioDuration", myWorkInfo.getAudioDuration());
        jsonObject.addProperty("audioPath", myWorkInfo.getAudioPath());
        jsonObject.addProperty("content", myWorkInfo.getContent());
        jsonObject.addProperty("picsummary1", myWorkInfo.getPicsummary1());
        jsonObject.addProperty("picsummary2", myWorkInfo.getPicsummary2());
        jsonObject.addProperty("picsummary3", myWorkInfo.getPicsummary3());
        WorkForTeacherBiz workForTeacherBiz = new WorkForTeacherBiz();
        if (isModify) {
            jsonObject.addProperty("id", myWorkInfo.getId());
            workForTeacherBiz.studentModify(jsonObject, mCallback);
        } else {
            jsonObject.addProperty("classid", teacherWorkInfo.getClassid());
            jsonObject.addProperty("courseid", teacherWorkInfo.getCourseid());
            jsonObject.addProperty("taskId", teacherWorkInfo.getId());
            jsonObject.addProperty("type", teacherWorkInfo.getType());
            jsonObject.addProperty("stuname", stuName);
            workForTeacherBiz.studentCompleteWork(jsonObject, mCallback);
        }
    }

    /**
     * Both branches post a result, complete the emitter and dispose the subscription. This ends
     * the chain, so the next toPublish builds a new Observable. On error the message is wrapped in
     * a BaseBean with code -1.
     */
    ResultCallback<BaseBean> mCallback = new ResultCallback<BaseBean>() {
        @Override
        public void onSuccess(BaseBean baseBean) {
            mLiveData.postValue(baseBean);
            mEmitter.onComplete();
            mDisposable.dispose();
        }

        @Override
        public void onError(String msg) {
            BaseBean baseBean = new BaseBean();
            baseBean.setCode(-1);
            baseBean.setMessage(msg);
            mLiveData.postValue(baseBean);
            mEmitter.onComplete();
            mDisposable.dispose();
        }
    };

    /**
     * rxjava decides whether to reuse the chain only from the Disposable and the emitter; this
     * reference is just reassigned there.
     */
    private Observable<Integer> mObservable;

}
