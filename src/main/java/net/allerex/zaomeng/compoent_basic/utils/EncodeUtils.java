package net.allerex.zaomeng.compoent_basic.utils;

/**
 * @desc 文本转换
 */
public class EncodeUtils {

    /**
     * html 正文转成列表里显示的纯文本：去掉标签，还原常见的转义字符，连续空白合成一个空格
     */
    public static String replaceChart(String content) {
        if (content == null) return "";
        String text = content.replaceAll("(?is)<(script|style)[^>]*>.*?</\\1>", "")
                .replaceAll("(?i)<br\\s*/?>|</p>", " ")
                .replaceAll("<[^>]*>", "");
        text = text.replace("&nbsp;", " ")
                .replace("&lt;", "<")
                .replace("&gt;", ">")
                .replace("&quot;", "\"")
                .replace("&#39;", "'")
                .replace("&amp;", "&");
        return text.replaceAll("\\s+", " ").trim();
    }
}
