package net.allerex.zaomeng.component_notice.bean;

import java.util.List;

import net.allerex.zaomeng.compoent_basic.bean.BaseBean;
import net.allerex.zaomeng.compoent_basic.bean.BasePageBean;

/**
 * Result of getReceiptList: one page of submitted receipts.
 */
public class NoticeReceiptListResp extends BaseBean {
    private ReceiptPageBean data;

    public ReceiptPageBean getData() {
        return data;
    }

    public void setData(ReceiptPageBean data) {
        this.data = data;
    }

    /**
     * The paging figures with the receipts of this page in records.
     */
    public static class ReceiptPageBean extends BasePageBean {
        private List<ReceiptStudentInfo> records;

        public List<ReceiptStudentInfo> getRecords() {
            return records;
        }

        public void setRecords(List<ReceiptStudentInfo> records) {
            this.records = records;
        }
    }
}
