/*
 * Response whose data is a ScoreItemBean that holds a list of ScoreItemInfo records beside the
 * counters current, pages, size and total and the prev and next flags.
 */
package net.allerex.zaomeng.score.bean;

import java.util.List;

import net.allerex.zaomeng.compoent_basic.bean.BaseBean;

public class ScoreItemResponse  extends BaseBean {

    public ScoreItemBean data;

    public static class ScoreItemBean {
        public int current;
        public boolean next;
        public int pages;
        public boolean prev;
        public List<ScoreItemInfo> records;
        public int size;
        public int total;
    }
}
