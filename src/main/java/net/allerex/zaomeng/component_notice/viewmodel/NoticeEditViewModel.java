/*
 * Supports editing an existing notice. downloadPicture turns image URLs into local files and image
 * spans for the editor. submitUpdate uploads local images that have no known URL, rewrites the
 * content so local paths become image URLs, and then sends the edit request. The submit path is a
 * chain of integers pushed through an RxJava emitter: 1 uploads on a worker thread, 2 forwards to
 * 3, 3 sends the request as JSON, and 5 reports an upload failure. One submission's paths, URL
 * map, content, parameter and emitter live in fields, and a second submitUpdate replaces them.
 */
package net.allerex.zaomeng.component_notice.viewmodel;

import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.ViewModel;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.Target;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.allerex.zaomeng.compoent_basic.bean.BaseBean;
import net.allerex.zaomeng.compoent_basic.data.network.ResultCallback;
import net.allerex.zaomeng.compoent_basic.oss.MyOSS;
import net.allerex.zaomeng.compoent_basic.utils.ImageUtil;
import net.allerex.zaomeng.compoent_basic.utils.StringUtils;
import net.allerex.zaomeng.component_notice.NoticeEditActivity;
import net.allerex.zaomeng.component_notice.data.NoticeBiz;

public class NoticeEditViewModel extends ViewModel {
    /**
     * Spans built by downloadPicture, in URL order, with failed images left out.
     */
    private MutableLiveData<List<SpannableString>> mPictureLiveData = new MutableLiveData<>();
    /**
     * Result of the edit request. Failures are reported with code -1.
     */
    private MutableLiveData<BaseBean> mLiveData = new MutableLiveData<>();
    private List<String> imagePath;
    private String content;
    private EditParamate parameter;
    //已经上传成功的文件
    private Map<String,String> pathUrlMap;
    /**
     * Captured when the chain subscribes. Later steps call it, including from the upload thread,
     * to move the chain on.
     */
    private ObservableEmitter<Integer> mEmitter;

    public MutableLiveData<List<SpannableString>> getPictureLiveData() {
        return mPictureLiveData;
    }

    public MutableLiveData<BaseBean> getUpdateResult() {
        return mLiveData;
    }
    public void downloadPicture(Context context, ArrayList<String> imageUrls){
        new Thread(()->{
            List<SpannableString> list = new ArrayList<>();
            for (String imageUrl : imageUrls) {
                try{
                    // get() blocks until the bitmap is loaded, which is why this runs on a
                    // separate thread. SIZE_ORIGINAL keeps the image at full resolution.
                    Bitmap b = Glide.with(context).asBitmap().load(imageUrl).into(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL).get();
                    // The local file path is derived from the URL, and that path is also the
                    // span's text.
                    String path = NoticeEditActivity.getPathForUrl(context,imageUrl);
                    File file = new File(path);
                    SpannableString str = new SpannableString(path);
                    // The file is written only when it does not already exist, so an earlier
                    // download is reused as it is.
                    if(!file.exists()){
                        FileOutputStream outputStream = new FileOutputStream(file);
                        // PNG is lossless, so Android ignores the quality value 5 for this format.
                        b.compress(Bitmap.CompressFormat.PNG,5,outputStream);
                        outputStream.flush();
                        outputStream.close();
                    }
                    // The span bitmap is decoded from the saved file, not taken from b, so b can
                    // be recycled below.
                    Bitmap bitmap = ImageUtil.decodeFile(file);
                    if(bitmap != null)
                        str.setSpan(new ImageSpan(context, bitmap), 0, file.getAbsolutePath().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    list.add(str);
                    b.recycle();
                }catch (Exception ex){
                    ex.printStackTrace();
                }
            }
            mPictureLiveData.postValue(list);
        }).start();
    }

    /**
     * Stores this submission's state in fields and starts the chain. readStatus becomes isReceipt,
     * and an empty allUser becomes a null choiceList.
     */
    public void submitUpdate(int id,String content,String title,String isOther,String readStatus,ArrayList<String> allUser,
                             List<String> imagePath, Map<String,String> pathUrlMap){
        this.imagePath = imagePath;
        this.pathUrlMap = pathUrlMap;
        parameter = new EditParamate();
        parameter.title = title;
        parameter.id = id;
        parameter.isReceipt = readStatus;
        parameter.isOther = isOther;
        parameter.choiceList = stringList2Array(allUser);
        this.content = content;
        rxjava();
    }

    /**
     * Returns null rather than an empty array for a null or empty list, and Gson leaves null
     * fields out of the JSON by default.
     */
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
     * With no schedulers, subscribe runs on the caller's thread, so onNext(1) calls publish1 at
     * once. Later values come from the upload thread, so publish3 and its postValue calls run
     * there.
     */
    private void rxjava(){
        Observable.create(new ObservableOnSubscribe<Integer>() {
            @Override
            public void subscribe(ObservableEmitter<Integer> emitter) throws Exception {
                mEmitter = emitter;
                mEmitter.onNext(1);
            }
        }).subscribe(new Observer<Integer>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(Integer integer) {
                switch (integer){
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
                        mLiveData.postValue(baseBean);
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
    }

    /**
     * Walks the paths in order. A path that already has a URL in pathUrlMap is not uploaded again;
     * any other path is uploaded synchronously on this thread. The first failed upload emits 5 and
     * stops, and paths before it are already replaced in content. With no paths the chain goes
     * straight to 2.
     */
    private void publish1(){
        new Thread(()->{
            for (int i = 0; i < imagePath.size(); i++) {
                String  path = imagePath.get(i);
                //判断是否已经上传
                String url = pathUrlMap.get(path);
                if(!StringUtils.isNull(url))
                    setUrl(i,url);
                else{
                    String s = MyOSS.getInstance().uploadImgSync(path);
                    if (s == null) {
                        mEmitter.onNext(5);
                        return;
                    } else
                        setUrl(i,s);
                }
            }
            mEmitter.onNext(2);
        }).start();
    }

    /**
     * String.replace swaps every occurrence of path i. If content holds the same path twice, both
     * copies become the formatted URL. A null or blank URL leaves content unchanged.
     */
    private void setUrl(int i,String url){
        if(!StringUtils.isNull(url)){
            String imageUrl = StringUtils.formatImg(url);
            content = content.replace(imagePath.get(i),imageUrl);
        }
    }

    private void publish2() {
        mEmitter.onNext(3);
    }

    /**
     * content is copied into the parameter only now, after all paths are replaced. The parameter
     * is then turned into a JsonObject by serializing it with Gson and parsing the result.
     */
    private void publish3() {
        parameter.content = content;
        JsonObject jsonObject = new JsonParser().parse(new Gson().toJson(parameter)).getAsJsonObject();
        NoticeBiz noticeBiz = new NoticeBiz();
        noticeBiz.editNotice(jsonObject, new ResultCallback<BaseBean>() {
            @Override
            public void onSuccess(BaseBean data) {
                mLiveData.postValue(data);
            }

            @Override
            public void onError(String errorMsg) {
                BaseBean baseBean = new BaseBean();
                baseBean.setCode(-1);
                // A network error is reported with code -1 and an empty message.
                baseBean.setMessage("");
                mLiveData.postValue(baseBean);
            }
        });
    }

    /**
     * The field names become the JSON keys of the edit request through Gson.
     */
    private static class EditParamate {
        public int id;
        public String[] choiceList;
        public String isReceipt;
        public String isOther;
        public String title;
        public String content;
    }
}
