package net.allerex.zaomeng.component_user.data.response;

import com.google.gson.JsonObject;

import java.util.List;

import net.allerex.zaomeng.compoent_basic.bean.BaseBean;
import net.allerex.zaomeng.compoent_basic.bean.BasePageBean;

/**
 * One page of a column's articles (no caller reads the articles yet).
 */
public class SchoolArticleResponse extends BaseBean {
    private ArticlePage data;

    public ArticlePage getData() {
        return data;
    }

    public static class ArticlePage extends BasePageBean {
        private List<JsonObject> records;

        public List<JsonObject> getRecords() {
            return records;
        }
    }
}
