/*
 * Displays one attachment as a horizontal row. setFileInfo fills in the name, a readable size and
 * a type icon, and a state area then switches between a text action and a progress bar. During an
 * upload the caller sets the bar's maximum with setMax and calls setProgress, which hides the text
 * and shows the bar. uploadSuccess, uploadFaild, showDel and showOpen each hide the bar and show
 * the text again with their own label. The text's original colours are saved when the layout is
 * inflated, so uploadSuccess, showDel and showOpen can undo the red colour that uploadFaild
 * applies.
 */
package net.allerex.zaomeng.homework.view.item;

import android.content.Context;
import android.content.res.ColorStateList;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import net.allerex.zaomeng.compoent_basic.utils.FileUtils;
import net.allerex.zaomeng.compoent_basic.utils.StringUtils;
import net.allerex.zaomeng.compoent_basic.view.AppToast;
import net.allerex.zaomeng.compoent_basic.view.BasicProgressBar;
import net.allerex.zaomeng.homework.R;
import net.allerex.zaomeng.homework.bean.WorkFileBean;

public class AnnexItemView extends LinearLayout {
    private ImageView imageView;
    private TextView tvName;
    private TextView tvSize;
    private TextView tvState;
    private BasicProgressBar mProgressBar;
    /**
     * Taken in init from the inflated state text before any state method recolours it. Restoring
     * this ColorStateList, rather than a single colour, brings back every state colour the layout
     * gave that text.
     */
    private ColorStateList mStateDefaultColors;
    Context mContext;

    public AnnexItemView(Context context) {
        this(context, null);
    }

    public AnnexItemView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AnnexItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        mContext = context;
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // Inflating with this view as root attaches the layout's children directly to this
        // LinearLayout, so the orientation and gravity set above apply to them. The lookups below
        // then search those new children.
        View inflate = LayoutInflater.from(context).inflate(R.layout.homework_view_annex_item, this);
        tvState = inflate.findViewById(R.id.homework_view_annex_tvState);
        tvName = inflate.findViewById(R.id.homework_view_annex_tvName);
        tvSize = inflate.findViewById(R.id.homework_view_annex_tvSize);
        imageView = inflate.findViewById(R.id.homework_view_annex_ivIcon);
        mProgressBar= inflate.findViewById(R.id.homework_view_annex_pb);
        mStateDefaultColors = tvState.getTextColors();
    }

    /**
     * 上传成功
     */
    public void uploadSuccess(){
        // Shows the same delete label as showDel, so after a successful upload the row offers
        // deletion.
        mProgressBar.setVisibility(GONE);
        tvState.setVisibility(VISIBLE);
        tvState.setTextColor(mStateDefaultColors);
        tvState.setText(R.string.homework_annex_delete);
    }


    /**
     * 上传失败
     */
    public void uploadFaild(){
        mProgressBar.setVisibility(GONE);
        tvState.setVisibility(VISIBLE);
        tvState.setText(R.string.homework_annex_upload_again);
        // The red colour is set here; the other state methods restore the default colour.
        tvState.setTextColor(ContextCompat.getColor(mContext,R.color.basic_red));
        // Each failed upload also shows one toast on top of the label change.
        AppToast.showToast(R.string.homework_annex_upload_failed);
    }

    public void setProgress(long progress) {
        // Every call hides the state text, so a row showing a label switches to the bar on its
        // first progress update.
        tvState.setVisibility(GONE);
        mProgressBar.setVisibility(VISIBLE);
        // The long is narrowed to int here, just as setMax narrows the maximum, so both should use
        // the same scale.
        mProgressBar.setProgress((int) progress);
     }

    public void setMax(long max) {
        mProgressBar.setMax((int) max);
    }

    /**
     * 正常的显示文件信息
     * @param file
     */
    public void setFileInfo(WorkFileBean file,boolean isShowDelete) {
        // A name with no dot gets a dot plus the type appended, so name report with type docx
        // shows report.docx. A name that has any dot is shown unchanged.
        if (!file.getName().contains(".")) {
            tvName.setText(file.getName() + "." + file.getType());
        } else {
            tvName.setText(file.getName());
        }
        tvSize.setText(FileUtils.byte2FitMemorySize(file.getSize()));
        setIcon(imageView, file.getType());
        //如果是网络返回的数据
        if (!StringUtils.isNull(file.getUrl())&& isShowDelete) {
            showDel();
        }
    }
    /**
     * 显示删除按钮
     */
    public void showDel(){
        mProgressBar.setVisibility(GONE);
        tvState.setVisibility(VISIBLE);
        tvState.setTextColor(mStateDefaultColors);
        tvState.setText(R.string.homework_annex_delete);
    }
    /**
     * 显示打开按钮
     */
    public void showOpen(){
        mProgressBar.setVisibility(GONE);
        tvState.setVisibility(VISIBLE);
        tvState.setTextColor(mStateDefaultColors);
        tvState.setText(R.string.homework_annex_open);
    }


    /**
     * The FileUtils category checks run first and take priority, so any type they accept never
     * reaches the suffix switches below.
     */
    private void setIcon(ImageView icon, String type) {
        if (FileUtils.isAudioFile(type)) {
            icon.setBackgroundResource(R.drawable.icon_audio);
        } else if (FileUtils.isVideoFile(type)) {
            icon.setBackgroundResource(R.drawable.icon_video);
        } else if (FileUtils.isTextFile(type)) {
            icon.setBackgroundResource(R.drawable.icon_txt);
        } else if (FileUtils.isPictureFile(type)) {
            icon.setBackgroundResource(R.drawable.icon_pic);
        } else {
            // The last dot-separated part is lower-cased, so type Report.DOCX gives docx and .pdf
            // gives pdf. A type with no dot is used whole.
            String[] strs = type.split("\\.");
            String suffix = strs[strs.length - 1].toLowerCase();
            int drawResId;
            // Suffixes are first mapped to a small code, and anything not listed gets -1.
            switch (suffix) {
                case "txt":
                    drawResId = 0;
                    break;
                case  "doc":
                case  "docx":
                    drawResId = 1;
                    break;
                case  "xls":
                case   "xlsx":
                    drawResId = 2;
                    break;
                case  "ppt":
                case  "pptx" :
                    drawResId = 3;
                    break;
                case  "pdf":
                    drawResId = 4;
                    break;
                case  "rar":
                    drawResId = 5;
                    break;
                case "zip":
                    drawResId = 6;
                    break;
                default:
                    drawResId = -1;
                    break;
            }
            // Turns the code into a drawable, and -1 falls through to the generic file icon.
            switch (drawResId){
                case 0:
                    icon.setBackgroundResource(R.drawable.icon_txt);
                    break;
                case 1:
                    icon.setBackgroundResource(R.drawable.icon_word);
                    break;
                case 2:
                    icon.setBackgroundResource(R.drawable.icon_excel);
                    break;
                case 3:
                    icon.setBackgroundResource(R.drawable.icon_ppt);
                    break;
                case 4:
                    icon.setBackgroundResource(R.drawable.icon_pdf);
                    break;
                case 5:
                    icon.setBackgroundResource(R.drawable.icon_rar);
                    break;
                case 6:
                    icon.setBackgroundResource(R.drawable.icon_zip);
                    break;
                default:
                    icon.setBackgroundResource(R.drawable.icon_file);
                    break;
            }
        }

    }
}
