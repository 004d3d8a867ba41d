/*
 * Maps one reply of a recommendation list call: BaseBean supplies the status code and message,
 * data carries the page, and that page adds RecomEntity records to the paging fields it inherits
 * from BasePageBean.
 */
package allerex.school.net.component_recommend.data;

import java.util.List;

import net.allerex.zaomeng.compoent_basic.bean.BaseBean;
import net.allerex.zaomeng.compoent_basic.bean.BasePageBean;
import net.allerex.zaomeng.compoent_basic.data.db.entity.RecomEntity;

/**
 * One page of recommendations, for a type's list and for the favourite list.
 */
public class RecomResponse extends BaseBean {

    public RecomPage data;

    public RecomPage getData() {
        return data;
    }

    public void setData(RecomPage data) {
        this.data = data;
    }

    /**
     * Static, so a page can be built on its own without an outer reply object.
     */
    public static class RecomPage extends BasePageBean {
        public List<RecomEntity> records;

        public List<RecomEntity> getRecords() {
            return records;
        }

        public void setRecords(List<RecomEntity> records) {
            this.records = records;
        }
    }
}
