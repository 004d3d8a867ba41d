package net.allerex.zaomeng.compoent_basic.view.flow;

/**
 * Items of the banner gallery.
 */
public class FlowGalleryBean {

    /**
     * One banner: the id handed back on click, a title and an image URL.
     */
    public static class Banner {
        private String id;
        private String title;
        private String imgurl;

        public Banner() {
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getImgurl() {
            return imgurl;
        }

        public void setImgurl(String imgurl) {
            this.imgurl = imgurl;
        }
    }
}
