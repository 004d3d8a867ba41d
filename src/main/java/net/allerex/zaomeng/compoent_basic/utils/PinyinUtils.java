/*
 * Converts Chinese characters to toneless lowercase pinyin through pinyin4j, one character at a
 * time, with every other character copied unchanged.
 */
package net.allerex.zaomeng.compoent_basic.utils;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * @desc 汉字转拼音（通讯录按首字母排序和索引）
 */
public class PinyinUtils {

    /**
     * 汉字转成不带声调的小写拼音，其他字符原样保留，如 "张三a" -> "zhangsana"
     */
    public static String getPingYin(String input) {
        // Null yields an empty string rather than throwing.
        if (input == null) return "";
        HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
        format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        // WITH_V writes ü as v, so 女 becomes "nv".
        format.setVCharType(HanyuPinyinVCharType.WITH_V);
        StringBuilder builder = new StringBuilder();
        // Leading and trailing whitespace is dropped before conversion.
        for (char c : input.trim().toCharArray()) {
            String[] pinyins = null;
            // Only characters in the range 4E00 to 9FA5 are looked up; letters, digits and other
            // symbols skip the library.
            if (Character.toString(c).matches("[\\u4E00-\\u9FA5]")) {
                try {
                    // The library returns every reading of the character, or null when it has
                    // none.
                    pinyins = PinyinHelper.toHanyuPinyinStringArray(c, format);
                } catch (BadHanyuPinyinOutputFormatCombination e) {
                    // A bad format combination falls back to copying the character itself.
                    pinyins = null;
                }
            }
            // 多音字取第一个读音
            builder.append(pinyins != null && pinyins.length > 0 ? pinyins[0] : String.valueOf(c));
        }
        return builder.toString();
    }
}
