/*
 * Models the recommend page as a tree of plain Serializable beans. RecomBean holds the top Banner
 * and a list of categories, and each category holds its own list of RecomEntity articles. None of
 * it is stored in the box.
 */
package net.allerex.zaomeng.compoent_basic.data.db.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 推荐文章的分类（不存入数据库）
 */
public class RecomTypeEntity implements Serializable {
    private int id;
    private String name;
    /**
     * 分类图标
     */
    private String imgUrl;
    /**
     * 此分类下的文章
     */
    private List<RecomEntity> notices;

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

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    /**
     * Returns the list reference held here, not a copy; it is null when no list was set.
     */
    public List<RecomEntity> getNotices() {
        return notices;
    }

    /**
     * Java serialization of this category also writes the list passed here, so it only succeeds if
     * that list's own class is Serializable.
     */
    public void setNotices(List<RecomEntity> notices) {
        this.notices = notices;
    }

    /**
     * 推荐页的数据：顶部横幅和各分类
     */
    public static class RecomBean implements Serializable {
        /**
         * Null until set; getBanner() returns it without any default.
         */
        private Banner banner;
        /**
         * 文章分类
         */
        private List<RecomTypeEntity> models;

        public Banner getBanner() {
            return banner;
        }

        public void setBanner(Banner banner) {
            this.banner = banner;
        }

        public List<RecomTypeEntity> getModels() {
            return models;
        }

        public void setModels(List<RecomTypeEntity> models) {
            this.models = models;
        }

        /**
         * 推荐页顶部的横幅
         */
        public static class Banner implements Serializable {
            private int id;
            private String title;
            private String content;
            private String imgUrl;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getContent() {
                return content;
            }

            public void setContent(String content) {
                this.content = content;
            }

            public String getImgUrl() {
                return imgUrl;
            }

            public void setImgUrl(String imgUrl) {
                this.imgUrl = imgUrl;
            }
        }
    }
}
