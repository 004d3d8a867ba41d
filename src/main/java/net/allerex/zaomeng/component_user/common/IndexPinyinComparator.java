/*
 * Orders index strings: values StringUtils.isNull accepts come first, then "@", then everything
 * else by String.compareTo, with "#" last.
 */
package net.allerex.zaomeng.component_user.common;

import java.util.Comparator;

import net.allerex.zaomeng.compoent_basic.utils.StringUtils;

/**
 * 按拼音索引排序，"@" 排最前，"#" 排最后
 */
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
