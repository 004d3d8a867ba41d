// Stand-in for the JCore SDK (cn.jiguang.api), which no registry serves: the report time is this device's clock.
package cn.jiguang.api;

public class JCoreInterface {

    /**
     * Current time in seconds since the epoch.
     */
    public static long getReportTime() {
        return System.currentTimeMillis() / 1000;
    }
}
