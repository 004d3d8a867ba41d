package net.allerex.zaomeng.classscore.date.resposne;

import java.io.Serializable;
import java.util.List;

import net.allerex.zaomeng.classscore.date.entity.CommentaryListEntity;
import net.allerex.zaomeng.compoent_basic.bean.BaseBean;

/**
 * Reply of getScoringTypeList: the scoring types of a class, each with its commentaries.
 */
public class ScoringTypeListResponse extends BaseBean {

    public List<ScoringTypeBean> data;

    /**
     * One scoring type. It travels as an extra to the publish page, so it is Serializable.
     */
    public static class ScoringTypeBean implements Serializable {
        private int id;
        private String name;
        private String content;
        private List<CommentaryListEntity> commentaryList;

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

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public List<CommentaryListEntity> getCommentaryList() {
            return commentaryList;
        }

        public void setCommentaryList(List<CommentaryListEntity> commentaryList) {
            this.commentaryList = commentaryList;
        }
    }
}
