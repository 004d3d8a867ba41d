/*
 * Publishes a new notice. toPublish splits the chosen group members into teacher and student ids,
 * builds a ParameterAddNotice and starts a chain of integer steps on an RxJava emitter. Step 1
 * uploads images one at a time through async OSS callbacks and rewrites each local path in the
 * content to its URL. Step 2 forwards to 3, which sends the add request, and 5 reports an upload
 * failure. observeOn delivers every step on the main thread, which is why results use setValue.
 * The steps share parameter, imagePath, imageUploadCount and mEmitter.
 */
package net.allerex.zaomeng.component_notice.viewmodel;

import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.ViewModel;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;

import net.allerex.zaomeng.compoent_basic.bean.BaseBean;
import net.allerex.zaomeng.compoent_basic.data.db.entity.GroupUserEntity;
import net.allerex.zaomeng.compoent_basic.data.db.service.GroupService;
import net.allerex.zaomeng.compoent_basic.data.network.ResultCallback;
import net.allerex.zaomeng.compoent_basic.oss.MyOSS;
import net.allerex.zaomeng.compoent_basic.oss.OSSCallback;
import net.allerex.zaomeng.compoent_basic.utils.StringUtils;
import net.allerex.zaomeng.compoent_basic.utils.Utils;
import net.allerex.zaomeng.component_notice.bean.ParameterAddNotice;
import net.allerex.zaomeng.component_notice.data.NoticeBiz;

public class NoticePublishViewModel extends ViewModel {
    private ArrayList<String> imagePath;
    private ArrayList<String> imageUrl = new ArrayList<>();
    private ParameterAddNotice parameter;
    private MutableLiveData<BaseBean> mLiveData = new MutableLiveData<>();
    /**
     * Number of successful uploads in the current chain, which is also the index of the next path
     * to upload. publish1 resets it.
     */
    private int imageUploadCount = 0;
    /**
     * Set during subscribe and used by every step, including the OSS callbacks, to move the chain
     * on.
     */
    private ObservableEmitter<Integer> mEmitter;

    public MutableLiveData<BaseBean> getResult() {
        return mLiveData;
    }


    /**
     * seTeachers and seStudents are changed in place, so the caller's lists gain the ids of the
     * group members.
     */
    public void toPublish(ArrayList<String> imagePath, String title, String content, String loginId, String isOther, String isReceipt, ArrayList<String> choiceArray,
                          ArrayList<Integer> deptIds, ArrayList<Integer> classIds, ArrayList<Integer> hobbyIds,
                          ArrayList<Integer> seTeachers, ArrayList<Integer> seStudents, ArrayList<Integer> masterGroup) {
        //将成员按老师和学生分开
        if (masterGroup != null && masterGroup.size() > 0) {
            for (Integer id : masterGroup) {
                // Each masterGroup id is looked up as a group user, and ids with no record are
                // skipped.
                GroupUserEntity groupUserEntity = GroupService.getInstance().getGroupUserEntity(id);
                if (groupUserEntity != null) {
                    if (groupUserEntity.isTeacher()) {
                        // The login id is parsed with Integer.valueOf, which throws
                        // NumberFormatException for non-numeric text.
                        seTeachers.add(Integer.valueOf(groupUserEntity.getLoginId()));
                    } else {
                        seStudents.add(Integer.valueOf(groupUserEntity.getLoginId()));
                    }
                }
            }
        }

        parameter = new ParameterAddNotice();
        parameter.title = title;
        parameter.content = content;
        parameter.publisher = loginId;
        parameter.isOther = isOther;
        parameter.isReceipt = isReceipt;
        // Empty or null lists become null arrays, as list2Array does for the id lists.
        parameter.choiceList = stringList2Array(choiceArray);
        parameter.classids = list2Array(classIds);
        parameter.deptids = list2Array(deptIds);
        parameter.communityids = list2Array(hobbyIds);
        parameter.stuids = list2Array(seStudents);
        parameter.teaids = list2Array(seTeachers);
        this.imagePath = imagePath;
        // bak4 is set to "Y" only when Utils.isClassMaster() is true; otherwise it keeps whatever
        // ParameterAddNotice gives it.
        if (Utils.isClassMaster())
            parameter.bak4 = "Y";
        rxjava();
    }

    private String[] stringList2Array(ArrayList<String> list) {
        if (list != null && list.size() > 0) {
            String[] st = new String[list.size()];
            for (int i = 0; i < list.size(); i++) {
                st[i] = list.get(i);
            }
            return st;
        }
        return null;
    }

    /**
     * Unboxes into a primitive array: [3, 7] becomes {3, 7}. A null or empty list gives null.
     */
    private int[] list2Array(ArrayList<Integer> list) {
        if (list != null && list.size() > 0) {
            int[] st = new int[list.size()];
            for (int i = 0; i < list.size(); i++) {
                st[i] = list.get(i);
            }
            return st;
        }
        return null;
    }

    /**
     * create's subscribe callback runs during subscribe(), so mEmitter is already set when step 1
     * is emitted below.
     */
    private void rxjava() {
        Observable.create(new ObservableOnSubscribe<Integer>() {
            @Override
            public void subscribe(ObservableEmitter<Integer> emitter) throws Exception {
                mEmitter = emitter;
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Integer>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(Integer integer) {
                switch (integer) {
                    case 1:
                        publish1();
                        break;
                    case 2:
                        publish2();
                        break;
                    case 3:
                        publish3();
                        break;
                    case 5:
                        BaseBean baseBean = new BaseBean();
                        baseBean.setCode(-1);
                        baseBean.setMessage("图片上传失败");
                        mLiveData.setValue(baseBean);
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
        // Starts step 1. Because of observeOn, publish1 runs on the main thread in a later
        // message, not inside this call.
        mEmitter.onNext(1);
    }

    /**
     * The uploads run one after another, the first starting here; mOSSCallback starts the next.
     * With no images, the chain goes straight to step 2.
     */
    private void publish1() {
        // The reset makes a second publish start again at path 0.
        imageUploadCount = 0;
        if (imagePath != null && imagePath.size() > 0) {
            // Only the first upload is started here; each later upload starts from mOSSCallback.
            MyOSS.getInstance().uploadImg(imagePath.get(0), mOSSCallback);
        } else
            mEmitter.onNext(2);
    }

    /**
     * Uploads run in path order, so the count of successes so far names the path just uploaded.
     * Every uploaded path is replaced.
     */
    OSSCallback mOSSCallback = new OSSCallback() {
        @Override
        public void onSuccess(String url) {
            // The URL from OSS is passed through formatImg before it replaces the path.
            String imageUrl = StringUtils.formatImg(url);
            // Every branch replaces imagePath[imageUploadCount]. After two successes the count is
            // 2, so path 2 is replaced next.
            if (imageUploadCount == 0) {
                parameter.content = parameter.content.replace(imagePath.get(0), imageUrl);
            } else if (imageUploadCount == 1) {
                parameter.content = parameter.content.replace(imagePath.get(1), imageUrl);
            } else if (imageUploadCount == 2) {
                parameter.content = parameter.content.replace(imagePath.get(2), imageUrl);
            } else {
                parameter.content = parameter.content.replace(imagePath.get(imageUploadCount), imageUrl);
            }
            // The count rises only after the replace, so it names the next path to upload.
            imageUploadCount += 1;
            // Step 2 fires once the success count equals the number of images; until then the
            // next path is uploaded.
            if (imageUploadCount == imagePath.size())
                mEmitter.onNext(2);
            else
                MyOSS.getInstance().uploadImg(imagePath.get(imageUploadCount), mOSSCallback);
        }

        @Override
        public void onFailure(String errorMsg) {
            // A failed upload emits 5 and stops the chain.
            mEmitter.onNext(5);
        }

        @Override
        public void onProgress(long currentSize, long totalSize) {

        }
    };


    /**
     * Only forwards to step 3.
     */
    private void publish2() {
        mEmitter.onNext(3);
    }

    /**
     * Sends the parameter object as it is, with content already holding the uploaded URLs.
     */
    private void publish3() {
        NoticeBiz noticeBiz = new NoticeBiz();
        noticeBiz.addNotice(parameter, new ResultCallback<BaseBean>() {
            @Override
            public void onSuccess(BaseBean data) {
                mLiveData.setValue(data);
            }

            @Override
            public void onError(String errorMsg) {
                BaseBean baseBean = new BaseBean();
                baseBean.setCode(-1);
                // A request error is reported with code -1 and an empty message.
                baseBean.setMessage("");
                mLiveData.setValue(baseBean);
            }
        });
    }
}
