/*
 * Builds pinyin initials one character at a time, taking the first reading of a polyphonic
 * character; characters pinyin4j can't convert are kept as they are.
 */
package com.example.citylistmaster.util;

import net.sourceforge.pinyin4j.PinyinHelper;

public class Tools {
	/** 汉字串的拼音首字母串（如“北京市”得“bjs”），非汉字原样保留 */
	public static String getPinYinHeadChar(String str) {
		StringBuilder sb = new StringBuilder();
		for (char c : str.toCharArray()) {
			String[] pinyin = PinyinHelper.toHanyuPinyinStringArray(c);
			sb.append(pinyin != null && pinyin.length > 0 ? pinyin[0].charAt(0) : c);
		}
		return sb.toString();
	}
}
