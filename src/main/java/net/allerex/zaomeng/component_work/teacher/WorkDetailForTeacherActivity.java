/*
 * Shows one homework item to a teacher: its text, optional audio, up to three pictures and the
 * read and unread counts. From here the teacher can open the submission list, the read-state lists
 * and an edit screen. The WorkInfo passed in under "EXTRA_WORK_INFO" is the shared state: loadData
 * fetches the details and copies them into that object, then init draws the views from it. When an
 * edit returns OK, the details are fetched again and the refreshed object becomes this screen's
 * result for the caller.
 */
package net.allerex.zaomeng.component_work.teacher;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

import net.allerex.zaomeng.compoent_basic.base.BaseActivity;
import net.allerex.zaomeng.compoent_basic.base.BasePresenter;
import net.allerex.zaomeng.compoent_basic.data.network.Code;
import net.allerex.zaomeng.compoent_basic.data.network.ResultCallback;
import net.allerex.zaomeng.compoent_basic.oss.OSSUtils;
import net.allerex.zaomeng.compoent_basic.utils.DateUtil;
import net.allerex.zaomeng.compoent_basic.utils.StringUtils;
import net.allerex.zaomeng.compoent_basic.view.BasicAudioPlayView;
import net.allerex.zaomeng.compoent_basic.view.BasicToolBar;
import net.allerex.zaomeng.component_work.R;
import net.allerex.zaomeng.component_work.bean.WorkInfo;
import net.allerex.zaomeng.component_work.bean.response.WorkDetailsResponse;
import net.allerex.zaomeng.component_work.data.WorkForTeacherBiz;
import net.allerex.zaomeng.component_work.utils.WorkUtil;

/**
 * 类别说明 老师端作业详情
 */

public class WorkDetailForTeacherActivity extends BaseActivity implements View.OnClickListener {

    private TextView tvContent,tvRead,tvUnread;
    private ImageView imageView1,imageView2,imageView3;
    private BasicAudioPlayView mAudioView;
    private BasicToolBar mToolBar;
    /**
     * Passed in by the caller and updated in place by loadData; every child screen receives this
     * same object.
     */
    private WorkInfo workInfo;
    /**
     * Request code for WorkUpdateActivity, checked in onActivityResult.
     */
    private final int REQUEST_CODE_UPDATE_WORK=11;//修改作业
    /**
     * Set once an edit has returned OK; from then on each successful load publishes the refreshed
     * workInfo as the result.
     */
    private boolean isUpdate=false;//是否修改
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.work_activity_detail_for_teacher);
        initView();
        loadData();
    }

    private void initView(){
        mToolBar=findViewById(R.id.work_activity_detail_for_teacher_toolBar);
        Button btnCheck=findViewById(R.id.work_activity_detail_for_teacher_btnCheck);
        mAudioView=findViewById(R.id.work_activity_detail_for_teacher_audioPlaying);
        tvContent=findViewById(R.id.work_activity_detail_for_teacher_tvContent);
        imageView1=findViewById(R.id.work_activity_detail_for_teacher_iv1);
        imageView2=findViewById(R.id.work_activity_detail_for_teacher_iv2);
        imageView3=findViewById(R.id.work_activity_detail_for_teacher_iv3);
        tvRead=findViewById(R.id.work_activity_detail_for_teacher_tvRead);
        tvUnread=findViewById(R.id.work_activity_detail_for_teacher_tvUnread);

        mToolBar.setTitle(getString(R.string.work_wb_work_detail_title));
        setOrChangeTranslucentColor(mToolBar.getMyToolBar(),null);

        workInfo=getIntent().getParcelableExtra("EXTRA_WORK_INFO");
        // The submission-list button is shown only when issubmit is 1 on the passed-in object. A
        // later reload does not change its visibility.
        if (workInfo.getIssubmit()==1){
            btnCheck.setVisibility(View.VISIBLE);
        }else {
            btnCheck.setVisibility(View.GONE);
        }
        imageView1.setOnClickListener(this);
        imageView2.setOnClickListener(this);
        imageView3.setOnClickListener(this);
        btnCheck.setOnClickListener(this);
        tvRead.setOnClickListener(this);
        tvUnread.setOnClickListener(this);
        // This first listener offers only back navigation. init replaces it with one that also
        // opens the edit screen, so editing becomes possible only after the details load.
        mToolBar.setAppToolBarListener(new BasicToolBar.AppToolBarListener() {
            @Override
            public void onLeftClick(View view) {
                finish();
            }

            @Override
            public void onMiddClick(View view) {}

            @Override
            public void onRightClick(View view) {}
        });
    }

    private void loadData(){
        // The fetch is keyed by the id and type that came in with the intent.
        new WorkForTeacherBiz().getWorkDetailsForTeacher(workInfo.getId(), workInfo.getType(),new ResultCallback<WorkDetailsResponse>() {
            @Override
            public void onSuccess(WorkDetailsResponse response) {
                if (mActivity.isFinishing()){
                    return;
                }
               if (response.getCode()==Code.SUCCESS&&response.getData()!=null){
                   WorkInfo temp=response.getData();
                   // Only these fields are copied; id, type, input time and all other fields keep
                   // the values from the intent.
                   workInfo.setBak4(temp.getBak4());
                   workInfo.setBak5(temp.getBak5());
                   workInfo.setAudioPath(temp.getAudioPath());
                   workInfo.setAudioDuration(temp.getAudioDuration());
                   workInfo.setVideoPath(temp.getVideoPath());
                   workInfo.setContent(temp.getContent());
                   workInfo.setPicsummary1(temp.getPicsummary1());
                   workInfo.setPicsummary2(temp.getPicsummary2());
                   workInfo.setPicsummary3(temp.getPicsummary3());
                   workInfo.setIssubmit(temp.getIssubmit());
                   // After an edit, this replaces the result set in onActivityResult with the
                   // freshly loaded object, so the caller receives the server's copy.
                   if (isUpdate){
                       Intent intent=new Intent();
                       intent.putExtra("EXTRA_WORK_INFO",workInfo);
                       setResult(RESULT_OK,intent);
                   }
                   init();
               }
            }

            // Errors are shown as a toast. init() does not run, so the detail views and the edit
            // action are never filled in.
            @Override
            public void onError(String error) {
                if (mActivity.isFinishing()){
                    return;
                }
                Toast.makeText(mActivity, error, Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void init(){
        // Each media part is shown only when its path is non-null and non-empty and is hidden
        // otherwise, so a reload that drops a part also hides its view.
        if (workInfo.getAudioPath()!=null&&!workInfo.getAudioPath().isEmpty()){
            mAudioView.setVisibility(View.VISIBLE);
            mAudioView.setParameter(workInfo.getAudioPath(), workInfo.getAudioDuration());
        }else {
            mAudioView.setVisibility(View.GONE);
        }
        if (workInfo.getContent()!=null&&!workInfo.getContent().isEmpty()){
            tvContent.setText(workInfo.getContent());
        }else {
            tvContent.setText("");
        }

        if (workInfo.getPicsummary1()!=null&&!workInfo.getPicsummary1().isEmpty()){
            imageView1.setVisibility(View.VISIBLE);
            // Pictures under OSSUtils.ALI_IMAGE_PATH get an image-processing query appended so
            // that the storage service returns a resized copy; any other URL loads unchanged.
            if (workInfo.getPicsummary1().startsWith(OSSUtils.ALI_IMAGE_PATH)){
                //阿里云，压缩
                String path=workInfo.getPicsummary1()+"?x-oss-process=image/resize,l_160";
                Glide.with(mContext).load(path).into(imageView1);
            }else {
                Glide.with(mActivity).load(workInfo.getPicsummary1()).into(imageView1);
            }

        }else {
            imageView1.setVisibility(View.GONE);
        }
        if (workInfo.getPicsummary2()!=null&&!workInfo.getPicsummary2().isEmpty()){
            imageView2.setVisibility(View.VISIBLE);
            if (workInfo.getPicsummary2().startsWith(OSSUtils.ALI_IMAGE_PATH)){
                //阿里云，压缩
                String path=workInfo.getPicsummary2()+"?x-oss-process=image/resize,l_160";
                Glide.with(mContext).load(path).into(imageView2);
            }else {
                Glide.with(mActivity).load(workInfo.getPicsummary2()).into(imageView2);
            }
        }else {
            imageView2.setVisibility(View.GONE);
        }
        if (workInfo.getPicsummary3()!=null&&!workInfo.getPicsummary3().isEmpty()){
            imageView3.setVisibility(View.VISIBLE);
            if (workInfo.getPicsummary3().startsWith(OSSUtils.ALI_IMAGE_PATH)){
                //阿里云，压缩
                String path=workInfo.getPicsummary3()+"?x-oss-process=image/resize,l_160";
                Glide.with(mContext).load(path).into(imageView3);
            }else {
                Glide.with(mActivity).load(workInfo.getPicsummary3()).into(imageView3);
            }
        }else {
            imageView3.setVisibility(View.GONE);
        }

        // bak4 and bak5 are shown as the read and unread counts.
        tvRead.setText("已读("+workInfo.getBak4()+")");
        tvUnread.setText("未读("+workInfo.getBak5()+")");
        DateUtil.timeConvert(workInfo.getInputtime(), "yyyy-MM-dd");
        DateUtil.getToday();
        // Because the edit action is added only here, after a successful load, the edit screen
        // always receives the detailed object.
        mToolBar.setRightTitle("修改");
        mToolBar.setAppToolBarListener(new BasicToolBar.AppToolBarListener() {
            @Override
            public void onLeftClick(View view) {
                finish();
            }

            @Override
            public void onMiddClick(View view) {}

            @Override
            public void onRightClick(View view) {
                Intent intent=new Intent(mActivity, WorkUpdateActivity.class);
                intent.putExtra("EXTRA_WORK_INFO",workInfo);
                startActivityForResult(intent,REQUEST_CODE_UPDATE_WORK);
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id=v.getId();
        if (id==R.id.work_activity_detail_for_teacher_btnCheck){
            toSubmitDetails();
        }else if (id==R.id.work_activity_detail_for_teacher_tvRead){
            toReadDetails(true);
        }else if (id==R.id.work_activity_detail_for_teacher_tvUnread){
            toReadDetails(false);
        }else if (id==R.id.work_activity_detail_for_teacher_iv1){
            showBigPicture(0);
        }else if (id==R.id.work_activity_detail_for_teacher_iv2){
            showBigPicture(1);
        }else if (id==R.id.work_activity_detail_for_teacher_iv3){
            showBigPicture(2);
        }
    }

    private void showBigPicture(int index){
        ArrayList<String> pathList=new ArrayList<>();
        // pathList keeps only non-empty pictures, so index drops by one for each empty slot before
        // the tapped one. For example, with picture 1 empty and a tap on the third view, index
        // falls from 2 to 1, pathList holds pictures 2 and 3, and the preview opens on picture 3.
        if (!StringUtils.isNull(workInfo.getPicsummary1()))pathList.add(workInfo.getPicsummary1());else if (index>0)index--;
        if (!StringUtils.isNull(workInfo.getPicsummary2()))pathList.add(workInfo.getPicsummary2());else if (index>1)index--;
        if (!StringUtils.isNull(workInfo.getPicsummary3()))pathList.add(workInfo.getPicsummary3());
        Intent photoIntent=WorkUtil.getPhotoPreviewIntent(mActivity,index,pathList);
        startActivity(photoIntent);
    }

    private void toSubmitDetails(){
        Intent intent=new Intent(this, WorkSubmitListActivity.class);
        intent.putExtra("EXTRA_WORK_INFO",workInfo);
        startActivity(intent);
    }
    private void toReadDetails(boolean isRead){
        Intent intent=new Intent(this, WorkReadStateActivity.class);
        intent.putExtra("EXTRA_WORK_INFO",workInfo);
        // key_of_read carries which label was tapped: true for the read label and false for the
        // unread one.
        intent.putExtra("key_of_read",isRead);
        startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode==REQUEST_CODE_UPDATE_WORK&&resultCode==RESULT_OK){
            // Passes the edit screen's data on as this screen's result straight away; the
            // following loadData then overwrites it with the refreshed object.
            setResult(RESULT_OK,data);
            isUpdate=true;
            loadData();
        }
    }

    @Override
    protected void onDestroy() {
        // callRelease runs before super.onDestroy, while the view is still attached.
        mAudioView.callRelease();
        super.onDestroy();
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }
}
