/*
 * Receives a version check's outcome: a newer release, or none.
 */
package net.allerex.zaomeng.compoent_basic.update;

public interface UpdateCallback {

    void hasUpdate(UpdateEntity updateEntity);//检查更新成功并有最新版本回调

    void noUpdate();//没有最新版本
}
