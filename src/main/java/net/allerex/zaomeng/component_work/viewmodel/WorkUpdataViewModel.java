/*
 * Sends a teacher's edits to an existing work item as a chain of step codes, delivered through one
 * RxJava emitter to accept on the main thread. toPublish stores the WorkInfo and image paths, then
 * rxjava either subscribes a new Observable, which captures the emitter and emits 2, or emits 2 on
 * the live emitter. Step 2 resolves the audio file and step 3 posts the whole WorkInfo to
 * updateWorkForTeacher. Codes 5 and 6 report upload failures. Results reach observers as BaseBean
 * values on the LiveData with code -1 for failures, and both the failure codes and the server
 * callbacks complete the emitter.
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
import net.allerex.zaomeng.component_work.bean.WorkInfo;
import net.allerex.zaomeng.component_work.data.WorkForTeacherBiz;
import net.allerex.zaomeng.component_work.utils.FTPUtil;

/**
 * The class is its own Consumer, so every code the emitter sends is handled by accept.
 */
public class WorkUpdataViewModel extends ViewModel implements Consumer<Integer> {
    private MutableLiveData<BaseBean> mLiveData = new MutableLiveData<>();
    private ArrayList<String>  imagePath;
    /**
     * All steps share this object: uploads write URLs back into it through its setters, and
     * publish3 serializes it.
     */
    private WorkInfo  workInfo;
    private Disposable mDisposable;
    private Observable<Integer> mObservable;
    public MutableLiveData<BaseBean> getLiveData(){
        return  mLiveData;
    }

    /**
     * Both arguments are read later by the step methods, so they must be assigned before rxjava
     * runs.
     */
    public void toPublish(WorkInfo   info, ArrayList<String> imgPath){
        workInfo=info;
        imagePath=imgPath;
        rxjava();
    }

    private void rxjava(){
        // A new Observable is needed when there is no subscription or emitter yet, or when either
        // has been disposed by an earlier run. Otherwise the live emitter is reused.
        if (mDisposable==null||mEmitter==null||mDisposable.isDisposed()||mEmitter.isDisposed()){
            // subscribe runs during the subscription below, so mEmitter is set and 2 is emitted
            // right away. observeOn delivers each code on the main thread.
            mObservable= Observable.create(new ObservableOnSubscribe<Integer>() {
                @Override
                public void subscribe(ObservableEmitter<Integer> e) throws Exception {
                    mEmitter=e;
                    mEmitter.onNext(2);
                }
            }).observeOn(AndroidSchedulers.mainThread());

            mDisposable=mObservable.subscribe(this);
        }else{
            mEmitter.onNext(2);
        }

    }

    @Override
    public void accept(Integer integer) throws Exception {
        // Codes not listed here do nothing. The failure cases complete the emitter, ending this
        // run.
        switch (integer){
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
                BaseBean baseBean=new BaseBean();
                baseBean.setCode(-1);
                baseBean.setMessage("图片上传失败");
                mLiveData.postValue(baseBean);
                mEmitter.onComplete();
                break;
            case 6:
                BaseBean baseBean1=new BaseBean();
                baseBean1.setCode(-1);
                baseBean1.setMessage("录音上传失败");
                mLiveData.postValue(baseBean1);
                mEmitter.onComplete();
                break;
        }
    }

    private void publish1(){
        if (imagePath != null && imagePath.size() > 0) {
            // uploadImgSync blocks, so images are uploaded on a new thread. observeOn moves that
            // thread's emissions back to the main thread.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    /*上传图片*/
                    for (int i = 0; i < imagePath.size(); i++) {
                        String filePath = imagePath.get(i);
                        String imgUrl=null;
                        // Remote entries are stored unchanged. Local files are compressed and
                        // uploaded, and a missing file or a null URL emits 5 and stops the loop.
                        if (filePath.startsWith("http://") || filePath.startsWith("https://")) {
                            imgUrl=imagePath.get(i);
                        } else {
                            File file = new File(filePath);
                            if (file.exists()) {
                                imgUrl = MyOSS.getInstance().uploadImgSync(ImageUtil.compressBitmap(file).getAbsolutePath());
                            }
                            if (imgUrl==null){ //图片上传失败
                                mEmitter.onNext(5);
                                return;
                            }
                        }

                        // Only indexes 0 to 2 are written to the three picsummary slots. Any
                        // further image is uploaded but not stored.
                        if (i==0){
                            workInfo.setPicsummary1(imgUrl);
                        }else  if (i==1){
                            workInfo.setPicsummary2(imgUrl);
                        }else if (i==2){
                            workInfo.setPicsummary3(imgUrl);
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
     * The request body carries workInfo's editable fields, including id, issubmit, videoPath and
     * type, so any URL the upload steps wrote back is sent. Success posts the server's bean and an
     * error wraps the message in a code -1 bean. Both then complete the emitter and dispose the
     * subscription.
     */
    private void publish3(){
        JsonObject jsonObject=new JsonObject();
        jsonObject.addProperty("audioDuration",workInfo.getAudioDuration());
        jsonObject.addProperty("audioPath",workInfo.getAudioPath());
        jsonObject.addProperty("content",workInfo.getContent());
        jsonObject.addProperty("id",workInfo.getId());
        jsonObject.addProperty("issubmit",workInfo.getIssubmit());
        jsonObject.addProperty("picsummary1",workInfo.getPicsummary1());
        jsonObject.addProperty("picsummary2",workInfo.getPicsummary2());
        jsonObject.addProperty("picsummary3",workInfo.getPicsummary3());
        jsonObject.addProperty("videoPath",workInfo.getVideoPath());
        jsonObject.addProperty("type",workInfo.getType());
        WorkForTeacherBiz   networkApi=new WorkForTeacherBiz();
        networkApi.updateWorkForTeacher(jsonObject, new ResultCallback<BaseBean>() {
            @Override
            public void onSuccess(BaseBean baseBean) {
                mLiveData.postValue(baseBean);
                mEmitter.onComplete();
                mDisposable.dispose();
            }

            @Override
            public void onError(String msg) {
                BaseBean baseBean=new BaseBean();
                baseBean.setCode(-1);
                baseBean.setMessage(msg);
                mLiveData.postValue(baseBean);
                mEmitter.onComplete();
                mDisposable.dispose();
            }
        });
    }

    private ObservableEmitter<Integer>  mEmitter;

    /**
     * A null or empty path skips to step 3, and a remote URL is kept. A local file is uploaded
     * through MyOSS, and the returned URL replaces workInfo's audio path before 3 is emitted. A
     * missing file or a failed upload emits 6.
     */
    private void publish21(){
        final String path=workInfo.getAudioPath();
        if (path!=null&&path.length()>0){
            if (path.startsWith("http://")||path.startsWith("https://")){
                mEmitter.onNext(3);
                return;
            }
            File file=new File(path);
            if (file.exists()){
                MyOSS.getInstance().uploadAudio(path, new OSSCallback() {
                    @Override
                    public void onSuccess(String imgUrl) {
                        workInfo.setAudioPath(imgUrl);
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
            }else{
                mEmitter.onNext(6);
            }
        }else{
            mEmitter.onNext(3);
        }
    }

    /**
     * Uploads the audio through FTPUtil on its own thread instead of MyOSS. An empty returned
     * filename emits 6; otherwise the filename becomes the audio path and 3 is emitted.
     */
    private void publish22(){
        final String path=workInfo.getAudioPath();
        if (path!=null&&path.length()>0){
            if (path.startsWith("http://")||path.startsWith("https://")){
                mEmitter.onNext(3);
                return;
            }
            File file=new File(path);
            if (file.exists()){
                Thread thread=new Thread(new Runnable() {
                    @Override
                    public void run() {
                        FTPUtil ftp=new FTPUtil();
                        String filename= ftp.upload(path);
                        if (filename.isEmpty()){
                            mEmitter.onNext(6);
                        }else {
                            workInfo.setAudioPath(filename);
                            mEmitter.onNext(3);
                        }
                    }
                });
                thread.start();
            }
        }else{
            mEmitter.onNext(3);
        }
    }
}
