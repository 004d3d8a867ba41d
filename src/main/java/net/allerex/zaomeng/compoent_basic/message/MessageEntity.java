package net.allerex.zaomeng.compoent_basic.message;

import java.io.Serializable;
import java.util.List;

import net.allerex.zaomeng.compoent_basic.bean.BaseBean;

/**
 * 各工作台菜单的未读消息数（未读数接口的返回）
 */
public class MessageEntity extends BaseBean {
    private List<MenuNum> data;

    public List<MenuNum> getData() {
        return data;
    }

    public void setData(List<MenuNum> data) {
        this.data = data;
    }

    /**
     * 菜单 flag 的未读数，没有时为 0
     */
    public int getNum(String flag) {
        if (data != null) {
            for (MenuNum menuNum : data) {
                if (menuNum.getFlag() != null && menuNum.getFlag().equals(flag)) {
                    return menuNum.getNum();
                }
            }
        }
        return 0;
    }

    public static class MenuNum implements Serializable {
        /**
         * 菜单编码，见 RightConstants.GZT
         */
        private String flag;
        private int num;

        public String getFlag() {
            return flag;
        }

        public void setFlag(String flag) {
            this.flag = flag;
        }

        public int getNum() {
            return num;
        }

        public void setNum(int num) {
            this.num = num;
        }
    }
}
