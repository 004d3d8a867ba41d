/*
 * Maps one reply of the comment list call for a recommendation. The status comes from BaseBean,
 * and data holds a page whose paging fields come from BasePageBean. Each record of that page is a
 * CommentBean, which is Serializable, so a single comment can be put in an Intent as a
 * Serializable extra.
 */
package allerex.school.net.component_recommend.data;

import java.io.Serializable;
import java.util.List;

import net.allerex.zaomeng.compoent_basic.bean.BaseBean;
import net.allerex.zaomeng.compoent_basic.bean.BasePageBean;

/**
 * One page of comments under a recommendation.
 */
public class RecommCommentResponse extends BaseBean {

    public CommentPage data;

    public CommentPage getData() {
        return data;
    }

    public void setData(CommentPage data) {
        this.data = data;
    }

    /**
     * Static, so building or filling a page needs no outer response object.
     */
    public static class CommentPage extends BasePageBean {
        public List<CommentBean> records;

        public List<CommentBean> getRecords() {
            return records;
        }

        public void setRecords(List<CommentBean> records) {
            this.records = records;
        }
    }

    /**
     * One comment: bak1 is the author's name, bak2 the author's avatar, name the text, inputtime
     * the time in milliseconds; isMe is 1 for the user's own comments.
     */
    public static class CommentBean implements Serializable {
        /**
         * Same int type that IRecomDetailView.getCommentId returns for the comment to delete.
         */
        private int id;
        /**
         * Test it with == 1; no other value is given a meaning.
         */
        private int isMe;
        private String bak1;
        private String bak2;
        private String name;
        /**
         * Kept as text, not a number: parse it with Long.parseLong before making a date from it,
         * and expect NumberFormatException there on an empty or non-numeric value.
         */
        private String inputtime;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getIsMe() {
            return isMe;
        }

        public void setIsMe(int isMe) {
            this.isMe = isMe;
        }

        public String getBak1() {
            return bak1;
        }

        public void setBak1(String bak1) {
            this.bak1 = bak1;
        }

        public String getBak2() {
            return bak2;
        }

        public void setBak2(String bak2) {
            this.bak2 = bak2;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getInputtime() {
            return inputtime;
        }

        public void setInputtime(String inputtime) {
            this.inputtime = inputtime;
        }
    }
}
