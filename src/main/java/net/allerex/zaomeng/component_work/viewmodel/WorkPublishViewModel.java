/*
 * Publishes a work item in stages, each an integer emitted on one RxJava stream and handled on the
 * main thread by accept. publish stores the bean and the image paths and starts at stage 2. Stage
 * 2 uploads a local audio file to OSS, and stage 3 sends the bean through WorkForTeacherBiz, after
 * which the stream is completed and disposed. Upload results reach the stream through MyHandler,
 * which stores the audio URL before emitting 3. Codes 5 and 6 become failure BaseBeans on the
 * LiveData. The course and class getters fetch lists, cache them through the database services and
 * push them into their own LiveData.
 */
package net.allerex.zaomeng.component_work.viewmodel;

import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.ViewModel;
import android.os.Looper;
import android.os.Message;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import net.allerex.zaomeng.compoent_basic.bean.BaseBean;
import net.allerex.zaomeng.compoent_basic.common.BasicHandler;
import net.allerex.zaomeng.compoent_basic.data.db.entity.ClassesEntity;
import net.allerex.zaomeng.compoent_basic.data.db.entity.CourseEntity;
import net.allerex.zaomeng.compoent_basic.data.db.service.ClassService;
import net.allerex.zaomeng.compoent_basic.data.db.service.CourseService;
import net.allerex.zaomeng.compoent_basic.data.network.Code;
import net.allerex.zaomeng.compoent_basic.data.network.ResultCallback;
import net.allerex.zaomeng.compoent_basic.oss.MyOSS;
import net.allerex.zaomeng.compoent_basic.oss.OSSCallback;
import net.allerex.zaomeng.compoent_basic.utils.CollUtils;
import net.allerex.zaomeng.compoent_basic.utils.ImageUtil;
import net.allerex.zaomeng.compoent_basic.utils.StringUtils;
import net.allerex.zaomeng.component_work.bean.WorkPublishBean;
import net.allerex.zaomeng.component_work.bean.response.ClassesResponse;
import net.allerex.zaomeng.component_work.bean.response.CouseResponse;
import net.allerex.zaomeng.component_work.data.WorkForTeacherBiz;
import net.allerex.zaomeng.component_work.utils.FTPUtil;

/**
 * The ViewModel is its own Consumer, so every stage number emitted by mObservable lands in accept.
 */
public class WorkPublishViewModel extends ViewModel implements Consumer<Integer> {
    private MutableLiveData<List<CourseEntity>> mCourseLiveData = new MutableLiveData<>();


    private MutableLiveData<List<ClassesEntity>> mClassesLiveData = new MutableLiveData<>();

    private MutableLiveData<BaseBean> mLiveData = new MutableLiveData<>();
    /**
     * Captured inside subscribe when the stream is built; publish1, publish21, publish3 and
     * MyHandler all drive the stream through this emitter, so it must be set before any of them
     * runs.
     */
    private ObservableEmitter<Integer> mEmitter;
    private Disposable mDisposable;
    private Observable<Integer> mObservable;
    private WorkPublishBean publishBean;

    /**
     * Receives OSS upload results as messages: what 2 carries the URL in obj, and what 6 signals
     * an audio failure.
     */
    private MyHandler handler = new MyHandler(this);

    private WorkForTeacherBiz biz ;

    private ArrayList<String> imagePath;

    public MutableLiveData<BaseBean> getLiveData() {
        return mLiveData;
    }

    public WorkPublishViewModel() {
        biz = new WorkForTeacherBiz();
    }

    /**
     * Both values are kept in fields because the stages read them later; a second call before the
     * first finishes replaces the bean and the paths in use.
     */
    public void publish(WorkPublishBean bean, ArrayList<String> images) {
        publishBean = bean;
        imagePath = images;

        rxjava();

    }

    /**
     * Each call starts a new request, and the LiveData is returned at once and filled when the
     * response arrives.
     */
    public MutableLiveData<List<CourseEntity>> getCourseLiveData() {
        toGetCourses();
        return mCourseLiveData;
    }

    public MutableLiveData<List<ClassesEntity>> getClassesLiveData() {
        toGetClasses();
        return mClassesLiveData;
    }

    private void rxjava() {
        // While the previous stream is still live it is reused and only stage 2 is emitted; once
        // publish3 has disposed it, a new stream is built.
        if (mDisposable != null && mEmitter != null && !mDisposable.isDisposed() && !mEmitter.isDisposed()) {
            mEmitter.onNext(2);
        } else {
            // Without subscribeOn, subscribe runs during the subscribe call below, so mEmitter is
            // set and 2 is emitted before rxjava returns; observeOn moves each delivery to the
            // main thread.
            mObservable = Observable.create(new ObservableOnSubscribe<Integer>() {
                @Override
                public void subscribe(ObservableEmitter<Integer> e) {
                    mEmitter = e;
                    mEmitter.onNext(2);
                }
            }).observeOn(AndroidSchedulers.mainThread());

            mDisposable = mObservable.subscribe(this);
        }
    }

    @Override
    public void accept(Integer type) {
        // Values not listed, such as 4, are ignored. Cases 5 and 6 post code -1 with a fixed
        // failure message and leave the stream open.
        BaseBean baseBean;
        switch (type) {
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
                baseBean = new BaseBean();
                baseBean.setCode(-1);
                baseBean.setMessage("图片上传失败");
                mLiveData.setValue(baseBean);
                break;
            case 6:
                baseBean = new BaseBean();
                baseBean.setCode(-1);
                baseBean.setMessage("录音上传失败");
                mLiveData.setValue(baseBean);
                break;
        }
    }


    /**
     * Uploads each image on a worker thread after compressing it, and writes the URLs in list
     * order into picsummary1 to picsummary3; only the first three URLs are kept.
     */
    private void publish1() {
        if (imagePath != null && imagePath.size() > 0) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    for (int i = 0; i < imagePath.size(); i++) {
                        String imgUrl = null;
                        File file = new File(imagePath.get(i));
                        if (file.exists()) {
                            imgUrl = MyOSS.getInstance().uploadImgSync(ImageUtil.compressBitmap(file).getAbsolutePath());
                        }
                        // A missing file or a null upload result emits 5 and ends the thread, so
                        // publishing halts at the first image that fails.
                        if (imgUrl == null) {
                            mEmitter.onNext(5);
                            return;
                        }
                        if (i == 0) {
                            publishBean.picsummary1 = imgUrl;
                        } else if (i == 1) {
                            publishBean.picsummary2 = imgUrl;
                        } else if (i == 2) {
                            publishBean.picsummary3 = imgUrl;
                        }
                    }
                    mEmitter.onNext(2);
                }
            }
            ).start();

        } else {
            // With no images, this goes straight to the audio stage.
            mEmitter.onNext(2);
        }
    }

    private void publish21() {
        // Only a non-empty path that StringUtils.isHttpUrl rejects counts as a local file to
        // upload; otherwise stage 3 follows at once.
        if (publishBean.audioPath != null && publishBean.audioPath.length() > 0 && !StringUtils.isHttpUrl(publishBean.audioPath)) {
            if (new File(publishBean.audioPath).exists()) {
                MyOSS.getInstance().uploadAudio(publishBean.audioPath, new OSSCallback() {
                    @Override
                    public void onProgress(long a, long b) {

                    }

                    @Override
                    public void onSuccess(String url) {
                        // The URL goes through the handler, which writes it into audioPath before
                        // emitting 3.
                        Message msg = handler.obtainMessage(2);
                        msg.obj = url;
                        handler.sendMessage(msg);
                    }

                    @Override
                    public void onFailure(String error) {

                        handler.sendEmptyMessage(6);
                    }
                });
            } else {
                // A path whose file no longer exists is reported as an audio failure with code 6.
                handler.sendEmptyMessage(6);
            }

        } else {
            mEmitter.onNext(3);
        }
    }

    /**
     * Takes the same decisions as publish21 but uploads through FTPUtil on a new thread; an empty
     * or null result from upload counts as failure.
     */
    private void publish22() {
        if (publishBean.audioPath != null && publishBean.audioPath.length() > 0 && !StringUtils.isHttpUrl(publishBean.audioPath)) {
            if (new File(publishBean.audioPath).exists()) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        FTPUtil ftpUtil = new FTPUtil();
                        String url = ftpUtil.upload(publishBean.audioPath);
                        if (url==null||url.isEmpty()) {
                            handler.sendEmptyMessage(6);
                        } else {
                            Message msg = handler.obtainMessage(2);
                            msg.obj = url;
                            handler.sendMessage(msg);
                        }

                    }
                }).start();
            } else {
                handler.sendEmptyMessage(6);
            }

        } else {
            mEmitter.onNext(3);
        }
    }

    /**
     * Either outcome is posted to mLiveData, and then the stream is completed and disposed, so the
     * next publish builds a new one in rxjava.
     */
    private void publish3() {
        new WorkForTeacherBiz().toPublish(publishBean, new ResultCallback<BaseBean>() {
            @Override
            public void onSuccess(BaseBean bean) {
                mLiveData.setValue(bean);
                mEmitter.onComplete();
                mDisposable.dispose();
            }

            @Override
            public void onError(String errorMessage) {

                // Errors are wrapped as code -1 with the callback's message, so observers handle a
                // single type.
                BaseBean baseBean = new BaseBean();
                baseBean.setCode(-1);
                baseBean.setMessage(errorMessage);
                mLiveData.setValue(baseBean);

                mEmitter.onComplete();
                mDisposable.dispose();
            }
        });
    }

    public void toGetCourses() {
        if (biz == null) {
            biz = new WorkForTeacherBiz();
        }
        biz.getCourse(new ResultCallback<CouseResponse>() {
            @Override
            public void onSuccess(CouseResponse response) {
                // Only a success code with a list that CollUtils.isNull does not reject is cached
                // and published; errors and empty results leave the LiveData unchanged.
                if (response.getCode() == Code.SUCCESS) {
                    if (!CollUtils.isNull(response.data)) {
                        CourseService.getInstance().saveData(response.data);
                        // LiveData.setValue must run on the main thread, so a callback arriving on
                        // another thread uses postValue instead.
                        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
                            mCourseLiveData.setValue(response.data);
                        } else {
                            mCourseLiveData.postValue(response.data);
                        }
                    }
                }
            }

            @Override
            public void onError(String errorMessage) {

            }
        });
    }

    /**
     * Works like toGetCourses, but for classes, caching through ClassService.
     */
    public void toGetClasses() {
        if (biz == null) {
            biz = new WorkForTeacherBiz();
        }
        biz.getClasses(new ResultCallback<ClassesResponse>() {
            @Override
            public void onSuccess(ClassesResponse response) {
                if (response.getCode() == Code.SUCCESS) {
                    if (!CollUtils.isNull(response.data)) {
                        ClassService.getInstance().saveData(response.data);
                        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
                            mClassesLiveData.setValue(response.data);
                        } else {
                            mClassesLiveData.postValue(response.data);
                        }
                    }
                }

            }

            @Override
            public void onError(String errorMessage) {

            }
        });
    }

    /**
     * Maps message codes to stream stages; message 2 means the audio URL is ready, so it advances
     * to stage 3 rather than repeating stage 2.
     */
    class MyHandler extends BasicHandler<WorkPublishViewModel> {

        MyHandler(WorkPublishViewModel target) {
            super(target);
        }

        @Override
        public void handleMessage(WorkPublishViewModel target, Message msg) {
            super.handleMessage(target, msg);
            switch (msg.what) {
                case 6:
                    mEmitter.onNext(6);
                    break;
                case 5:
                    mEmitter.onNext(5);
                    break;
                case 2:
                    String url = (String) msg.obj;
                    // Replacing the local path with the URL means that a later stage 2 skips the
                    // upload whenever StringUtils.isHttpUrl accepts the URL.
                    publishBean.audioPath = url;
                    mEmitter.onNext(3);
                    break;
            }
        }
    }
}
