/*
 * Builds a row of eight numeric tick labels for a progress bar. Each constructor runs init, which
 * inflates the label layout and adds it as this view's only child. setMax then writes evenly
 * spaced values into labels 1 to 7. Label 0 keeps whatever text the layout gives it.
 */
package net.allerex.zaomeng.classscore.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import net.allerex.zaomeng.classscore.R;

/**
 * 进度条上的刻度
 */
public class ScaleView extends LinearLayout {

    Context mContext;
    private View mView;
    private TextView index0,index1,index2,index3,index4,index5,index6,index7;

    public ScaleView(Context context) {
        super(context);
        mContext = context;
        init();
    }

    public ScaleView(Context context,AttributeSet attrs) {
        super(context,attrs);
        mContext = context;
        init();
    }
    public ScaleView(Context context,AttributeSet attrs,int defStyleAttr) {
        super(context,attrs,defStyleAttr);
        mContext = context;
        init();
    }
    /**
     * All three constructors call this, so the eight label fields are set before setMax can run.
     * The layout is inflated without a parent and then attached with addView.
     */
    private  void init(){
        mView = View.inflate(mContext, R.layout.classscore_view_scale,null);
        index0 = (TextView)mView.findViewById(R.id.view_scale_index0);
        index1 = (TextView)mView.findViewById(R.id.view_scale_index1);
        index2 = (TextView)mView.findViewById(R.id.view_scale_index2);
        index3 = (TextView)mView.findViewById(R.id.view_scale_index3);
        index4 = (TextView)mView.findViewById(R.id.view_scale_index4);
        index5 = (TextView)mView.findViewById(R.id.view_scale_index5);
        index6 = (TextView)mView.findViewById(R.id.view_scale_index6);
        index7 = (TextView)mView.findViewById(R.id.view_scale_index7);
        addView(mView);
    }

    public void setMax(int max){
        // Integer division truncates the step. For example, max 100 gives f = 12, so the labels
        // read 12, 24, 36, 48, 60, 72 and 84. Any max below 8 gives f = 0, so every label reads 0.
        int f = max/8;
        index1.setText(f+"");
        index2.setText(f*2+"");
        index3.setText(f*3+"");
        index4.setText(f*4+"");
        index5.setText(f*5+"");
        index6.setText(f*6+"");
        index7.setText(f*7+"");
    }
}
