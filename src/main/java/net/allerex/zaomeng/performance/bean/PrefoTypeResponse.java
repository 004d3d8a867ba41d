/*
 * Response listing the available evaluation types, each with an id and a display name.
 */
package net.allerex.zaomeng.performance.bean;

import java.util.List;

import net.allerex.zaomeng.compoent_basic.bean.BaseBean;

/*获取表现评价类型*/
public class PrefoTypeResponse extends BaseBean {

    public List<PrefoTypeBean> data;

    public static class PrefoTypeBean {
        public int id;
        public String name;
        public int sid;
    }

}
