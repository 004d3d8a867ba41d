package net.allerex.zaomeng.module.pay;

import net.allerex.zaomeng.compoent_basic.bean.BaseBean;

/**
 * Response of verifyPayOrder: whether the trade is paid, with the server's text when it is not.
 */
public class VerifyResponse extends BaseBean {
    private VerifyInfo data;

    public VerifyInfo getData() {
        return data;
    }

    public void setData(VerifyInfo data) {
        this.data = data;
    }

    public static class VerifyInfo {
        private boolean status;
        private String msg;

        public boolean isStatus() {
            return status;
        }

        public void setStatus(boolean status) {
            this.status = status;
        }

        public String getMsg() {
            return msg;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }
    }
}
