package net.allerex.zaomeng.utils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

/**
 * 处理json用的工具
 */
public class GsonUtil {
    /**
     * 用gson转换string
     */
    private static Gson gson;

    static {
        // 注册json转换时候的 null的处理方式
        GsonBuilder builder = new GsonBuilder();
        // 转义字符
        builder.disableHtmlEscaping();

        // 不设置HtmlEscaping gson 默认会把 "=" 转为 "\u003d" 的编码
        builder.serializeNulls();// 使得gson可以正常处理空字段

        // 允许使用map的数字key
        builder.enableComplexMapKeySerialization();
        // Applies to java.util.Date fields, as a 24-hour time with seconds; the pattern writes no
        // time zone.
        builder.setDateFormat("yyyy-MM-dd HH:mm:ss");
        // 创建gson对象
        gson = builder.create();
    }

    /**
     * Static-only helper; this private constructor keeps it from being instantiated.
     */
    private GsonUtil() {
    }


    /**
     * Shared instance set once in the static block; a Gson instance can be used from several
     * threads.
     */
    public static Gson getInstance() {
        return gson;
    }

    public static String toString(Object object) {

        // A null object serializes to the text null, not to a Java null.
        return gson != null ? gson.toJson(object) : null;

    }


    public static String beanToString(Object object) {

        return gson != null ? gson.toJson(object) : null;

    }

    /**
     * String 转bean
     * @param json string
     * @param classOfT 类
     * @param <T> 泛型
     * @return bean
     */
    public static <T> T stringToBean(String json, Class<T> classOfT) {

        // Malformed JSON throws JsonSyntaxException rather than returning null.
        return gson != null ? gson.fromJson(json, classOfT) : null;

    }

}
