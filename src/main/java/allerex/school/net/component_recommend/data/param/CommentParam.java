package allerex.school.net.component_recommend.data.param;

/**
 * Body of publishComment: the comment text and the recommendation it belongs to.
 */
public class CommentParam {
    public String name;
    public int noticeId;

    public CommentParam(){}

    public CommentParam(String name, int noticeId) {
        this.name = name;
        this.noticeId = noticeId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getNoticeId() {
        return noticeId;
    }

    public void setNoticeId(int noticeId) {
        this.noticeId = noticeId;
    }
}
