/*
 * Declares the fields of a story audio screen: a public CUR_SUBJECT key, tip and list layouts, a
 * subject list, an adapter and the current subject. onCreate runs init and then setItem, and
 * createPresenter supplies no presenter.
 */
package net.allerex.zaomeng.story;

import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import net.allerex.zaomeng.compoent_basic.base.BaseActivity;
import net.allerex.zaomeng.compoent_basic.base.BasePresenter;
import net.allerex.zaomeng.story.adapter.StoryAudioAdapter;
import net.allerex.zaomeng.story.data.entity.StorySubjectBean;

public class StoryAudioActivity extends BaseActivity{
    public static final String CUR_SUBJECT = "cur_subject";

    private LinearLayout mTipsLayout;
    private TextView mToRecord;
    private LinearLayout mAudioListLayout;
    private List<StorySubjectBean> storySubjectBeans;
    private StoryAudioAdapter mAdapter;

    private StorySubjectBean curSubject;

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // init runs before setItem, so any setup placed in init is in place when items are set.
        init();
        setItem();
    }

    @Override
    public void finish() {
        super.finish();
    }

    private void init(){
    }

    private void setState(){

    }

    public void setItem(){

    }

    private void delFile(long id){
        // An id of 0 makes delFile return immediately.
        if(id == 0)
            return;
    }

    public void setItemClick(StorySubjectBean curSubject){

    }
}
