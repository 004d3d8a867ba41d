/*
 * Integer codes naming patrol error conditions for records, locations, tasks and QR codes; the
 * values are not sequential, so each code is matched by exact value.
 */
package net.allerex.zaomeng.patrol;

public class Constants {

    public static final int PATROL_RECORD_TIME_ERROR = 2008;
    public static final int PATROL_RECORD_REPEAT = 2009;
    public static final int PATROL_RECORD_NOT_ORDER = 2010;
    public static final int PATROL_LOCATION_NOT_EXITS = 2001;
    public static final int TASK_NOT_EXITS = 2004;//任务不存在
    public static final int PATROL_RECODE_MODEFIY = 2019;
    public static final int QRCODE_BE_EXPIRE = 2020;//二维码已过期

}
