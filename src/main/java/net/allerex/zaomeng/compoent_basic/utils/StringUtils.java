/*
 * Holds small string tests for blank, empty and web addresses, and wraps an image address in an
 * HTML tag.
 */
package net.allerex.zaomeng.compoent_basic.utils;

/**
 * @desc 字符串工具
 */
public class StringUtils {

    /**
     * null, "" 或只有空白时为 true
     */
    public static boolean isNull(String str) {
        // Unlike isEmpty, a string of only spaces counts as null here.
        return str == null || str.trim().length() == 0;
    }

    public static boolean isEmpty(CharSequence str) {
        return str == null || str.length() == 0;
    }

    public static boolean isHttpUrl(String str) {
        return str != null && (str.startsWith("http://") || str.startsWith("https://"));
    }

    /**
     * 图片地址转成正文中的 html 图片标签
     */
    public static String formatImg(String url) {
        // The inline max-width keeps wide images within the width of their container.
        return "<img src=\"" + url + "\" style=\"max-width:100%\"/>";
    }
}
