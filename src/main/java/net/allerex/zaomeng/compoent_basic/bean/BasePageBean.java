/*
 * Paging state that list pages share by extending it: prev and next flags, record total, page
 * size, page count and current page. Only getters exist, so nothing in the class itself sets these
 * fields.
 */
package net.allerex.zaomeng.compoent_basic.bean;

import java.io.Serializable;

/**
 * @desc 分页数据的公共部分
 */
public class BasePageBean implements Serializable {
    private boolean prev;
    private boolean next;
    private int total;
    private int size;
    private int pages;
    private int current;

    public boolean isPrev() {
        return prev;
    }

    public boolean isNext() {
        return next;
    }

    public int getTotal() {
        return total;
    }

    public int getSize() {
        return size;
    }

    public int getPages() {
        return pages;
    }

    public int getCurrent() {
        return current;
    }
}
