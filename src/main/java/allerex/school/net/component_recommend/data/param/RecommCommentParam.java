/*
 * Request body for RecommApi.getRecommComment, carrying the paging values current and size and the
 * noticeId of the item. The public fields and the accessors read and write the same values, and
 * the no-argument constructor leaves all three at 0.
 */
package allerex.school.net.component_recommend.data.param;

public class RecommCommentParam {
    public int current;
    public int noticeId;
    public int size;
    public RecommCommentParam(){}

    public RecommCommentParam(int current, int noticeId, int size) {
        this.current = current;
        this.noticeId = noticeId;
        this.size = size;
    }

    public int getCurrent() {
        return current;
    }

    public void setCurrent(int current) {
        this.current = current;
    }

    public int getNoticeId() {
        return noticeId;
    }

    public void setNoticeId(int noticeId) {
        this.noticeId = noticeId;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }
}
