/*
 * Holds a response whose data is a list of CatalogBean columns, each made of four strings. The
 * accessors only store and return values, so any field, the list included, can be null.
 */
package net.allerex.zaomeng.component_user.data.response;

import java.io.Serializable;
import java.util.List;

import net.allerex.zaomeng.compoent_basic.bean.BaseBean;

/**
 * The school's article columns. Articles can be published to columns without a url; bak1 is the
 * flag sent with a published article.
 */
public class SchoolCatalogResponse extends BaseBean {
    private List<CatalogBean> data;

    public List<CatalogBean> getData() {
        return data;
    }

    public void setData(List<CatalogBean> data) {
        this.data = data;
    }

    /**
     * Serializable so a column can be passed whole. Its id is a string, not a number.
     */
    public static class CatalogBean implements Serializable {
        private String id;
        private String name;
        private String url;
        /**
         * Passed along as it stands; this class gives it no meaning of its own.
         */
        private String bak1;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getBak1() {
            return bak1;
        }

        public void setBak1(String bak1) {
            this.bak1 = bak1;
        }
    }
}
