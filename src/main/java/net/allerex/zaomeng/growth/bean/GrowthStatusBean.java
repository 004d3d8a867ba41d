/*
 * Page of GrowthStatusInfo records with its paging fields; used by both GrowthStatusResponse and
 * GrowthMyStudentStatusBean.
 */
package net.allerex.zaomeng.growth.bean;

import java.util.List;

public class GrowthStatusBean {
    public int total ;
    public int size ;
    public boolean next ;
    public int current ;
    public boolean prev ;
    public int pages ;
    public List<GrowthStatusInfo> records;
}
