/*
 * Paging request for the favourite list. The public fields and the setters write the same two
 * values, so one instance can be kept and its current advanced for each further page.
 */
package allerex.school.net.component_recommend.data.param;

/**
 * Body of getMyFav: the page to fetch and its size.
 */
public class MyFavParam {
    public int current;
    public int size;

    public MyFavParam(){}

    public MyFavParam(int current, int size) {
        this.current = current;
        this.size = size;
    }

    public int getCurrent() {
        return current;
    }

    public void setCurrent(int current) {
        this.current = current;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }
}
