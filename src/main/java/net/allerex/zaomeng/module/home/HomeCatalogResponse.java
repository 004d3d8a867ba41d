package net.allerex.zaomeng.module.home;

import java.io.Serializable;
import java.util.List;

import net.allerex.zaomeng.compoent_basic.bean.BaseBean;

/**
 * Catalog list of the home page: one entry per tab. A catalog with a url is a web tab, one
 * without lists the articles filed under its id.
 */
public class HomeCatalogResponse extends BaseBean {
    private List<CatalogBean> data;

    public List<CatalogBean> getData() {
        return data;
    }

    public void setData(List<CatalogBean> data) {
        this.data = data;
    }

    /**
     * Travels in HomeTabFragment's arguments, so it is Serializable.
     */
    public static class CatalogBean implements Serializable {
        private int id;
        private String name;
        private String url;
        private String bak1;

        public int getId() {
            return id;
        }

        public void setId(int id) {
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
