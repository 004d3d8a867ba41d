/*
 * Shows a grid of audio attachments and plays them one at a time with a single MediaPlayer, moving
 * to the next entry when one finishes. AudioAdapter binds entries and records each bound
 * AudioItemView in audioItemViews, which playback reads by the same position as audioFileList.
 * currentPos selects the entry to play. callPlay creates a player and prepares it asynchronously,
 * onPrepared starts it, onCompletion releases it and moves on, and callRelease tears it down. When
 * editable, a long press offers deletion of the entry and of its remote file.
 */
package net.allerex.zaomeng.homework.view;

import android.content.Context;
import android.media.MediaPlayer;
import android.support.v7.app.AlertDialog;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import net.allerex.zaomeng.compoent_basic.oss.MyOSS;
import net.allerex.zaomeng.compoent_basic.utils.CollUtils;
import net.allerex.zaomeng.compoent_basic.utils.StringUtils;
import net.allerex.zaomeng.compoent_basic.view.AppToast;
import net.allerex.zaomeng.compoent_basic.view.BasicConstantsGridView;
import net.allerex.zaomeng.homework.R;
import net.allerex.zaomeng.homework.bean.WorkFileBean;
import net.allerex.zaomeng.homework.view.item.AudioItemView;
import net.allerex.zaomeng.homework.view.listener.OnCompletionListener;

public class AudioView extends LinearLayout implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, MediaPlayer.OnPreparedListener {
    private BasicConstantsGridView mAudioGv;
    /**
     * Replaced by the caller's list in showAudioFile.
     */
    private List<WorkFileBean> audioFileList = new ArrayList<>();
    private AudioAdapter mAudioAdapter;
    private Context context;
    private boolean editable = true;
    /**
     * Index into audioFileList of the entry that is playing or was played last. Starts at 0.
     */
    private int currentPos = 0;
    /**
     * Filled in the order views are first bound, read by position, and cleared on delete and on
     * clear so it is built again.
     */
    private List<AudioItemView> audioItemViews = new ArrayList<>();
    private AudioItemView mCurrAudioView;                        //当前播放的View
    /**
     * Null whenever no player exists. callPlay creates it and callRelease discards it.
     */
    private MediaPlayer mMediaPlayer;
    /**
     * Notified once playback has moved past the last entry.
     */
    OnCompletionListener mOnCompletionListener;

    public AudioView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.homework_audio_view, this);
        mAudioGv = (BasicConstantsGridView) findViewById(R.id.homework_audio_gv);
        mAudioGv.setOnItemLongClickListener(this);
        mAudioGv.setOnItemClickListener(this);
    }

    public AudioView(Context context) {
        this(context, null);
    }

    public AudioView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public void isEditable(boolean editable) {
        this.editable = editable;
    }

    /**
     * Shows the caller's list itself, so a deletion or clear() here also leaves the caller's list,
     * which is what gets submitted. The adapter is created on the first call, and later calls only
     * refresh it.
     */
    public void showAudioFile(List<WorkFileBean> list) {
        audioFileList = list;
        if (mAudioAdapter == null) {
            mAudioAdapter = new AudioAdapter();
            mAudioGv.setAdapter(mAudioAdapter);
        } else {
            mAudioAdapter.notifyDataSetChanged();
        }
    }

    public int getAudioSize() {
        return audioFileList.size();
    }


    /**
     * Releases playback before emptying. Because the list is the caller's list, the caller's list
     * is emptied too.
     */
    public void clear() {
        currentPos = 0;
        callRelease();
        audioFileList.clear();
        if (audioItemViews != null) {
            audioItemViews.clear();
        }
        if (mAudioAdapter != null) {
            mAudioAdapter.notifyDataSetChanged();
        }
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // A tap on the current entry toggles: pause if it is playing, otherwise callPlay resumes
        // or prepares. A tap on another entry, for example entry 2 while entry 0 plays, releases
        // the player and prepares entry 2.
        if (currentPos == position) {
            if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
                stop();
            } else {
                currentPos = position;
                mCurrAudioView = audioItemViews.get(position);
                callPlay();
            }
        } else {
            callRelease();
            currentPos = position;
            mCurrAudioView = audioItemViews.get(position);
            callPlay();
        }

    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // Returns true even when not editable, so the long press is consumed and no click follows.
        if (editable){
            dialogForDeleteFile(position);
        }
        return true;
    }

    private  class AudioAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return audioFileList.size();
        }

        @Override
        public WorkFileBean getItem(int position) {
            return audioFileList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View v, ViewGroup parent) {
            //listview在onMeasure的时候会多次getView，可普通View添加。
            if (v == null) {
                v = LayoutInflater.from(context).inflate(R.layout.homework_audio_view_item, null);
            }
            // Measure passes return right after reuse or inflation, so they neither bind data nor
            // add to audioItemViews.
            if (parent instanceof BasicConstantsGridView && ((BasicConstantsGridView)parent).isOnMeasure){
                return v;
            }
            AudioItemView audioItemView = v.findViewById(R.id.homework_audio_item_view);
            audioItemView.addAudioFile(audioFileList.get(position));
            // The contains check keeps a reused view from being listed twice. A new view is
            // appended at the end, whatever its position.
            if (!audioItemViews.contains(audioItemView)){
                audioItemViews.add(audioItemView);
            }
            return v;
        }
    }

    /**
     * Starts from the first entry. If no item view is bound yet, play later falls back to the
     * first bound view.
     */
    public void autoPlay() {
        callRelease();
        currentPos = 0;
        if (audioItemViews.size() > 0) {
            mCurrAudioView = audioItemViews.get(0);
        } else {
            mCurrAudioView = null;
        }
        callPlay();
    }

    public void callPlay() {
        // Nothing happens on an empty list, and currentPos has to be in range here.
        if (audioFileList.size() > 0) {
            WorkFileBean audioFileBean = audioFileList.get(currentPos);
            String path = audioFileBean.getUrl();
            // Playback streams from the entry's URL, not from a local path.
            if (path != null && !path.isEmpty()) {
                //获取MediaPlayer
                if (mMediaPlayer == null) {
                    // A new player is only prepared here. onPrepared starts it, which is why this
                    // branch returns.
                    mMediaPlayer = new MediaPlayer();
                    try {
                        mMediaPlayer.setDataSource(path);
                        mMediaPlayer.setOnPreparedListener(this);
                        mMediaPlayer.prepareAsync(); // asyn 准备
                    } catch (Exception e) {
                        e.printStackTrace();
                        // On a setup error the player is released and cleared, so the next call
                        // starts over.
                        mMediaPlayer.release();
                        mMediaPlayer = null;
                        AppToast.showToast("播放失败");
                    }
                    return;
                }
                //播放、停止（判断状态）
                if (mMediaPlayer.isPlaying()) {
                    // An existing player is toggled: if it is playing it pauses, otherwise play
                    // resumes it.
                    stop();
                    return;
                } else {
                    play();
                }
            } else {
                AppToast.showToast("未设置参数");
            }
        }
    }


    private void play() {
        // start is called only when the player is not already playing.
        if (mMediaPlayer != null && !mMediaPlayer.isPlaying()) {
            mMediaPlayer.start();
            // Falls back to the first bound view when no view was chosen.
            if (mCurrAudioView == null && audioItemViews.size() > 0) {
                mCurrAudioView = audioItemViews.get(0);
            }
            if (mCurrAudioView != null) {
                mCurrAudioView.playing();
            }
        }
    }


    /**
     * Afterwards mMediaPlayer is null, so the next callPlay prepares again from the URL instead of
     * resuming. The row view is reset only if a player existed.
     */
    public void callRelease() {
        if (mMediaPlayer != null) {
            if (mMediaPlayer.isPlaying()) {
                mMediaPlayer.stop();
            }
            mMediaPlayer.release();
            mMediaPlayer = null;
            if (mCurrAudioView != null) {
                mCurrAudioView.stop();
            }
        }
    }


    /**
     * Pauses without releasing, so play resumes from the same point.
     */
    private void stop() {
        if (mMediaPlayer != null) {
            mMediaPlayer.pause();
        }
        if (mCurrAudioView != null) {
            mCurrAudioView.stop();
        }
    }


    @Override
    public void onCompletion(MediaPlayer mp) {
        // With three entries, finishing entry 0 moves to 1 and prepares it. Finishing entry 2 sets
        // currentPos to 3 and notifies the listener. A later tap on any entry then takes the
        // other-entry branch and resets the index.
        callRelease();
        currentPos += 1;
        if (currentPos >= audioFileList.size()) {
            if(mOnCompletionListener!=null){
                mOnCompletionListener.onCompletion();
            }
        } else {
            mCurrAudioView = audioItemViews.get(currentPos);
            callPlay();
        }
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        // Returning false makes MediaPlayer also call onCompletion, which moves on to the next
        // entry.
        AppToast.showToast("播放失败,错误代码:" + what);
        return false;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        // The completion and error listeners are attached only once the player is prepared.
        mp.setOnCompletionListener(this);
        mp.setOnErrorListener(this);
        play();

    }

    /**
     * Deletes remote files only for entries whose from value is 1 and that have a URL. The list is
     * unchanged.
     */
    public void delUploadFile() {
        if (CollUtils.isNull(audioFileList)){
            return;
        }
        for (WorkFileBean bean :audioFileList){
            if (bean.getFrom() == 1 && !StringUtils.isNull(bean.getUrl())){
                MyOSS.getInstance().delFile(bean.getUrl());
            }
        }
    }

    /**
     * 删除文件
     */
    private void dialogForDeleteFile(final int position) {
        // The URL is read when the dialog is built.
        String url = audioFileList.get(position).getUrl();
        new AlertDialog.Builder(context)
                .setMessage(getContext().getResources().getString(R.string.homework_sure_del_file))
                .setNegativeButton(getContext().getResources().getString(R.string.basic_cancel), null)
                .setPositiveButton(getContext().getResources().getString(R.string.basic_ok), (d, w) -> {
                        //删除OSS上的文件
                        if (!StringUtils.isNull(url) && StringUtils.isHttpUrl(url)) {
                            MyOSS.getInstance().delFile(url);
                        }
                        // Stops playback and lets the next bind rebuild the view list so views and
                        // entries stay aligned.
                        callRelease();
                        // Playback starts from the first entry after a deletion.
                        currentPos = 0;
                        audioFileList.remove(position);
                        audioItemViews.clear();
                        mAudioAdapter.notifyDataSetChanged();
                }).create().show();
    }

    public void setOnCompletionListener(OnCompletionListener mOnCompletionListener) {
        this.mOnCompletionListener = mOnCompletionListener;
    }
}
