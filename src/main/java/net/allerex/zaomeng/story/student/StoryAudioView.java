/*
 * Builds a screen listing the logged-in user's local audio files from FileService, with a search
 * box that filters them by keyword. crateView must be called first, because it assigns the
 * widgets, the service and loginId that every other method uses. Tapping a row through the
 * adapter's own listener opens AudioRecordActivity with that file. If the file's path no longer
 * exists on disk, the tap removes the record instead. A ListView item click opens a dialog
 * offering upload, delete and cancel. curFileBean carries the chosen file between the click
 * handlers, the dialog buttons and delFile.
 */
package net.allerex.zaomeng.story.student;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.util.Collections;
import java.util.List;

import net.allerex.zaomeng.compoent_basic.data.db.entity.FileEntity;
import net.allerex.zaomeng.compoent_basic.data.db.service.FileService;
import net.allerex.zaomeng.compoent_basic.data.db.service.LoginUserSer;
import net.allerex.zaomeng.compoent_basic.dialog.BaseDialogControl;
import net.allerex.zaomeng.compoent_basic.dialog.BaseDialogManager;
import net.allerex.zaomeng.compoent_basic.media.AudioRecordActivity;
import net.allerex.zaomeng.compoent_basic.utils.CollUtils;
import net.allerex.zaomeng.compoent_basic.utils.StringUtils;
import net.allerex.zaomeng.compoent_basic.view.AppToast;
import net.allerex.zaomeng.story.R;
import net.allerex.zaomeng.story.adapter.StoryAudioAdapter;
import net.allerex.zaomeng.story.ui.FileSearchView;

public class StoryAudioView implements AdapterView.OnItemClickListener {

    private Context context;
    private View mAudioView;
    private ListView mAudioLv;
    private TextView mTipsView;
    private FileSearchView mSearchView;

    private FileService fileService;
    private List<FileEntity> fileBeans;
    /**
     * Set by either click path. The dialog's upload and delete actions and delFile all act on
     * whatever entry it holds at that moment.
     */
    private FileEntity curFileBean=null;

    private StoryAudioAdapter mAdapter;
    private long loginId;

    BaseDialogManager dialogManager;
    /**
     * Sent to AudioRecordActivity as the "story_write" extra from both launch paths.
     */
    private boolean isFromWrite;
    public StoryAudioView(Context context){
       this.context=context;
    }

    public void setFromWrite(boolean fromWrite) {
        isFromWrite = fromWrite;
    }

    /**
     * Requires LoginUserSer to hold a logged-in user, since its id is read without a null check.
     * Only entries of type "audio" for that user are queried.
     */
    public View crateView(){
        mAudioView= LayoutInflater.from(context).inflate(R.layout.story_audio_layout,null);
        mAudioLv=(ListView)mAudioView.findViewById(R.id.story_audio_lv);
        mTipsView=(TextView)mAudioView.findViewById(R.id.story_audio_file_tips);
        mSearchView=(FileSearchView)mAudioView.findViewById(R.id.audio_search_view);
        mSearchView.setHint(R.string.story_sel_hint);
        mSearchView.setOnSearchClickListener(onSearchClickListener);
        mAudioLv.setOnItemClickListener(this);

        fileService=FileService.getInstance();
        loginId= LoginUserSer.getInstance().get().getId();

        fileBeans=fileService.getFilesByLoginId(loginId,"audio");

        // If the first query is empty, no adapter is created here. A later search that returns
        // files creates it.
        if(!CollUtils.isNull(fileBeans)){
            Collections.reverse(fileBeans);//倒叙显示
            mAdapter=new StoryAudioAdapter(context);
            mAdapter.setOnItemClickListener(onItemClickListener);
            mAdapter.setStoryAuidoList(fileBeans);
            mAudioLv.setAdapter(mAdapter);
        }
        setState();
        return mAudioView;
    }

    /**
     * A null or empty list shows the tip text and hides the ListView. Any entries show the list
     * and hide the tip.
     */
    private void setState(){
        if(CollUtils.isNull(fileBeans)){
            mTipsView.setVisibility(View.VISIBLE);
            mAudioLv.setVisibility(View.GONE);
        }else{
            mTipsView.setVisibility(View.GONE);
            mAudioLv.setVisibility(View.VISIBLE);
        }
    }

    /**
     * An empty key reloads all of the user's audio and sets the no-local-records tip. A non-empty
     * key runs the keyword query and sets the no-match tip. Unlike crateView, these results are
     * shown in the order the query returns them.
     */
    FileSearchView.OnSearchClickListener onSearchClickListener=new FileSearchView.OnSearchClickListener() {
        @Override
        public void onClickSearch(String key) {
            if(StringUtils.isNull(key)){
                fileBeans=fileService.getFilesByLoginId(loginId,"audio");
                mTipsView.setText(R.string.story_local_record_tips);
            }else{
                fileBeans=fileService.getFilesByKeyWord(loginId,"audio",key);
                mTipsView.setText(R.string.story_sel_no_data_tips);
            }
            // Creates the adapter on the first non-empty result when crateView found no files.
            // Either way the adapter ends up holding the new fileBeans and is refreshed.
            if(mAdapter==null&&!CollUtils.isNull(fileBeans)){
                mAdapter=new StoryAudioAdapter(context);
                mAdapter.setOnItemClickListener(onItemClickListener);
                mAdapter.setStoryAuidoList(fileBeans);
                mAudioLv.setAdapter(mAdapter);
            }
            if(mAdapter!=null) {
                mAdapter.setStoryAuidoList(fileBeans);
                mAdapter.notifyDataSetChanged();
            }
            setState();
        }
    };

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The row is resolved through the adapter's item id, which is then used as an index into
        // fileBeans. This only works while the adapter's ids are positions in that same list.
        int index=(int)parent.getAdapter().getItemId(position);
        curFileBean=fileBeans.get(index);
        if(curFileBean==null){
            return ;
        }
        // One dialog manager is reused. Its control is replaced before each show, so the choice
        // dialog and the delete confirmation share it.
        if(dialogManager==null){
            dialogManager=new BaseDialogManager(context);
        }
        dialogManager.setDialogControl(new AudioDialogCtroll());
        dialogManager.showTipsDialog();
    }

    StoryAudioAdapter.OnItemClickListener onItemClickListener=new StoryAudioAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(View view, FileEntity fileEntity) {
            curFileBean=fileEntity;
            if(curFileBean==null){
                return;
            }
            // Only a non-empty path that is missing on disk counts as lost. An empty path falls
            // through to opening the activity.
            if(!StringUtils.isNull(curFileBean.getFile_path())&&!(new File(curFileBean.getFile_path())).exists()){//文件被手动删除了
                AppToast.showToast(R.string.story_local_file_error);
                delFile(curFileBean.id);
            }else{
                Intent audioIntent=new Intent(context,AudioRecordActivity.class);
                audioIntent.putExtra("audio_type","story_audio");
                audioIntent.putExtra("story_local",curFileBean);
                audioIntent.putExtra("story_write",isFromWrite);
                context.startActivity(audioIntent);//跳到对应界面
            }
        }
    };


    /**
     * Shows only the custom choice view, with both the top and bottom dialog bars hidden.
     */
    class AudioDialogCtroll extends BaseDialogControl{

        @Override
        public View setCustomView() {
            return getChooseView();
        }

        @Override
        public boolean hiddenBottomLayout() {
            return true;
        }

        @Override
        public boolean hiddenTopLayout() {
            return true;
        }
    }

    /**
     * A fresh view is inflated each time the dialog is shown. Upload starts the activity with the
     * same extras as a direct tap and does not dismiss the dialog. Delete closes this dialog and
     * reopens the same manager as a confirmation with a cancel button. Its OK action runs the base
     * action first and then delFile on the current entry.
     */
    private View getChooseView(){
        View chooseView = LayoutInflater.from(context).inflate(R.layout.story_dialog_choose_audio, null);
        Button uploadBtn=(Button)chooseView.findViewById(R.id.audio_upload);
        Button deleteBtn=(Button)chooseView.findViewById(R.id.audio_delete);
        Button cancelBtn=(Button)chooseView.findViewById(R.id.audio_cancel);
        uploadBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent audioIntent=new Intent(context,AudioRecordActivity.class);
                audioIntent.putExtra("audio_type","story_audio");
                audioIntent.putExtra("story_local",curFileBean);
                audioIntent.putExtra("story_write",isFromWrite);
                context.startActivity(audioIntent);//跳到对应界面
            }
        });
        deleteBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogManager.dismiss();
                String delTips = context.getString(R.string.story_del_audio_tips);
                dialogManager.setDialogControl(new BaseDialogControl(){
                    @Override
                    public boolean isShowCancelBtn() {
                        return true;
                    }
                    @Override
                    public void okBtnAction() {
                        super.okBtnAction();
                        delFile(curFileBean.id);
                    }
                });
                dialogManager.showTipsDialog(delTips);
            }
        });
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogManager.dismiss();
            }
        });
        return chooseView;
    }

    /**
     * An id of 0 is treated as having no stored record, so nothing is removed. The steps run in
     * order: the database row is deleted, the entry is removed from the shown list, the adapter is
     * refreshed, and the file on disk is deleted last if it still exists. mAdapter is used without
     * a check. Both paths that reach here start from rows of a shown adapter.
     */
    private void delFile(long id){
        if(id==0){
            return;
        }
        fileService.delFileById(id);
        fileBeans.remove(curFileBean);
        mAdapter.notifyDataSetChanged();
        if(!StringUtils.isNull(curFileBean.getFile_path())&&(new File(curFileBean.getFile_path())).exists()){
            new File(curFileBean.getFile_path()).delete();
        }
        // The list the adapter shows drives setState, so the empty tip appears once the last file
        // is deleted, and later taps index the rows as shown.
        setState();
    }
}
