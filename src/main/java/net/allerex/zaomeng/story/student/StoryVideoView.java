/*
 * Builds and drives the video page of the file picker. createView inflates the grid, tip text and
 * search box and must run before init or a search, since both use those views. init checks the
 * publish-video right, then loads the logged-in user's "video" file records from FileService into
 * the grid, reversed. Tapping an item stores it in curFileBean and opens a chooser dialog: upload
 * opens VideoRecordActivity with that record and the write flag, delete asks for confirmation and
 * then removes the record, and cancel closes the dialog. setState shows either the tip text or the
 * grid, depending on whether the list has files.
 */
package net.allerex.zaomeng.story.student;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import java.io.File;
import java.util.Collections;
import java.util.List;

import net.allerex.zaomeng.compoent_basic.constant.RightConstants;
import net.allerex.zaomeng.compoent_basic.data.db.entity.FileEntity;
import net.allerex.zaomeng.compoent_basic.data.db.service.FileService;
import net.allerex.zaomeng.compoent_basic.data.db.service.LoginUserSer;
import net.allerex.zaomeng.compoent_basic.data.db.service.RightService;
import net.allerex.zaomeng.compoent_basic.dialog.BaseDialogControl;
import net.allerex.zaomeng.compoent_basic.dialog.BaseDialogManager;
import net.allerex.zaomeng.compoent_basic.media.VideoRecordActivity;
import net.allerex.zaomeng.compoent_basic.utils.CollUtils;
import net.allerex.zaomeng.compoent_basic.utils.StringUtils;
import net.allerex.zaomeng.story.R;
import net.allerex.zaomeng.story.adapter.StoryVideoAdapter;
import net.allerex.zaomeng.story.ui.FileSearchView;

public class StoryVideoView implements AdapterView.OnItemClickListener {
    private Context context;
    private StoryVideoAdapter mAdapter;
    private List<FileEntity> fileBeans;
    /**
     * Set on each item tap. The upload and delete handlers read it later, so it always refers to
     * the last tapped item.
     */
    private FileEntity curFileBean=null;
    private boolean isFromWrite;
    private View mVideoView;
    private GridView mVideoGv;
    private TextView mTipsView;
    private FileSearchView mSearchView;

    private BaseDialogManager dialogManager;
    private FileService fileService;
    /**
     * Set in init only after the right check passes. Until then it stays 0 and fileService stays
     * null.
     */
    private long loginId;

    public StoryVideoView(Context context) {
        this.context = context;
    }

    public void setFromWirte(boolean isFromWrite){
        this.isFromWrite=isFromWrite;
    }

    public View createView() {
        mVideoView = LayoutInflater.from(context).inflate(R.layout.story_video_layout, null);
        mVideoGv = mVideoView.findViewById(R.id.video_gv);
        mTipsView = mVideoView.findViewById(R.id.story_video_file_tips);
        mSearchView=mVideoView.findViewById(R.id.video_search_view);
        mSearchView.setHint(R.string.story_sel_hint);
        mSearchView.setOnSearchClickListener(onSearchClickListener);
        mVideoGv.setOnItemClickListener(this);
        return mVideoView;
    }

    public void init() {
        // Without the right, the tip explains it and the grid hides. fileBeans stays null, so
        // isEmpty keeps returning true.
        if(!RightService.getInstance().hasRight(RightConstants.Common.GSFBSP.toString())){
            mTipsView.setText(R.string.story_publish_video_right);
            mTipsView.setVisibility(View.VISIBLE);
            mVideoGv.setVisibility(View.GONE);
            return;
        }
        fileService = FileService.getInstance();
        loginId = LoginUserSer.getInstance().get().getId();
        // The "video" type restricts the query to video records of this login.
        fileBeans = fileService.getFilesByLoginId(loginId, "video");
        // With no files, no adapter is created here. setState then shows the tips, and a later
        // search creates the adapter.
        if (!CollUtils.isNull(fileBeans)) {
            // Reversed in place, so the grid shows the list in the reverse of the order the
            // service returned.
            Collections.reverse(fileBeans);
            mAdapter = new StoryVideoAdapter(context);
            mAdapter.setStoryVideoList(fileBeans);
            mVideoGv.setAdapter(mAdapter);
        }
        setState();
    }

    public boolean isEmpty() {
        // Only null counts as empty. A loaded but empty list returns false, so the pager listener
        // does not call init again.
        return fileBeans == null;
    }

    private void setState() {
        // The tip text shows instead of the grid whenever CollUtils.isNull reports no files.
        if (CollUtils.isNull(fileBeans)) {
            mTipsView.setVisibility(View.VISIBLE);
            mVideoGv.setVisibility(View.GONE);
        } else {
            mTipsView.setVisibility(View.GONE);
            mVideoGv.setVisibility(View.VISIBLE);
        }
    }

    private void delFile(long id) {
        // An id of 0 is ignored and nothing is deleted.
        if (id == 0) {
            return;
        }
        // Removes the database row, then the in-memory entry, then the file on disk if its path is
        // set and exists.
        fileService.delFileById(id);
        fileBeans.remove(curFileBean);
        if (!StringUtils.isNull(curFileBean.getFile_path()) && new File(curFileBean.getFile_path()).exists()) {
            new File(curFileBean.getFile_path()).delete();
        }
        // The list is reloaded from the service and replaces the one in the adapter, so the grid
        // matches the database after the delete.
        fileBeans = fileService.getFilesByLoginId(loginId, "video");
        mAdapter.setStoryVideoList(fileBeans);
        mAdapter.notifyDataSetChanged();
        setState();
    }

    FileSearchView.OnSearchClickListener onSearchClickListener=new FileSearchView.OnSearchClickListener() {
        @Override
        public void onClickSearch(String searchKey) {
            // Without the right, init never loaded the service, so the permission tip stays.
            if (fileService == null) {
                return;
            }
            // An empty key reloads all videos with the local-record tip. Any other key runs a
            // keyword search with the no-data tip. The tip shows only if setState finds the result
            // empty.
            if(StringUtils.isNull(searchKey)){
                fileBeans=fileService.getFilesByLoginId(loginId,"video");
                mTipsView.setText(R.string.story_local_record_tips);
            }else{
                fileBeans=fileService.getFilesByKeyWord(loginId,"video",searchKey);
                mTipsView.setText(R.string.story_sel_no_data_tips);
            }
            // no adapter exists yet when the initial list was empty
            if (mAdapter == null) {
                mAdapter = new StoryVideoAdapter(context);
                mVideoGv.setAdapter(mAdapter);
            }
            mAdapter.setStoryVideoList(fileBeans);
            mAdapter.notifyDataSetChanged();
            setState();
        }
    };


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // the adapter's item id is the index into fileBeans
        long fileId = parent.getAdapter().getItemId(position);
        // The item id is cast to int to index fileBeans. A null entry returns without opening a
        // dialog.
        curFileBean = fileBeans.get((int) fileId);
        if (curFileBean == null) {
            return;
        }
        // One dialog manager is created lazily and reused. Its control is replaced on every tap,
        // so each tap shows the chooser again.
        if (dialogManager == null) {
            dialogManager = new BaseDialogManager(context);
        }
        dialogManager.setDialogControl(new VideoDialogCtroll());
        dialogManager.showTipsDialog();
    }

    private View getChooseView() {
        // Reuses the audio chooser layout, relabelling the upload and delete buttons for video.
        View view = LayoutInflater.from(context).inflate(R.layout.story_dialog_choose_audio, null);
        Button upload = view.findViewById(R.id.audio_upload);
        Button delete = view.findViewById(R.id.audio_delete);
        Button cancel = view.findViewById(R.id.audio_cancel);
        upload.setText(R.string.story_video_upload_review);
        delete.setText(R.string.story_video_delete);
        upload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, VideoRecordActivity.class);
                intent.putExtra("file_video_flag", curFileBean);
                intent.putExtra("video_write",isFromWrite);
                context.startActivity(intent);
            }
        });
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The chooser is dismissed first. The same manager then gets a confirm control and
                // shows it with the delete warning.
                dialogManager.dismiss();
                String tips = context.getString(R.string.story_del_video_tips);
                dialogManager.setDialogControl(new BaseDialogControl() {
                    @Override
                    public void okBtnAction() {
                        super.okBtnAction();
                        // delFile runs after the base OK action with the id of the record tapped
                        // most recently.
                        delFile(curFileBean.id);
                    }

                    @Override
                    public boolean isShowCancelBtn() {
                        return true;
                    }
                });
                dialogManager.showTipsDialog(tips);
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogManager.dismiss();
            }
        });
        return view;
    }


    /**
     * Supplies the chooser buttons as the dialog body and hides the top and bottom areas, so only
     * those buttons show.
     */
    class VideoDialogCtroll extends BaseDialogControl {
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

}
