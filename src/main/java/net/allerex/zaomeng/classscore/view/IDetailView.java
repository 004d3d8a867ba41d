/*
 * View contract on top of BaseView: getDetailParam supplies the JsonObject request, and showDetail
 * receives the resulting list of ScoreDetailResponse.DetailBean.
 */
package net.allerex.zaomeng.classscore.view;

import com.google.gson.JsonObject;

import java.util.List;

import net.allerex.zaomeng.classscore.date.resposne.ScoreDetailResponse;
import net.allerex.zaomeng.compoent_basic.base.BaseView;

public interface IDetailView extends BaseView {

    JsonObject getDetailParam();

    void showDetail(List<ScoreDetailResponse.DetailBean> data);
}
