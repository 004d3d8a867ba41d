/*
 * Request body for RecommApi.getRecomList, carrying the paging values current and size plus
 * noticemodelid. The public fields and the accessors share the same storage, and the no-argument
 * constructor leaves every value at 0 until it is set.
 */
package allerex.school.net.component_recommend.data.param;

public class RecommParam {
    public int current;
    public int noticemodelid;
    public int size;

    public RecommParam(){}
    public RecommParam(int current, int noticemodelid, int size) {
        this.current = current;
        this.noticemodelid = noticemodelid;
        this.size = size;
    }

    public int getCurrent() {
        return current;
    }

    public void setCurrent(int current) {
        this.current = current;
    }

    public int getNoticemodelid() {
        return noticemodelid;
    }

    public void setNoticemodelid(int noticemodelid) {
        this.noticemodelid = noticemodelid;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }
}
