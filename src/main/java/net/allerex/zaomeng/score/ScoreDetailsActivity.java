/*
 * Shows one score record, passed as a ScoreItemInfo parcelable under KEY_SCORE_INFO. The screen
 * displays bak6 as the name, bak7 as the icon URL, the score with any evaluation, the remark and
 * the send date. Empty or missing fields fall back: the name and icon keep their layout defaults,
 * the remark shows a no-remark string, and a zero send date is replaced with the current time.
 */
package net.allerex.zaomeng.score;

import android.os.Bundle;
import android.text.Html;
import android.widget.TextView;

import net.allerex.zaomeng.compoent_basic.base.BaseActivity;
import net.allerex.zaomeng.compoent_basic.base.BasePresenter;
import net.allerex.zaomeng.compoent_basic.image.BasicImageView;
import net.allerex.zaomeng.compoent_basic.utils.DateUtil;
import net.allerex.zaomeng.compoent_basic.utils.StringUtils;
import net.allerex.zaomeng.compoent_basic.view.BasicToolBar;
import net.allerex.zaomeng.score.bean.ScoreItemInfo;

public class ScoreDetailsActivity extends BaseActivity
{
    /**
     * Intent extra key callers use to pass the ScoreItemInfo.
     */
    public static final String KEY_SCORE_INFO = "KEY_SCORE_INFO";

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.score_details_activity);

        ScoreItemInfo scoreInfo = getIntent().getParcelableExtra(KEY_SCORE_INFO);

        BasicToolBar basicToolBar = (BasicToolBar) findViewById(R.id.score_details_activity_toolBar);
        setOrChangeTranslucentColor(basicToolBar.getMyToolBar(), null);

        TextView tvName = (TextView) findViewById(R.id.score_details_activity_tvName);
        TextView tvDate = (TextView) findViewById(R.id.score_details_activity_tvDate);
        TextView tvCourse = (TextView) findViewById(R.id.score_details_activity_tvCourse);
        TextView tvRemark = (TextView) findViewById(R.id.score_details_activity_tvRemark);
        BasicImageView ivIcon = (BasicImageView) findViewById(R.id.score_details_activity_ivIcon);

        basicToolBar.setTitle(getString(R.string.score_teacher_remark));

        // bak6 replaces the layout's name text only when non-null and non-empty.
        if (scoreInfo.bak6 != null && !scoreInfo.bak6.isEmpty())
        {
            tvName.setText(scoreInfo.bak6);
        }
        // Example: score 90 with evaluation "A" becomes the text 90, spacing, then a font tag,
        // which Html.fromHtml renders as a red A; with no evaluation only 90 shows.
        String courseStr = scoreInfo.score + "";
        if (!StringUtils.isNull(scoreInfo.evaluation))
        {
            courseStr += "    " + "<font color=\"#ff0014\">" + scoreInfo.evaluation + "</font>";
        }
        tvCourse.setText(Html.fromHtml(courseStr));
        // A null or empty remark shows the localized no-remark text instead of a blank field.
        if (StringUtils.isNull(scoreInfo.remark))
        {
            tvRemark.setText(getText(R.string.score_no_remark));
        }
        else
        {
            tvRemark.setText(scoreInfo.remark);
        }
        // A zero sendDate would format as the epoch, so the current time is shown instead.
        if (scoreInfo.sendDate==0){
            scoreInfo.sendDate=System.currentTimeMillis();
        }
        // The date is shown as year-month-day only, without the time of day.
        tvDate.setText(DateUtil.timeConvert(scoreInfo.sendDate, "yyyy-MM-dd"));

        // The icon loads only when bak7 is non-empty; otherwise the layout's default image stays.
        if (scoreInfo.bak7 != null && !scoreInfo.bak7.isEmpty())
        {
            ivIcon.setUrl(scoreInfo.bak7, 24);
        }
        //备注
        if(scoreInfo.id==-1){
            if (StringUtils.isNull(scoreInfo.remark))
            {
                tvRemark.setText(getText(R.string.score_no_remark));
            }
            else
            {
                tvRemark.setText(scoreInfo.remark);
            }
        }
    }


    @Override
    protected BasePresenter createPresenter()
    {
        return null;
    }
}
