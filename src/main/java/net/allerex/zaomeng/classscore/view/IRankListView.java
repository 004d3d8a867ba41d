/*
 * View contract on top of BaseView: getRankparam supplies a JsonObject request, and showRankList
 * receives the list of RankEntity rows.
 */
package net.allerex.zaomeng.classscore.view;

import com.google.gson.JsonObject;

import java.util.List;

import net.allerex.zaomeng.classscore.date.entity.RankEntity;
import net.allerex.zaomeng.compoent_basic.base.BaseView;

public interface IRankListView extends BaseView {

    JsonObject getRankparam();

    void showRankList(List<RankEntity> data);
}
