package net.allerex.zaomeng.component_user.data.param;

/**
 * Device registration: app version ("1.2.0:code:12"), push registration id, first install time,
 * phone type ("A<brand>:<model>") and system version.
 */
public class RegisterParam {
    public String appVersion;
    public String deviceId;
    public String installTime;
    public String phoneType;
    public String systemVersion;

    public RegisterParam(String appVersion, String deviceId, String installTime, String phoneType,
                         String systemVersion) {
        this.appVersion = appVersion;
        this.deviceId = deviceId;
        this.installTime = installTime;
        this.phoneType = phoneType;
        this.systemVersion = systemVersion;
    }
}
