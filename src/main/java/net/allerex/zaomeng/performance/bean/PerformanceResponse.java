/*
 * Paged response: data carries the page counters and the current page's records, each a
 * PerformanceInfo like those the list adapter shows.
 */
package net.allerex.zaomeng.performance.bean;

import java.util.List;

import net.allerex.zaomeng.compoent_basic.bean.BaseBean;

public class PerformanceResponse extends BaseBean {

    public PerformanceBean data;
    public static class PerformanceBean {
        public int current;        //当前第几页
        public boolean next;
        public int pages;        //总共多少页
        public boolean prev;
        public List<PerformanceInfo> records;            //数据表
        public int size;
        public int total;
    }

}
