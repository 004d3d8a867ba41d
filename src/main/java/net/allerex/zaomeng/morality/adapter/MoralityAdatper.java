/*
 * Shows scoring rules as list rows, each with a plus/minus counter, and keeps the entered scores.
 * The constructor copies every incoming rule into a new entity with its score at 0, so edits never
 * touch the caller's objects. getView binds each row from those copies and wires the counter back
 * to them through one shared callback keyed by row position, and getNumList then returns the
 * copies carrying the scores. Rules whose id appears in mErrorItems are drawn with a red title and
 * a counter at 0.
 */
package net.allerex.zaomeng.morality.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.allerex.zaomeng.morality.R;
import net.allerex.zaomeng.morality.data.entity.ScoreRulesEntity;
import net.allerex.zaomeng.morality.ui.MoralityPlusMinusView;

public class MoralityAdatper extends BaseAdapter {

    private Context context;
    /**
     * Adapter-owned copies that hold the scores; their indexes are the row positions the counter
     * callback reports.
     */
    private List<ScoreRulesEntity> moralityList;
    /**
     * Rules to flag on screen, matched against rows by id in checkErrorItem; it starts empty.
     */
    private List<ScoreRulesEntity> mErrorItems;

    /**
     * One callback serves every row: the position passed with the value picks which copy gets it,
     * e.g. a change on row 3 sets the score of moralityList.get(3).
     */
    MoralityPlusMinusView.OnScoreNumCallBack onScoreNumCallBack = new MoralityPlusMinusView.OnScoreNumCallBack() {
        @Override
        public void scoreNum(float num, int position) {
            moralityList.get(position).setScoreNum(num);
        }
    };

    /**
     * typeList is iterated directly, so it must not be null; only name, id and the min and max
     * bounds are copied.
     */
    public MoralityAdatper(Context context, List<ScoreRulesEntity> typeList) {
        this.context = context;
        moralityList = new ArrayList<>();
        mErrorItems = new ArrayList<>();
        moralityList.clear();
        mErrorItems.clear();
        for (ScoreRulesEntity mora : typeList) {
            ScoreRulesEntity mEntity = new ScoreRulesEntity();
            mEntity.setName(mora.getName());
            mEntity.setScoreNum(0);
            mEntity.setId(mora.getId());
            mEntity.setName(mora.getName());
            mEntity.setMaxFraction(mora.getMaxFraction());
            mEntity.setMinFraction(mora.getMinFraction());
            moralityList.add(mEntity);

        }
    }

    @Override
    public int getCount() {
        return moralityList.size();
    }

    @Override
    public Object getItem(int position) {
        return moralityList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        final HolderView mHolderView;

        if (convertView == null) {

            mHolderView = new HolderView();
            convertView = LayoutInflater.from(context).inflate(R.layout.morality_item, null);
            mHolderView.mTitle = (TextView) convertView.findViewById(R.id.morality_type_title);
            mHolderView.mTipsTv = (TextView) convertView.findViewById(R.id.morality_tips_tv);
            mHolderView.minusView = (MoralityPlusMinusView) convertView.findViewById(R.id.morality_plus_minus);


            convertView.setTag(mHolderView);
        } else {
            mHolderView = (HolderView) convertView.getTag();
        }

        final ScoreRulesEntity mScore = moralityList.get(position);

        // The float score is cast to int for the counter, so 2.5 would show as 2.
        mHolderView.minusView.setNumber((int) mScore.getScoreNum());
        mHolderView.mTitle.setText(mScore.getName());
        mHolderView.minusView.setMin(mScore.getMinFraction());
        mHolderView.minusView.setMax(mScore.getMaxFraction());
        // Registered on every bind, not only on inflation, because a recycled row view may have
        // been showing another position.
        mHolderView.minusView.setOnScoreNumCallBack(onScoreNumCallBack, position);

        // A new listener per bind captures this holder, so bound tips appear under the row whose
        // counter raised them.
        mHolderView.minusView.setOnNumChangerTipsListener(new MoralityPlusMinusView.OnNumChangerTipsListener() {
            @Override
            public void isBounds(boolean isBounds, String tips) {
                if (isBounds) {
                    mHolderView.mTipsTv.setVisibility(View.VISIBLE);
                    mHolderView.mTipsTv.setText(tips);
                } else {
                    mHolderView.mTipsTv.setVisibility(View.GONE);
                }
            }
        });


        // Reset to black first so a recycled view that last showed an error row does not keep the
        // red title.
        mHolderView.mTitle.setTextColor(context.getResources().getColor(R.color.basic_black));

        if (checkErrorItem(mScore)) {
            mHolderView.mTitle.setTextColor(context.getResources().getColor(R.color.basic_red));
            mHolderView.minusView.setNumber(0);
        }
        return convertView;
    }

    private boolean checkErrorItem(ScoreRulesEntity item) {

        for (ScoreRulesEntity scoreRulesEntity : mErrorItems) {
            if (item.getId() == scoreRulesEntity.getId()) {
                return true;
            }
        }

        return false;
    }


    class HolderView {
        TextView mTitle;
        MoralityPlusMinusView minusView;
        TextView mTipsTv;
    }

    public List<ScoreRulesEntity> getNumList() {
        return moralityList;
    }

    /**
     * With update set, every score goes back to 0; rows show it when they are next bound.
     */
    public void clearNum(boolean update) {
        if (update) {
            for (ScoreRulesEntity entity : moralityList) {
                entity.setScoreNum(0);
            }
        }
    }

}
