/*
 * Sorts UserInfoBean items by their pinyin with the same rules as IndexPinyinComparator: values
 * StringUtils.isNull accepts first, "@" next, "#" last, natural order between.
 */
package net.allerex.zaomeng.component_user.common;

import java.util.Comparator;

import net.allerex.zaomeng.compoent_basic.utils.StringUtils;
import net.allerex.zaomeng.component_user.data.entity.UserInfoBean;

public class PinyinComparator implements Comparator<UserInfoBean> {

	public int compare(UserInfoBean o1, UserInfoBean o2) {
		String str1=o1.getPinyin();
		String str2=o2.getPinyin();
		if (StringUtils.isNull(str1) && StringUtils.isNull(str2)) {
			return 0;
		}else if(StringUtils.isNull(str1)){
			return -1;
		}else if(StringUtils.isNull(str2)){
			return 1;
		}
		if (str1.equals(str2)) {
			return 0;
		}
		// For example "b" against "#" gives -1 and "#" against "a" gives 1, so compareTo is never
		// reached.
		if (str1.equals("@")
				|| str2.equals("#")) {
			return -1;
		} else if (str1.equals("#")
				|| str2.equals("@")) {
			return 1;
		} else {
			return str1.compareTo(str2);
		}
	}

}
