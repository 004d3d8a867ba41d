package net.allerex.zaomeng.component_notice.bean;

import java.util.List;

import net.allerex.zaomeng.compoent_basic.bean.BaseBean;

/**
 * Result of getNoticeReceipt: the reply options of a notice with how many have picked each.
 */
public class NoticeChoiceListResp extends BaseBean {
    private List<ReceiptBean> data;

    public List<ReceiptBean> getData() {
        return data;
    }

    public void setData(List<ReceiptBean> data) {
        this.data = data;
    }

    /**
     * One option: its id, text and number of replies.
     */
    public static class ReceiptBean {
        private int choiceId;
        private String name;
        private int count;

        public int getChoiceId() {
            return choiceId;
        }

        public void setChoiceId(int choiceId) {
            this.choiceId = choiceId;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }
    }
}
