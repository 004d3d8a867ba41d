package net.allerex.zaomeng.growth.bean;

import android.graphics.drawable.Drawable;

import java.util.List;

import net.allerex.zaomeng.compoent_basic.bean.BaseBean;

/**
 * 获取自评评价状态
 */
public class EvaluationStatusResponse extends BaseBean {
    public static class EvaluationStatusInfo{
        /**
         * Filled in from the server response; the two Drawable fields below are not (transient,
         * so Gson leaves them alone), and stay null until downloadIcon in GrowthStudentViewModel
         * loads the matching picture.
         */
        public int id;
        public String name;
        public int sid;
        public String picsummary;//添加（卷积云）
        public String picsummary1;//评价（卷积云）
        /**
         * Set from picsummary once Glide finishes loading it; stays null if the load never
         * completes.
         */
        public transient Drawable drawable=null;
        /**
         * Set from picsummary1, the same way drawable is set from picsummary.
         */
        public transient Drawable drawable1=null;
    }
    public List<EvaluationStatusInfo> data;
}
