/*
 * Sorts UserInfoBean contacts by getPinyin with the same rule as IndexPinyinComparator:
 * null-flagged pinyin first, "@" ahead of all others, "#" behind all others, the rest by
 * String.compareTo.
 */
package net.allerex.zaomeng.module.contact.utils;

import java.util.Comparator;

import net.allerex.zaomeng.compoent_basic.utils.StringUtils;
import net.allerex.zaomeng.module.contact.UserInfoBean;

public class PinyinComparator implements Comparator<UserInfoBean> {

    @Override
    public int compare(UserInfoBean o1, UserInfoBean o2) {
        // Both beans must be non-null; only their pinyin is read.
        String it1 = o1.getPinyin();
        String it2 = o2.getPinyin();
        if (StringUtils.isNull(it1) && StringUtils.isNull(it2)) {
            return 0;
        } else if (StringUtils.isNull(it1)) {
            return -1;
        } else if (StringUtils.isNull(it2)) {
            return 1;
        }
        if (it1.equals(it2)) {
            return 0;
        } else if (it1.equals("@") || it2.equals("#")) {
            return -1;
        } else if (it1.equals("#") || it2.equals("@")) {
            return 1;
        } else {
            return it1.compareTo(it2);
        }
    }
}
