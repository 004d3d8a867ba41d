/*
 * Carries a payment result code and an optional message to subscribers such as
 * PayActivity.payCallback. getErrMsg turns a null message into an empty string.
 */
package net.allerex.zaomeng.module.pay;

public class PayEvent {
    public int errCode;
    public String errMsg;

    public PayEvent() {

    }

    public PayEvent(int errCode) {
        this.errCode = errCode;
    }

    public int getErrCode() {
        return errCode;
    }

    public String getErrMsg() {
        return errMsg == null ? "" : errMsg;
    }
}
