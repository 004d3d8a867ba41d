/*
 * Wraps the ranking reply: BaseBean gives the code and message, and data holds the RankEntity rows
 * in reply order.
 */
package net.allerex.zaomeng.classscore.date.resposne;

import java.util.List;

import net.allerex.zaomeng.classscore.date.entity.RankEntity;
import net.allerex.zaomeng.compoent_basic.bean.BaseBean;

public class RankingListResponse extends BaseBean{

    public List<RankEntity> data;
}
