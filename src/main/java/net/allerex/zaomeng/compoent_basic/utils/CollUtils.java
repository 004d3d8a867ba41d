package net.allerex.zaomeng.compoent_basic.utils;

import java.util.Collection;
import java.util.List;

/**
 * @desc 集合工具
 */
public class CollUtils {

    public static boolean isNull(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    /**
     * 以 separator 连接各项，如 [1, 2] -> "1,2"
     */
    public static String listToString(List<?> list, char separator) {
        if (list == null) return "";
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < list.size(); i++) {
            if (i > 0) builder.append(separator);
            builder.append(list.get(i));
        }
        return builder.toString();
    }
}
