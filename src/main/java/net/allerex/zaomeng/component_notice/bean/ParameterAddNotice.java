/*
 * Request body for addNotice: the notice text fields, the choice strings, and the int arrays
 * deptids, stuids, teaids, classids and communityids.
 */
package net.allerex.zaomeng.component_notice.bean;

public class ParameterAddNotice {

    public String bak4;
    public String publisher;
    public String title;
    public String content;
    public String isReceipt;
    public String[] choiceList;
    public String isOther;
    public int[] deptids;
    public int[] stuids;
    public int[] teaids;
    public int[] classids;
    public int[] communityids;
}
