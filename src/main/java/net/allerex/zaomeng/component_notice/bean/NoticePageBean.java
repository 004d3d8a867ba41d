/*
 * One page of notice records plus the paging fields total, size, pages and current, and the prev
 * and next flags.
 */
package net.allerex.zaomeng.component_notice.bean;

import java.util.List;

public class NoticePageBean {

    public boolean prev;
    public boolean next;
    public int total;
    public int size;
    public int pages;
    public int current;
    public List<NoticeInfo> records;
}
