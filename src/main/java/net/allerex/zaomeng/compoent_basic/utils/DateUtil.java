/*
 * Converts between date strings, Date objects and epoch milliseconds with SimpleDateFormat. It
 * also builds current-date strings, maps dates to weekday names from string-array resources, and
 * formats durations in Chinese day and hour units. Every method is static and creates its own
 * formatter or Calendar, so calls share no state. Parse failures are caught and printed, and the
 * method then returns null or its fallback value.
 */
package net.allerex.zaomeng.compoent_basic.utils;

import android.content.Context;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import net.allerex.zaomeng.compoent_basic.R;

public class DateUtil {
    /**
     * Patterns accepted by the parse and format methods below.
     */
    public static final String HHmm = "HH:mm";
    public static final String HHmmss = "HH:mm:ss";
    public static final String yyyyMMdd = "yyyy-MM-dd";
    public static final String yyMMdd = "yy-MM-dd";
    public static final String yyMMddHHmm = "yy-MM-dd HH:mm";
    public static final String yyyyMMddHHmm = "yyyy-MM-dd HH:mm";
    public static final String yyyyMM = "yyyy-MM";
    public static final String yyyyMMddHHmmss = "yyyy-MM-dd HH:mm:ss";
    public static final String yyMMddHHmmss = "yy-MM-dd HH:mm:ss";

    /**
     * YMD and YMDHMS are not patterns; they only select a layout in getCurrentTime(String).
     */
    public static final String YMD = "ymd";
    public static final String YMDHMS = "ymdhms";
    /**
     * The Z is quoted, so it is read and written as a literal letter and the time is not converted
     * to UTC.
     */
    public static final String yyyyMMddTHHmmssZ = "yyyy-MM-dd'T'HH:mm:ss'Z'";

    /**
     * Select which weekday-name array getWeekOfDate reads; any other value falls back to type 1.
     */
    public static final int WEEKDAY_TYPE1 = 1;
    public static final int WEEKDAY_TYPE2 = 2;
    public static final int WEEKDAY_TYPE3 = 3;


    /**
     * 字符串转换成日期
     *
     * @param dateString
     * @param dateFormat
     * @return
     */
    public static Date parseToDate(String dateString, String dateFormat) {
        SimpleDateFormat formatter = new SimpleDateFormat();
        formatter.applyPattern(dateFormat);
        Date date = null;
        // A null string or one shorter than 8 characters returns null without parsing. The default
        // formatter is lenient, so out-of-range fields roll over instead of failing, and a parse
        // failure also yields null.
        if (dateString == null || dateString.length() < 8) {
            return null;
        }
        try {
            date = formatter.parse(dateString);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }

    /**
     * 按指定格式重新格式化日期字符串
     *
     * @param dateString
     * @param dateFormat
     * @return
     */
    public static String parseToString(String dateString, String dateFormat) {
        SimpleDateFormat formatter = new SimpleDateFormat();
        formatter.applyPattern(dateFormat);
        Date date = new Date();
        String value = null;
        if (dateString == null || dateString.length() < 8) {
            return null;
        }
        try {
            // Parsing and formatting with the same pattern normalises the text: a one-digit month
            // or day under MM or dd comes back padded to two digits, and rolled-over fields show
            // their real value.
            date = formatter.parse(dateString);
            value = formatter.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return value;
    }




    /**
     * 按指定格式重新格式化年月字符串
     *
     * @param dateString
     * @param dateFormat
     * @return
     */
    public static String parseToStringYM(String dateString, String dateFormat) {
        SimpleDateFormat formatter = new SimpleDateFormat();
        formatter.applyPattern(dateFormat);
        Date date = new Date();
        String value = null;
        // The lower minimum of 6 characters admits year-month strings that the 8-character check
        // in parseToString would reject.
        if (dateString == null || dateString.length() < 6) {
            return null;
        }
        try {
            date = formatter.parse(dateString);
            value = formatter.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return value;
    }


    /**
     * 日期转换成字符串
     *
     * @param date
     * @param dateFormat
     * @return
     */
    public static String parseToString(Date date, String dateFormat) {
        SimpleDateFormat formatter = new SimpleDateFormat();
        formatter.applyPattern(dateFormat);
        String value = null;
        if (date == null) {
            return null;
        }
        value = formatter.format(date);
        return value;
    }

    /**
     * 根据传送过来的日期返回星期，传进来的时间格式是yy-MM-dd
     *
     * @param
     * @return
     */
    public static String getWeekOfDate(Context context,String dateString,int weekdayType) {
        // The pattern is fixed to yy-MM-dd whatever the string holds; SimpleDateFormat places a
        // two-digit year within 80 years before and 20 years after the current time.
        return getWeekOfDate(context, parseToDate(dateString, "yy-MM-dd"),weekdayType);
    }

    /**
     * 根据日期获取星期
     * @param context
     * @param date
     * @param weekdayType 星期名称样式，WEEKDAY_TYPE1 / WEEKDAY_TYPE2 / WEEKDAY_TYPE3
     * @return
     */
    public static String getWeekOfDate(Context context, Date date, int weekdayType) {
        int resArr = R.array.basic_weekdays1;
        int resArr2 = R.array.basic_weekdays2;
        int resArr3 = R.array.basic_weekdays3;
        int resId = resArr;
        if(WEEKDAY_TYPE2 == weekdayType){
            resId = resArr2;
        }else if(WEEKDAY_TYPE3 == weekdayType){
            resId =resArr3;
        }
        String[] weekdays = context.getResources().getStringArray(resId);
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);

        // DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), so the index is 0 to 6 and each array
        // must list seven names starting with Sunday; Wednesday (4) reads weekdays[3].
        int dayrt = cal.get(Calendar.DAY_OF_WEEK) - 1;
        if (dayrt < 0)
        {
            dayrt = 0;
        }

        return weekdays[dayrt];
    }

    /**
     * 根据日期返回星期几，星期一到星期日为1~7
     *
     * @param cd
     * @return
     */
    public static int getWeek(Date cd) {
        Calendar cal = Calendar.getInstance();

        cal.setTime(cd);
        // Moves Sunday to the end of the week: Sunday gives 1 - 1 = 0 and becomes 7, and Monday
        // gives 1.
        int week = cal.get(Calendar.DAY_OF_WEEK) - 1;
        if (week < 1) {
            week = 7;
        }
        return week;
    }


    /*
     * 返回系统当前日期
     */
    public static String getCurrentDate() {
        Calendar c = Calendar.getInstance();
        int mYear = c.get(Calendar.YEAR); // 获取当前年份
        int mMonth = c.get(Calendar.MONTH) + 1;// 获取当前月份
        int mDay = c.get(Calendar.DAY_OF_MONTH);// 获取当前月份的日期号码
        // No zero padding here, unlike getToday: month 3 and day 7 give the year followed by -3-7.
        return mYear + "-" + mMonth + "-" + mDay;
    }

    /**
     * Formats the current moment with any pattern; DateUtil.HHmm gives the current hour and
     * minute.
     */
    public static String getDate(String format) {
        Date d = new Date(System.currentTimeMillis());
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        return sdf.format(d);
    }


    /*
     * 返回指定普通格式
     */
    public static String getCurrentTime(String type) {
        String time = "";
        Calendar c = Calendar.getInstance();
        String mYear = c.get(Calendar.YEAR) + ""; // 获取当前年份
        String mMonth = String.valueOf(c.get(Calendar.MONTH) + 1);// 获取当前月份
        String mDay = c.get(Calendar.DAY_OF_MONTH) + "";// 获取当前月份的日期号码
        // Month and day are padded to two digits. The type must not be null, since equals is
        // called on it below.
        if (Integer.parseInt(mMonth) < 10) {
            mMonth = "0" + mMonth;
        }
        if (Integer.parseInt(mDay) < 10) {
            mDay = "0" + mDay;
        }
        // YMD gives eight digits with no separators and YMDHMS gives fourteen; the yyyyMMddHHmm
        // pattern gives the dash-and-colon form, and any other type returns the empty string.
        if (type.equals(DateUtil.YMD)) {
            time = mYear + mMonth + mDay;
        } else if (type.equals(DateUtil.YMDHMS)) {
            String mCurrentHour = c.get(Calendar.HOUR_OF_DAY) + "";
            String mCurrentMinute = c.get(Calendar.MINUTE) + "";
            String mCurrentSecond = c.get(Calendar.SECOND) + "";
            if (Integer.parseInt(mCurrentHour) < 10) {
                mCurrentHour = "0" + mCurrentHour;
            }

            if (Integer.parseInt(mCurrentMinute) < 10) {
                mCurrentMinute = "0" + mCurrentMinute;
            }
            if (Integer.parseInt(mCurrentSecond) < 10) {
                mCurrentSecond = "0" + mCurrentSecond;
            }
            time = mYear + mMonth + mDay + mCurrentHour + mCurrentMinute
                    + mCurrentSecond;
        } else if (type.equals(DateUtil.yyyyMMddHHmm)) {
            String mCurrentHour = c.get(Calendar.HOUR_OF_DAY) + "";
            String mCurrentMinute = c.get(Calendar.MINUTE) + "";
            if (Integer.parseInt(mCurrentHour) < 10) {
                mCurrentHour = "0" + mCurrentHour;
            }

            if (Integer.parseInt(mCurrentMinute) < 10) {
                mCurrentMinute = "0" + mCurrentMinute;
            }
            time = mYear + "-" + mMonth + "-" + mDay + " " + mCurrentHour + ":" + mCurrentMinute;
        }

        return time;
    }


    /*
     * 判断一个Calendar时间属于哪段时间范围内
     *
     * curser：被判断时间
     * before：开始时间范围
     * after：结束时间范围
     */
    public static boolean belongCalendar(Date curser, Date before, Date after) {

        Calendar date = Calendar.getInstance();
        date.setTime(curser);

        Calendar beforeTime = Calendar.getInstance();
        beforeTime.setTime(before);

        Calendar afterTime = Calendar.getInstance();
        afterTime.setTime(after);

        // Both bounds are exclusive, so a time equal to before or to after returns false.
        if (date.after(beforeTime) && date.before(afterTime)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 获取两个日期之间的时间毫秒差
     *
     * @param curDate
     * @param datefinish
     * @return
     */
    public static long getMillisecondByDate(String curDate, String datefinish) {
        // Delegates with the yyyyMMddHHmmss layout, so both strings need a full date and seconds.
        return getMillisecondByDate(curDate, datefinish, "yyyy-MM-dd HH:mm:ss");
    }

    /**
     * 获取两个日期之间的时间毫秒差
     *
     * @param curDate
     * @param datefinish
     * @return
     */
    public static long getMillisecondByDate(String curDate, String datefinish,String pattern) {
        SimpleDateFormat sdf = new SimpleDateFormat(pattern);
        Date bt = null;
        try {
            bt = sdf.parse(curDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        Date et = null;
        try {
            et = sdf.parse(datefinish);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        GregorianCalendar cstart = new GregorianCalendar();
        GregorianCalendar cend = new GregorianCalendar();
        cstart.setTime(bt);
        cend.setTime(et);
        long start_millis = cstart.getTimeInMillis();
        long end_millis = cend.getTimeInMillis();
        // The result is positive when datefinish is later: 10:00:00 to 10:00:05 on the same day
        // gives 5000. A finish before the start gives a negative value.
        return (end_millis - start_millis);
    }


    /**
     * 返回今天的日期
     * @return
     */
    public static String getToday() {
        String today = "";
        Calendar c = Calendar.getInstance();
        int mYear = c.get(Calendar.YEAR); // 获取当前年份
        int mMonth = c.get(Calendar.MONTH) + 1;// 获取当前月份
        int mDay = c.get(Calendar.DAY_OF_MONTH);// 获取当前月份的日期号码
        if (mMonth < 10) {
            today = "0" + mMonth + "";
        } else {
            today = mMonth + "";
        }
        if (mDay < 10) {
            today = today + "-0" + mDay;
        } else {
            today = today + "-" + mDay;
        }
        // Year, zero-padded month and zero-padded day joined by dashes, the same layout as the
        // yyyyMMdd pattern.
        today = mYear + "-" + today;
        return today;
    }

    /**
     * 返回系统当前时间
     *
     * @return
     */
    public static String getCurrentTime() {
        String time = "";
        Calendar c = Calendar.getInstance();
        int mCurrentHour = c.get(Calendar.HOUR_OF_DAY);
        int mCurrentMinute = c.get(Calendar.MINUTE);
        // Uses the 24-hour clock with both fields padded, matching the HHmm pattern.
        if (mCurrentHour < 10) {
            time = "0" + mCurrentHour;
        } else {
            time = mCurrentHour + "";
        }
        if (mCurrentMinute < 10) {
            time = time + ":0" + mCurrentMinute;
        } else {
            time = time + ":" + mCurrentMinute;
        }
        return time;
    }

    /**
     * 时间转换
     *
     * @param date1
     * @return
     */
    public static String timeConvert(String date1,String inputFormat, String outputFormat) {
        SimpleDateFormat format = new SimpleDateFormat(inputFormat);
        SimpleDateFormat format2 = new SimpleDateFormat(outputFormat);
        Date newDate = null;
        try {
            newDate = format.parse(date1);
        } catch (ParseException e) {
            // An unparseable input is replaced by the current time, so a bad string yields a
            // formatted current time rather than null.
            newDate = new Date();
        }
        return format2.format(newDate);
    }

    /**
     * 把时间转换格式
     * @param dateMillion
     * @param format
     * @return
     */
    public static String timeConvert(long dateMillion, String format) {
        // The epoch milliseconds are rendered in the device's default time zone.
        SimpleDateFormat format2 = new SimpleDateFormat(format);
        Date value = new Date(dateMillion);
        return format2.format(value);
    }

    /**
     * 根据毫秒数得到时间格式
     * @param msec
     * @return
     */
    public static String getDurationTimeByMillis(long msec){
        String msg="";
        // For a day or more, the remainder decides the result. A remainder of 8 hours or more
        // rounds up to the next whole day. A remainder of at least 1 hour adds whole hours. So 30
        // h gives 1天6小时, 34 h gives 2天, and 24 h 30 min gives 1天.
        if(msec>=24*60*60*1000){
            long day = msec/(24*60*60*1000);

            long othermsegs = msec%(24*60*60*1000);
            if(othermsegs>=8*60*60*1000){
                msg = (day+1)+"天";
            }else if(othermsegs>=1*60*60*1000){
                msg = day+"天"+othermsegs/(60*60*1000)+"小时";
            }else{
                msg = day+"天";
            }
        }else if(msec>=60*60*1000){
            long hour = msec/(60*60*1000);
            // From 8 to under 24 hours the result is rounded up to 1天. Hours are truncated, so 90
            // minutes gives 1小时, and anything under an hour gives 不足1小时.
            if(hour>=8){
                msg="1天";
            }else{
                msg = hour+"小时";
            }
        }else{
            msg="不足1小时";
        }
        return msg;
    }

}
