/*
 * Orders index letters: values StringUtils.isNull flags come first, then "@", then other strings
 * by String.compareTo, and "#" last; equal strings compare as 0.
 */
package net.allerex.zaomeng.module.contact.utils;

import java.util.Comparator;

import net.allerex.zaomeng.compoent_basic.utils.StringUtils;

public class IndexPinyinComparator implements Comparator<String> {

    @Override
    public int compare(String o1, String o2) {
        if (StringUtils.isNull(o1) && StringUtils.isNull(o2)) {
            return 0;
        } else if (StringUtils.isNull(o1)) {
            return -1;
        } else if (StringUtils.isNull(o2)) {
            return 1;
        }
        if (o1.equals(o2)) {
            return 0;
        } else if (o1.equals("@") || o2.equals("#")) {
            return -1;
        } else if (o1.equals("#") || o2.equals("@")) {
            return 1;
        } else {
            return o1.compareTo(o2);
        }
    }
}
