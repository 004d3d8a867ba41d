/*
 * Turns a message timestamp in milliseconds into a label relative to now, taken from
 * JCoreInterface.getReportTime() scaled by 1000. Both instants are formatted with format_text in
 * the default time zone, and their year, month, day, hour and minute are cut out by position.
 * getTime gives a short label and getDetailTime the same label with the hour and minute added. A
 * different year shows the full date, the same day shows the time, one or two days back shows 昨天
 * or 前天, three to seven days back in the same month shows the weekday, and anything else shows
 * month-day.
 */
package net.allerex.zaomeng.module.contact.utils;

import android.content.Context;

import cn.jiguang.api.JCoreInterface;

import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.GregorianCalendar;

import net.allerex.zaomeng.R;

/**
 * 时间转换类
 */
public class TimeFormat {

    /**
     * Fixed-width pattern that the substring offsets depend on: year at 0–4, month 5–7, day 8–10,
     * hour 11–13, minute 14–16; changing it breaks both methods.
     */
    private String format_text = "yyyy-MM-dd HH:mm:ss";
    private Context mContext;
    /**
     * Milliseconds since the epoch, as passed to Date.
     */
    private long mTimeStamp;

    public TimeFormat(Context context, long timeStamp) {
        this.mContext = context;
        this.mTimeStamp = timeStamp;
    }

    public String getTime() {

        Date mDate = new Date(mTimeStamp);
        String timeText = format(mDate, format_text);
        String msgYear = timeText.substring(0, 4);
        // Month and day are parsed to int, which drops leading zeros, so labels read "3-5" rather
        // than "03-05"; hour and minute stay strings and keep them.
        int msgMonth = Integer.parseInt(timeText.substring(5, 7));
        int msgDay = Integer.parseInt(timeText.substring(8, 10));
        String msgHour = timeText.substring(11, 13);
        String msgMinute = timeText.substring(14, 16);


        // getReportTime is treated as seconds and scaled to milliseconds to match mTimeStamp.
        long nowTimeStamp = JCoreInterface.getReportTime() * 1000;
        Date nowDate = new Date(nowTimeStamp);
        String nowTimeText = format(nowDate, format_text);
        String nowYear = nowTimeText.substring(0, 4);
        int nowMonth = Integer.parseInt(nowTimeText.substring(5, 7));
        int nowDay = Integer.parseInt(nowTimeText.substring(8, 10));
        String nowHour = nowTimeText.substring(11, 13);
        String nowMinute = nowTimeText.substring(14, 16);

        String time = "";

        long deltaTimeStamp = nowTimeStamp - mTimeStamp;
        long deltaDay = deltaTimeStamp / 86400000;
        long deltaHour = deltaTimeStamp / 3600000;
        long deltaMinute = deltaTimeStamp / 60000;
        long deltaSecond = deltaTimeStamp / 1000;


        // The year check comes first, so a message from the last day of a year seen on the first
        // day of the next shows the full date rather than 昨天.
        if (!msgYear.equals(nowYear)) {
            time = msgYear + "-" + msgMonth + "-" + msgDay;
        } else {
            if (msgMonth != nowMonth) {
                // Months differ: only the last one or two days of the message's month, seen on day
                // 1 or 2 of a month, become 昨天 or 前天, and the cases depend on that month's length;
                // in a 31-day month, day 30 seen on day 1 is 前天.
                switch (msgMonth) {
                    case 1:
                    case 3:
                    case 5:
                    case 7:
                    case 8:
                    case 10:
                    case 12:
                        // 大月
                        if (nowDay == 1 && msgDay == 30) {
                            time = "前天";
                        } else if (nowDay == 1 && msgDay == 31) {
                            time = "昨天";
                        } else if (nowDay == 2 && msgDay == 31) {
                            time = "前天";
                        } else {
                            time = msgMonth + "-" + msgDay;
                        }

                        break;
                    case 2:
                        // 小月 2月
                        int febLastDay = lastDayOfFebruary(msgYear);
                        if (nowDay == 1 && msgDay == febLastDay - 1) {
                            time = "前天";
                        } else if (nowDay == 2 && msgDay == febLastDay) {
                            time = "前天";
                        } else if (nowDay == 1 && msgDay == febLastDay) {
                            time = "昨天";
                        } else {
                            time = msgMonth + "-" + msgDay;
                        }
                        break;
                    case 4:
                    case 6:
                    case 9:
                    case 11:
                        // 小月 非2月
                        if (nowDay == 1 && msgDay == 29) {
                            time = "前天";
                        } else if (nowDay == 1 && msgDay == 30) {
                            time = "昨天";
                        } else if (nowDay == 2 && msgDay == 30) {
                            time = "前天";
                        } else {
                            time = msgMonth + "-" + msgDay;
                        }
                        break;
                }
            } else {
                // Same month: the day difference picks the label, e.g. a message on the 10th seen
                // on the 14th gives 4, a weekday name; a negative difference falls to month-day.
                if (msgDay != nowDay) {
                    if (nowDay - msgDay == 1) {
                        time = "昨天";
                    } else if (nowDay - msgDay == 2) {
                        time = "前天";
                    } else if (nowDay - msgDay > 2 && nowDay - msgDay < 8) {
                        // Date.getDay gives 0 for Sunday through 6 for Saturday, so 0 reaches the
                        // last branch, Sunday.
                        int week = mDate.getDay();
                        time = week == 1 ? mContext.getString(R.string.jmui_monday) :
                                week == 2 ? mContext.getString(R.string.jmui_tuesday) :
                                        week == 3 ? mContext.getString(R.string.jmui_wednesday) :
                                                week == 4 ? mContext.getString(R.string.jmui_thursday) :
                                                        week == 5 ? mContext.getString(R.string.jmui_friday) :
                                                                week == 6 ? mContext.getString(R.string.jmui_saturday) :
                                                                        mContext.getString(R.string.jmui_sunday);
                    } else {
                        time = msgMonth + "-" + msgDay;
                    }
                } else {
                    // Same day shows only hour and minute, zero-padded, e.g. 09:05.
                    time = msgHour + ":" + msgMinute;
                }
            }
        }

        return time;
    }

    /**
     * Follows getTime branch for branch, adding a space and hour:minute to each label; a same-day
     * result is the same as getTime's.
     */
    public String getDetailTime() {
        Date mDate = new Date(mTimeStamp);
        String timeText = format(mDate, format_text);
        String msgYear = timeText.substring(0, 4);
        int msgMonth = Integer.parseInt(timeText.substring(5, 7));
        int msgDay = Integer.parseInt(timeText.substring(8, 10));
        String msgHour = timeText.substring(11, 13);
        String msgMinute = timeText.substring(14, 16);


        // Now is read again on each call, so the labels of one TimeFormat change as time passes.
        long nowTimeStamp = JCoreInterface.getReportTime() * 1000;
        Date nowDate = new Date(nowTimeStamp);
        String nowTimeText = format(nowDate, format_text);
        String nowYear = nowTimeText.substring(0, 4);
        int nowMonth = Integer.parseInt(nowTimeText.substring(5, 7));
        int nowDay = Integer.parseInt(nowTimeText.substring(8, 10));
        String nowHour = nowTimeText.substring(11, 13);
        String nowMinute = nowTimeText.substring(14, 16);

        String time = "";

        long deltaTimeStamp = nowTimeStamp - mTimeStamp;
        long deltaDay = deltaTimeStamp / 86400000;
        long deltaHour = deltaTimeStamp / 3600000;
        long deltaMinute = deltaTimeStamp / 60000;
        long deltaSecond = deltaTimeStamp / 1000;


        // Cross-year labels keep the year and add the time, unlike getTime, which omits the time.
        if (!msgYear.equals(nowYear)) {
            time = msgYear + "-" + msgMonth + "-" + msgDay + " " + msgHour + ":" + msgMinute;
        } else {

            if (msgMonth != nowMonth) {
                switch (msgMonth) {
                    case 1:
                    case 3:
                    case 5:
                    case 7:
                    case 8:
                    case 10:
                    case 12:
                        // 大月
                        if (nowDay == 1 && msgDay == 30) {
                            time = "前天 " + msgHour + ":" + msgMinute;
                        } else if (nowDay == 1 && msgDay == 31) {
                            time = "昨天 " + msgHour + ":" + msgMinute;
                        } else if (nowDay == 2 && msgDay == 31) {
                            time = "前天 " + msgHour + ":" + msgMinute;
                        } else {
                            time = msgMonth + "-" + msgDay + " " + msgHour + ":" + msgMinute;
                        }

                        break;
                    case 2:
                        // 小月 2月
                        int febLastDay = lastDayOfFebruary(msgYear);
                        if (nowDay == 1 && msgDay == febLastDay - 1) {
                            time = "前天 " + msgHour + ":" + msgMinute;
                        } else if (nowDay == 2 && msgDay == febLastDay) {
                            time = "前天 " + msgHour + ":" + msgMinute;
                        } else if (nowDay == 1 && msgDay == febLastDay) {
                            time = "昨天 " + msgHour + ":" + msgMinute;
                        } else {
                            time = msgMonth + "-" + msgDay + " " + msgHour + ":" + msgMinute;
                        }
                        break;
                    case 4:
                    case 6:
                    case 9:
                    case 11:
                        // 小月 非2月
                        if (nowDay == 1 && msgDay == 29) {
                            time = "前天 " + msgHour + ":" + msgMinute;
                        } else if (nowDay == 1 && msgDay == 30) {
                            time = "昨天 " + msgHour + ":" + msgMinute;
                        } else if (nowDay == 2 && msgDay == 30) {
                            time = "前天 " + msgHour + ":" + msgMinute;
                        } else {
                            time = msgMonth + "-" + msgDay + " " + msgHour + ":" + msgMinute;
                        }
                        break;
                }
            } else {
                if (msgDay != nowDay) {
                    if (nowDay - msgDay == 1) {
                        time = "昨天 " + msgHour + ":" + msgMinute;
                    } else if (nowDay - msgDay == 2) {
                        time = "前天 " + msgHour + ":" + msgMinute;
                    } else if (nowDay - msgDay > 2 && nowDay - msgDay < 8) {
                        // Same weekday mapping as getTime, with the time appended.
                        int week = mDate.getDay();
                        time = week == 1 ? mContext.getString(R.string.jmui_monday) + " " + msgHour + ":" + msgMinute :
                                week == 2 ? mContext.getString(R.string.jmui_tuesday) + " " + msgHour + ":" + msgMinute :
                                        week == 3 ? mContext.getString(R.string.jmui_wednesday) + " " + msgHour + ":" + msgMinute :
                                                week == 4 ? mContext.getString(R.string.jmui_thursday) + " " + msgHour + ":" + msgMinute :
                                                        week == 5 ? mContext.getString(R.string.jmui_friday) + " " + msgHour + ":" + msgMinute :
                                                                week == 6 ? mContext.getString(R.string.jmui_saturday) + " " + msgHour + ":" + msgMinute :
                                                                        mContext.getString(R.string.jmui_sunday) + " " + msgHour + ":" + msgMinute;
                    } else {
                        time = msgMonth + "-" + msgDay + " " + msgHour + ":" + msgMinute;
                    }
                } else {
                    // Same day gives only hour:minute here too, with no day label.
                    time = msgHour + ":" + msgMinute;
                }
            }
        }
        return time;
    }

    /**
     * The year is the four-digit text cut from the formatted date; isLeapYear decides between 29
     * and 28.
     */
    private static int lastDayOfFebruary(String year) {
        return new GregorianCalendar().isLeapYear(Integer.parseInt(year)) ? 29 : 28;
    }

    /**
     * Builds a new SimpleDateFormat on every call with the default locale and time zone, so no
     * formatter instance is shared between calls.
     */
    public static String format(Date dt, String format) {
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        return sdf.format(dt);
    }
}
