/*
 * Carries a sign-in result over the EventBus; SignMyRecordActivity matches scid and date against
 * its rows and writes signtime into the match. The three-argument constructor leaves date null.
 */
package net.allerex.zaomeng.signin;

public class SignSuccessEvent {

    public String scid;//科目id
    public String signCardFlag;//签到id
    public String signtime;//签到时间
    public String date;

    public SignSuccessEvent(String scid, String signCardFlag, String signtime) {
        this.scid = scid;
        this.signCardFlag = signCardFlag;
        this.signtime = signtime;
    }
    public SignSuccessEvent(String scid, String signCardFlag, String signtime,String date) {
        this.scid = scid;
        this.signCardFlag = signCardFlag;
        this.signtime = signtime;
        this.date=date;
    }
}
