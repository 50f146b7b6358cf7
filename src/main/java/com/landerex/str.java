/*
 * String helpers for fetched HTML: cut the text between two markers, collect every such piece in
 * order, and flatten markup so that markers need no attributes.
 */
package com.landerex;

import java.util.ArrayList;
import java.util.List;

//字符串截取
public class str {
	//begin与其后第一个end之间的文字
	public String getStr(String s, String begin, String end){
		int b = s.indexOf(begin);
		if(b < 0){
			return "";
		}
		// The search for the end marker starts after the begin marker, so a begin that also
		// contains the end text cannot end the piece early.
		b = b + begin.length();
		int e = s.indexOf(end, b);
		if(e < 0){
			return "";
		}
		return s.substring(b, e);
	}

	//依次取出所有begin与end之间的文字
	public List<String> getArrayStr(String s, String begin, String end){
		List<String> list = new ArrayList<String>();
		int b = s.indexOf(begin);
		while(b > -1){
			b = b + begin.length();
			int e = s.indexOf(end, b);
			if(e < 0){
				break;
			}
			list.add(s.substring(b, e));
			// The next search starts after the end marker, so pieces never overlap. For example,
			// "[a][b" with "[" and "]" gives only "a", because the second piece has no end.
			b = s.indexOf(begin, e + end.length());
		}
		return list;
	}

	//去掉换行、制表符和&nbsp;，标签只留名称
	public String getSimpleStr(String html){
		html = html.replace("\r", "").replace("\n", "").replace("\t", "").replace("&nbsp;", "");
		// Keeps only the tag name and any leading slash, so <td class="c"> becomes <td> and </TD >
		// becomes </TD>.
		return html.replaceAll("<(/?\\w+)[^>]*>", "<$1>");
	}
}
