/*
 * Wraps the order-creation response around a single PayInfo. All members are plain getters and
 * setters with no checks, so a missing field simply stays null.
 */
package net.allerex.zaomeng.module.pay;

import net.allerex.zaomeng.compoent_basic.bean.BaseBean;

/**
 * Response of addPayOrder: the order's WeChat prepay data and its trade id.
 */
public class PayResponse extends BaseBean {
    private PayInfo data;

    public PayInfo getData() {
        return data;
    }

    public void setData(PayInfo data) {
        this.data = data;
    }

    /**
     * The PayReq fields as the server signed them, plus the trade id used by verifyPayOrder.
     */
    public static class PayInfo {
        private String appId;
        private String partnerId;
        private String prepayId;
        /**
         * Named packageValue because package is a Java keyword and cannot be a field name.
         */
        private String packageValue;
        private String nonceStr;
        /**
         * Held as text, not a number, so it passes on without conversion.
         */
        private String timeStamp;
        /**
         * The server's signature over the request fields, so those fields must reach the payment
         * request exactly as received.
         */
        private String sign;
        /**
         * Not one of the request fields; it stays with the caller for the later status check.
         */
        private String tradeid;

        public String getAppId() {
            return appId;
        }

        public void setAppId(String appId) {
            this.appId = appId;
        }

        public String getPartnerId() {
            return partnerId;
        }

        public void setPartnerId(String partnerId) {
            this.partnerId = partnerId;
        }

        public String getPrepayId() {
            return prepayId;
        }

        public void setPrepayId(String prepayId) {
            this.prepayId = prepayId;
        }

        public String getPackageValue() {
            return packageValue;
        }

        public void setPackageValue(String packageValue) {
            this.packageValue = packageValue;
        }

        public String getNonceStr() {
            return nonceStr;
        }

        public void setNonceStr(String nonceStr) {
            this.nonceStr = nonceStr;
        }

        public String getTimeStamp() {
            return timeStamp;
        }

        public void setTimeStamp(String timeStamp) {
            this.timeStamp = timeStamp;
        }

        public String getSign() {
            return sign;
        }

        public void setSign(String sign) {
            this.sign = sign;
        }

        public String getTradeid() {
            return tradeid;
        }

        public void setTradeid(String tradeid) {
            this.tradeid = tradeid;
        }
    }
}
