/*
 * Carries per-kind attachment count limits and two document limits as public mutable fields with
 * preset defaults.
 */
package net.allerex.zaomeng.homework.bean;

/**
 * 作业附件数量与文档大小限制
 **/

public class AttaCountBean {
    public int audioNum = 3;   //音频条数
    public int docNum = 3;     //文档个数
    public int pictureNum = 9;  //图片个数
    public int videoNum = 3;   //视频

    public float docRatio = 1.0F;
    public int docSize = 2048;
}
