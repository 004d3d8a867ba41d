/*
 * Shows a note text and up to three of its images, taken from the launching intent's KEY_OF_NOTE
 * and KEY_OF_IMAGELIST extras. init reads both extras, and showImage lays out one, two or three
 * thumbnails. Tapping a thumbnail opens a photo preview over the whole list, starting at that
 * index. No presenter is created for this page.
 */
package net.allerex.zaomeng.signin;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

import net.allerex.zaomeng.compoent_basic.base.BaseActivity;
import net.allerex.zaomeng.compoent_basic.base.BasePresenter;
import net.allerex.zaomeng.compoent_basic.image.intent.PhotoPreviewIntent;
import net.allerex.zaomeng.compoent_basic.view.BasicToolBar;

/**
 * 备注详情（备注文字和图片）
 */
public class ShowNoteDetailActivity extends BaseActivity {
    @BindView(R2.id.actionbarView)
    BasicToolBar mActionbarView;
    @BindView(R2.id.tv_note)
    TextView mTvNote;
    @BindView(R2.id.iv_one)
    ImageView mIvOne;
    @BindView(R2.id.iv_two)
    ImageView mIvTwo;
    @BindView(R2.id.iv_three)
    ImageView mIvThree;
    @BindView(R2.id.ll_image)
    LinearLayout mLlImage;
    /**
     * Extra keys the caller must use. The image list is read as a string ArrayList.
     */
    public static final String KEY_OF_NOTE="key_of_note";
    public static final String KEY_OF_IMAGELIST="key_of_imagelist";
    /**
     * Image paths from the intent, shared by showImage and showBigPicture. When the extra is
     * absent this is null and showImage is skipped.
     */
    private ArrayList<String> imageList;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.signin_show_note_activity);
        ButterKnife.bind(this);
        setOrChangeTranslucentColor(mActionbarView.getMyToolBar(), null);
        init();
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    private void init(){
        Intent intent=getIntent();
        String note=intent.getStringExtra(KEY_OF_NOTE);
        imageList=intent.getStringArrayListExtra(KEY_OF_IMAGELIST);
        mTvNote.setText(note);
        if(imageList!=null){
            showImage();
        }
    }

    private void showImage(){
        mLlImage.setVisibility(View.VISIBLE);
        // The list size picks how many thumbnails show. Any other size hides the whole strip: an
        // empty list or a list of four paths shows no thumbnail.
        switch (imageList.size()){
            case 3:
                mIvOne.setVisibility(View.VISIBLE);
                mIvTwo.setVisibility(View.VISIBLE);
                mIvThree.setVisibility(View.VISIBLE);
                Glide.with(getApplicationContext()).load(imageList.get(0)).into(mIvOne);
                Glide.with(getApplicationContext()).load(imageList.get(1)).into(mIvTwo);
                Glide.with(getApplicationContext()).load(imageList.get(2)).into(mIvThree);
                break;
            case 2:
                mIvOne.setVisibility(View.VISIBLE);
                Glide.with(getApplicationContext()).load(imageList.get(0)).into(mIvOne);

                mIvTwo.setVisibility(View.VISIBLE);
                Glide.with(getApplicationContext()).load(imageList.get(1)).into(mIvTwo);

                mIvThree.setVisibility(View.GONE);
                break;
            case 1:
                mIvOne.setVisibility(View.VISIBLE);
                Glide.with(getApplicationContext()).load(imageList.get(0)).into(mIvOne);

                mIvTwo.setVisibility(View.GONE);

                mIvThree.setVisibility(View.GONE);
                break;
            default:
                mLlImage.setVisibility(View.GONE);
                break;
        }
    }

    @OnClick({R2.id.iv_one, R2.id.iv_two, R2.id.iv_three})
    public void onClick(View view) {
        // Maps each thumbnail to the list index it was loaded from, 0 to 2. Only visible
        // thumbnails can be tapped, and showImage filled those for their indices.
        if(view.getId()==R.id.iv_one){
            showBigPicture(0);
        }else if(view.getId()==R.id.iv_two){
            showBigPicture(1);
        }else if(view.getId()==R.id.iv_three){
            showBigPicture(2);
        }
    }
    /**
     * Passes the whole list with the tapped index as the starting page, and starts the preview
     * with request code 99.
     */
    private void showBigPicture(int index){
        PhotoPreviewIntent i=new PhotoPreviewIntent(ShowNoteDetailActivity.this);
        i.setCurrentItem(index);
        i.setPhotoPaths(imageList);

        startActivityForResult(i, 99);
    }
}
