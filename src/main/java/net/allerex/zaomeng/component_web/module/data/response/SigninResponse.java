/*
 * Wraps one page of sign-in rows as the data field of a BaseBean reply. The page holder extends
 * BasePageBean and adds only the list of rows.
 */
package net.allerex.zaomeng.component_web.module.data.response;

import java.util.List;

import net.allerex.zaomeng.compoent_basic.bean.BaseBean;
import net.allerex.zaomeng.compoent_basic.bean.BasePageBean;
import net.allerex.zaomeng.component_web.module.data.entity.SigninEntity;

/**
 * One page of sign-in history rows.
 */
public class SigninResponse extends BaseBean {

    public SigninPageBean data;

    public static class SigninPageBean extends BasePageBean {
        /**
         * The rows of this page, in the order the reply gives them.
         */
        private List<SigninEntity> records;

        public List<SigninEntity> getRecords() {
            return records;
        }

        public void setRecords(List<SigninEntity> records) {
            this.records = records;
        }
    }
}
