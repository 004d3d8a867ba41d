/*
 * A composite view for writing or showing one homework entry: a text field, a toolbar of capture
 * buttons, and three child views for attachments, images or videos, and audio. Toolbar clicks go
 * to an OnContentbarListener, and the caller hands results back through addFile, addImage and
 * addVideo. Images are compressed on a worker thread while a progress dialog shows. The result is
 * posted to MyCompressHandler, which adds beans to fileBeans, the list shared with the image/video
 * view since init. Two state listeners keep loading flags that canGoback checks, and isEditable
 * switches the toolbar, child views and text field between editing and read-only.
 */
package net.allerex.zaomeng.homework.view;

import android.content.Context;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import net.allerex.zaomeng.compoent_basic.common.BasicHandler;
import net.allerex.zaomeng.compoent_basic.constant.AppConstants;
import net.allerex.zaomeng.compoent_basic.dialog.BaseDialogControl;
import net.allerex.zaomeng.compoent_basic.dialog.BaseDialogManager;
import net.allerex.zaomeng.compoent_basic.utils.CollUtils;
import net.allerex.zaomeng.compoent_basic.view.BasicTipsView;
import net.allerex.zaomeng.homework.R;
import net.allerex.zaomeng.homework.bean.WorkFileBean;
import net.allerex.zaomeng.homework.utils.WorkUtil;
import net.allerex.zaomeng.homework.view.listener.OnCompletionListener;
import net.allerex.zaomeng.homework.view.listener.OnContentStateListener;
import net.allerex.zaomeng.homework.view.listener.OnContentbarListener;

public class WorkContentView extends LinearLayout implements View.OnClickListener {
    private ImageView mCamerIv;         //照相图标
    private ImageView ivVideo;          //视频
    private ImageView mAudioIv;         //语音图标
    private ImageView mFileIv;          //文件图标
    private ImageView ivPhoto;          //相册
    private Context mContext;
    private AnnexView mAnnexView;       //文件视图
    private LinearLayout mContentToolbar;   //工具栏
    private TextView mWorkStateView;    //作业状态视图
    private View mFileSplit;
    /**
     * The same list instance is given to mImgVideoView in init, so beans added here appear there
     * after notifyDataSetChanged; getImageSize and getVideoSize count from this list only.
     */
    private List<WorkFileBean> fileBeans = new ArrayList<>();
    private ImageVideoView mImgVideoView;   //图片视频视图
    private AudioView mAudioView;           //语音视图
    private EditText mContentEt;            //输入内容
    private View mSplitLine;
    private OnContentbarListener onToolbarListener;
    private boolean editable;
    /**
     * Passed to WorkUtil.imagecompress when the compression thread runs, so a setMaxSize call made
     * before that point applies to the batch.
     */
    private int maxSize=2048;
    /**
     * Created lazily in addImage; the compression thread posts its result through it.
     */
    private MyCompressHandler myCompressHandler;
    private BaseDialogManager baseDialogManager;
    private BasicTipsView tipsView;
    private boolean annexLoading;
    private boolean imgVideoLoading;
    /**
     * Used by the annex view; the image/video view has its own listener, so isLoading() is true
     * while either view reports loading.
     */
    private OnContentStateListener onStateListener=new OnContentStateListener(){

        @Override
        public void onLoading() {
            annexLoading=true;
        }

        @Override
        public void onNormal() {
            annexLoading=false;
        }
    };
    /**
     * Used by the image/video view; its flag is combined with annexLoading in isLoading.
     */
    private OnContentStateListener imgVideoStateListener=new OnContentStateListener(){

        @Override
        public void onLoading() {
            imgVideoLoading=true;
        }

        @Override
        public void onNormal() {
            imgVideoLoading=false;
        }
    };

    public WorkContentView(Context context) {
        this(context, null);
    }

    public WorkContentView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WorkContentView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        mContext = context;
        // Inflating with this view as root attaches the layout's children here, which is what lets
        // the findViewById calls below find them.
        LayoutInflater.from(context).inflate(R.layout.homework_content_view, this);
        ivPhoto = (ImageView) findViewById(R.id.homework_publish_ivPhoto);
        ivVideo = (ImageView) findViewById(R.id.homework_publish_ivVideo);
        mCamerIv = (ImageView) findViewById(R.id.homework_publish_ivCamera);
        mAudioIv = (ImageView) findViewById(R.id.homework_publish_ivAudio);
        mFileIv = (ImageView) findViewById(R.id.homework_publish_ivFile);
        mAnnexView = (AnnexView) findViewById(R.id.homework_annex_view);
        mContentToolbar = (LinearLayout) findViewById(R.id.homework_content_toolbar);
        mFileSplit = findViewById(R.id.homework_publish_ivFile_split);
        mWorkStateView = (TextView) findViewById(R.id.homework_state_tv);
        mContentEt = (EditText) findViewById(R.id.homework_publish_etContent);
        mSplitLine = findViewById(R.id.homework_split_line);
        mImgVideoView = (ImageVideoView) findViewById(R.id.homework_image_video_view);
        mAudioView = (AudioView) findViewById(R.id.homework_audio_view);

        mCamerIv.setOnClickListener(this);
        mAudioIv.setOnClickListener(this);
        mFileIv.setOnClickListener(this);
        ivPhoto.setOnClickListener(this);
        ivVideo.setOnClickListener(this);
        mAnnexView.setOnStateListener(onStateListener);
        // Hands over the shared fileBeans list rather than a copy made here, so later add(0, ...)
        // calls are visible to the view.
        mImgVideoView.initFileView(fileBeans);
        mImgVideoView.setOnContentStateListener(imgVideoStateListener);

        // The text field starts non-focusable; only isEditable(true) makes it focusable again.
        mContentEt.setFocusableInTouchMode(false);
        mContentEt.setFocusable(false);

    }

    /**
     * 右侧显示
     *
     * @param showCamera 相机
     * @param showAudio  语音
     * @param showVideo  视频
     * @param showFile   文件
     */
    public void right(boolean showCamera, boolean showAudio, boolean showVideo, boolean showFile) {
        // The album button has no flag of its own: showCamera controls both the photo and camera
        // buttons, so right(true, false, false, false) shows exactly those two.
        mFileIv.setVisibility(showFile ? VISIBLE : GONE);
        ivPhoto.setVisibility(showCamera ? VISIBLE : GONE);
        mCamerIv.setVisibility(showCamera ? VISIBLE : GONE);

        mAudioIv.setVisibility(showAudio ? VISIBLE : GONE);
        ivVideo.setVisibility(showVideo ? VISIBLE : GONE);
    }

    public void addFile(String filePath) {
        mAnnexView.addFile(filePath);
    }

    public void addImage(List<String> imsgs) {
        // imageCompress relies on this handler already existing, so addImage is the call that
        // makes sure it does before compression starts.
        if(myCompressHandler==null){
            myCompressHandler=new MyCompressHandler(this);
        }
        imageCompress(WorkUtil.pastLeep(imsgs));
    }

    /**
     * Shows the progress dialog, then compresses on a new thread and sends the resulting path list
     * as msg.obj; the handler dismisses the dialog when the message arrives.
     */
    public void imageCompress(List<String> listPath) {
        tipsProgressDialog(mContext.getString(R.string.homework_teacher_publish_img));
        new Thread(new Runnable() {
            @Override
            public void run() {
                List<String> compressList= WorkUtil.imagecompress(listPath,maxSize);
                Message msg=new Message();
                msg.obj=compressList;
                myCompressHandler.sendMessage(msg);
            }
        }).start();
    }

    /**
     * Builds a ".mp4" bean, keeping size through setFrom, and inserts it at index 0, so adding
     * video A and then B leaves the list as [B, A, ...].
     */
    public void addVideo(String videoPath, int size) {
        WorkFileBean bean = new WorkFileBean();
        bean.setType(".mp4");
        bean.setUrl(videoPath);
        bean.setFrom(size);
        fileBeans.add(0, bean);

        mImgVideoView.notifyDataSetChanged();
    }

    /**
     * 设置作业状态
     *
     * @param point 是否显示状态视图
     */
    public void setWorkState(boolean point) {
        // Passing false leaves the visibility unchanged; this overload can only show the state
        // view, never hide it.
        if(point) {
            mWorkStateView.setVisibility(VISIBLE);
        }
    }

    public void setWorkState(String state) {
        mWorkStateView.setVisibility(VISIBLE);
        mWorkStateView.setText(state);
    }

    public void setWorkContent(String state) {
        // The enabled state comes from the editable field at the time of the call, so isEditable
        // should run first for the text to show as editable.
        mContentEt.setEnabled(editable);
        mContentEt.setText(state);
    }

    public String getContent() {
        // Returns the text trimmed: "  hi " gives "hi", and whitespace-only input gives an empty
        // string.
        return mContentEt.getText().toString().trim();
    }

    public EditText getContentEt() {
        return mContentEt;
    }

    //可编辑状态
    public void isEditable(boolean editable) {
        // Stored so that a later setWorkContent applies the same enabled state to the text field.
        this.editable = editable;
        mContentToolbar.setVisibility(editable ? VISIBLE : GONE);
        mAnnexView.isEditable(editable);
        mImgVideoView.isEditable(editable);
        mAudioView.isEditable(editable);
        mSplitLine.setVisibility(editable ? VISIBLE : GONE);
        mContentEt.setEnabled(editable);
        mContentEt.setFocusable(editable);
        mContentEt.setFocusableInTouchMode(editable);
    }

    //重置内容
    public void resetContent() {
        mContentEt.setText("");
        mImgVideoView.clear();
        mAnnexView.clear();
        mAudioView.clear();
    }

    //停止音频
    public void stopAudio() {
        mAudioView.callRelease();
    }

    /**
     * Cancels the annex task first, then asks each child view to delete its uploaded files, and
     * finally removes the temporary file on a background thread.
     */
    public void cancelSubmit() {
        mAnnexView.cancelTask();
        //删除已上传的图片，视频
        mImgVideoView.delUploadFile();
        mAnnexView.delUploadFile();
        mAudioView.delUploadFile();

        delTempFile();
    }

    /**
     * 删除临时文件
     */
    public void delTempFile(){
        // Runs on its own thread and reports nothing back; if the file does not exist, nothing
        // happens.
        new Thread(new Runnable() {
            @Override
            public void run() {
                File file=new File(AppConstants.WORK_TEMP_FILE);
                if(file.exists()){
                    file.delete();
                }
            }
        }).start();
    }

    //显示文件
    public void showFileList(List<WorkFileBean> list) {
        mAnnexView.showFileList(list);
    }

    //显示图片或视频
    public void showImageOrVideoList(List<WorkFileBean> beans) {
        mImgVideoView.showImgOrVideo(beans);
    }

    //显示音频文件
    public void showAudioFiles(List<WorkFileBean> beans) {
        mAudioView.showAudioFile(beans);
    }

    //获取文件列表
    public List<WorkFileBean> getFileLists() {
        return mAnnexView.getFiles();
    }

    //获取文件路径
    public List<String> getFileUrls() {
        return mAnnexView.getFilePaths();
    }

    //获取图片URL
    public List<String> getImageUrls() {
        return mImgVideoView.getUploadImgUrl();
    }

    //获取图片列表
    public List<WorkFileBean> getImageLists() {
        // Filters the image/video view's beans by the exact type string, the same ".jpg" and
        // ".mp4" values this class assigns when adding.
        return mImgVideoView.getFileListsByType(".jpg");
    }

    //获取视频列表
    public List<WorkFileBean> getVideoLists() {
        return mImgVideoView.getFileListsByType(".mp4");
    }

    //获取视频
    public List<String> getVideoUrls() {
        return mImgVideoView.getUploadVideoUrl();
    }

    public void setMaxSize(int size){
        this.maxSize=size;
    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id; when no toolbar listener is set, the click is ignored.
        if (v.getId() == R.id.homework_publish_ivCamera) {
            if (onToolbarListener != null) onToolbarListener.onCamera(v);
        } else if (v.getId() == R.id.homework_publish_ivPhoto) {
            if (onToolbarListener != null) onToolbarListener.onPhoto(v);
        } else if (v.getId() == R.id.homework_publish_ivVideo) {
            if (onToolbarListener != null) onToolbarListener.onVideo(v);
        } else if (v.getId() == R.id.homework_publish_ivAudio) {
            if (onToolbarListener != null) onToolbarListener.onAudio(v);
        } else if (v.getId() == R.id.homework_publish_ivFile) {
            if (onToolbarListener != null) onToolbarListener.onFile(v);
        }
    }

    //设置工具栏监听
    public void setOnToolbarListener(OnContentbarListener onToolbarListener) {
        this.onToolbarListener = onToolbarListener;
    }

    //播放语音回调
    public void setOnCompletionListener(OnCompletionListener listener){
        this.mAudioView.setOnCompletionListener(listener);
    }

    /**
     * While either child view reports loading, this returns false and asks the user to confirm;
     * leaving then happens through onBack in the dialog's positive button, not through this return
     * value.
     */
    public boolean canGoback(){
        if(isLoading()){
            finishTipsDialog();
            return false;
        }else{
            return true;
        }
    }

    public boolean isLoading(){
        return annexLoading || imgVideoLoading;
    }


    // 弹出提示框
    private void finishTipsDialog() {
        // The negative button has no listener, so it only closes the dialog and leaves both
        // loading flags set.
        AlertDialog alertDialog = new AlertDialog.Builder(mContext).setMessage(mContext.getString(R.string.homework_text_17)).setNegativeButton(getContext().getResources().getString(R.string.basic_cancel), null)
                .setPositiveButton(getContext().getResources().getString(R.string.basic_ok), (dialog, which) -> {
                    // Cancelling here also clears the loading state, so the next canGoback returns
                    // true.
                    mAnnexView.cancelTask();
                    annexLoading = false;
                    imgVideoLoading = false;
                    if (onToolbarListener != null) onToolbarListener.onBack();
                }).create();
        alertDialog.show();
    }

    //获取图片数
    public int getImageSize(){
        int count=0;
        // Counts only beans with type ".jpg" in fileBeans; beans loaded through
        // showImageOrVideoList are counted only if they end up in this same list.
        for(WorkFileBean bean:fileBeans){
            if(bean.getType().equals(".jpg"))
                count++;
        }
        return count;
    }

    //获取视频数
    public int getVideoSize(){
        int count=0;
        for(WorkFileBean bean:fileBeans){
            if(bean.getType().equals(".mp4"))
                count++;
        }
        return count;
    }

    //获得音频数
    public int getAudioSize(){
        return mAudioView.getAudioSize();
    }

    //获得文件数
    public int getFileSize(){
        return mAnnexView.getFiles().size();
    }

    public void playAudio(){
        mAudioView.autoPlay();
    }

    /**
     * A non-static inner class, so handleMessage can reach fileBeans, mImgVideoView and
     * dismissDialog of the enclosing view directly.
     */
    public class MyCompressHandler extends BasicHandler<WorkContentView>{

        public MyCompressHandler(WorkContentView context) {
            super(context);
        }

        @Override
        public void handleMessage(WorkContentView contentView, Message msg) {
            super.handleMessage(contentView, msg);
            if(contentView!=null){
                List<String> imgs= (List<String>) msg.obj;
                // The dialog is dismissed before the empty check, so it closes even when
                // compression returns a null or empty list.
                dismissDialog();
                if(CollUtils.isNull(imgs)) return;
                // Each path is inserted at index 0, which reverses the batch: compressed [a, b]
                // ends up as [b, a, ...] ahead of earlier entries.
                for (String pathStr : imgs) {
                    WorkFileBean bean = new WorkFileBean();
                    bean.setPath(pathStr);
                    bean.setType(".jpg");
                    fileBeans.add(0, bean);
                }
                // The progress dialog opened by imageCompress is closed above; this refreshes the
                // view that was given fileBeans at init.
                mImgVideoView.notifyDataSetChanged();
            }
        }
    }

    /****************************Progress Dialog**************************/
    public void tipsProgressDialog(String msg) {
        // dismissDialog sets the manager to null, so each new progress dialog gets a fresh
        // manager, while tipsView is created once and then reused.
        if (baseDialogManager == null) {
            baseDialogManager = new BaseDialogManager(mContext);
        }
        if (tipsView == null) {
            tipsView = new BasicTipsView(mContext);
        }
        tipsView.showLoadding(msg);
        baseDialogManager.setDialogControl(new TipsDialogControl());
        baseDialogManager.showTipsDialog();
    }

    /**
     * Setting the manager to null makes repeated calls do nothing and forces tipsProgressDialog to
     * build a new manager next time.
     */
    public void dismissDialog(){
        if(baseDialogManager!=null){
            baseDialogManager.dismiss();
            baseDialogManager=null;
        }
    }

    /**
     * Supplies tipsView as the dialog content, keeps the dialog open when the user touches outside
     * it, and hides the dialog's bottom layout, so the spinner can only be closed by
     * dismissDialog.
     */
    private class TipsDialogControl extends BaseDialogControl {
        @Override
        public View setCustomView() {
            return tipsView;
        }

        @Override
        public boolean canTouchOutside() {
            return false;
        }

        @Override
        public boolean hiddenBottomLayout() {
            return true;
        }
    }
}
