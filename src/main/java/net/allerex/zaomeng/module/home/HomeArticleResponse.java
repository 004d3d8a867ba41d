/*
 * Response body of the article-list call: the base fields plus a page whose records list holds one
 * page of articles.
 */
package net.allerex.zaomeng.module.home;

import java.util.List;

import net.allerex.zaomeng.compoent_basic.bean.BaseBean;
import net.allerex.zaomeng.compoent_basic.bean.BasePageBean;

public class HomeArticleResponse extends BaseBean {
    public ArticlePageBean data;

    /**
     * The page counters the tab fragment reads, getCurrent and isNext, come from BasePageBean.
     */
    public class ArticlePageBean extends BasePageBean {
        private List<HomeArticleEntity> records;

        public List<HomeArticleEntity> getRecords() {
            return records;
        }

        public void setRecords(List<HomeArticleEntity> records) {
            this.records = records;
        }
    }
}
