/*
 * Groups six string status codes, "1" through "6", and two int priority codes as constants with no
 * behaviour.
 */
package net.allerex.zaomeng.repair.old;

public class RepairStatusTab {
    public static final String STATUS_TBA = "1";
    public static final String STATUS_AA = "2";
    public static final String STATUS_PROCESS = "3";
    public static final String STATUS_PROCESSED = "4";
    public static final String STATUS_REJECTED = "5";
    public static final String STATUS_CANCEL = "6";

    public static final int PRIORITY_E = 1;
    public static final int PRIORITY_G = 2;
}
