/*
 * Response envelope for the performance list endpoint. Its data holds one page: current index,
 * page size, page count, total, whether previous or next pages exist, and the records.
 */
package net.allerex.zaomeng.component_web.module.data.response;

import java.util.List;

import net.allerex.zaomeng.compoent_basic.bean.BaseBean;
import net.allerex.zaomeng.component_web.module.data.entity.PerformanceInfo;

public class PerformanceResponse extends BaseBean {

    public PerformanceBean data;

    public static class PerformanceBean {
        public int current;
        public boolean next;
        public int pages;
        public boolean prev;
        public int size;
        public int total;
        public List<PerformanceInfo> records;
    }
}
