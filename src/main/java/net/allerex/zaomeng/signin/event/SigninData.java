package net.allerex.zaomeng.signin.event;

/**
 * Posted through EventBus when the status lists must be drawn again (photo display switched).
 */
public class SigninData {
    public String data;

    public SigninData(String data) {
        this.data = data;
    }
}
